/*
 * Contract for a component that loads and shows ads. It reports ready, loading and showing state,
 * enables or disables each AdType, takes ManagerSettings, and exposes load results through a
 * CallbackList of AdLoadListener.
 */
package ads.core;

import android.app.Activity;

import com.velvovik.sdk.base.CallbackList;

public interface AdManager {
    boolean isReady();

    boolean isLoading();

    boolean isShowing();

    String getNetworkName();

    void loadAd();

    void reloadAd();

    void showAd(Activity activity, AdEventListener listener);

    void showAdWithListener(Activity activity, AdEventListener listener);

    void setAdListener(AdEventListener listener);

    boolean isAdTypeAvailable(AdType type);

    void setAdTypeEnabled(AdType type, boolean enabled);

    void destroy();

    void setSettings(ManagerSettings data);

    /**
     * Load listeners are registered on the returned list, since loadAd itself takes no listener.
     */
    CallbackList<AdLoadListener> getStatus();

    void release();
}
