/*
 * Mutable settings contract covering retries, a daily ad cap, spacing between ads,
 * personalization, debug and enabled flags, consent status, blocked network names, session timeout
 * and ad cache size, plus a reset.
 */
package ads.core;

import androidx.annotation.IntRange;

import java.util.Set;

public interface AdSettings {
    int getRetryLimit();

    void setRetryLimit(int retryLimit);

    long getLastUpdateTime();

    void setLastUpdateTime(long timeMillis);

    int getMaxAdsPerDay();

    void setMaxAdsPerDay(int maxAdsPerDay);

    int getMinTimeBetweenAds();

    /**
     * The parameter name gives this spacing in seconds, while setLastUpdateTime takes
     * milliseconds.
     */
    void setMinTimeBetweenAds(int secondsBetweenAds);

    boolean isPersonalized();

    void setPersonalized(boolean personalized);

    boolean getDebugMode();

    void setDebugMode(boolean debugMode);

    boolean isEnabled();

    void setEnabled(boolean enabled);

    int getConsentStatus();

    void setConsentStatus(int consentStatus);

    void reset();

    Set<String> getBlockedNetworks();

    void setBlockedNetworks(Set<String> blockedNetworks);

    int getSessionTimeout();

    /**
     * This lower bound of 0, and the lower bound of 5 on setAdCacheSize, are lint hints only;
     * nothing at runtime stops a smaller value, so implementations must check it themselves.
     */
    void setSessionTimeout(@IntRange(from = 0) int seconds);

    int getAdCacheSize();

    void setAdCacheSize(@IntRange(from = 5) int count);
}
