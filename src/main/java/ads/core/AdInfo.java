/*
 * Read-only description of one served ad: its identifier, type, network, creative, price accuracy,
 * CPM, lifetime revenue and impression depth.
 */
package ads.core;

public interface AdInfo {
    String getIdentifier();

    AdType getAdType();

    String getNetwork();

    String getCreativeIdentifier();

    int getPriceAccuracy();

    double getCpm();

    double getLifetimeRevenue();

    int getImpressionDepth();
}
