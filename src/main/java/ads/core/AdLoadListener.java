/*
 * Reports load success or failure for each AdType; the @AnyThread marks let callers invoke it off
 * the main thread.
 */
package ads.core;

import androidx.annotation.AnyThread;

public interface AdLoadListener {
    @AnyThread
    void onAdLoaded(AdType adType);
    @AnyThread
    void onAdFailedToLoad(AdType adType, String error);
}
