/*
 * Ad format enum in which each value other than None maps to its own single bit.
 */
package ads.core;

public enum AdType {
    Banner, Interstitial, Rewarded, Native, None;

    public final int getBitmask() {
        // One bit per ordinal gives Banner 1, Interstitial 2, Rewarded 4, Native 8 and None 0;
        // reordering the constants changes every mask.
        return this == None ? 0 : 1 << ordinal();
    }
}
