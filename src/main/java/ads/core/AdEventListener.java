/*
 * Defines the main-thread callbacks for one shown ad: a failure message, an impression with its
 * AdInfo, a click, completion and close. The nested defaults class gives no-op bodies that
 * implementations can delegate to.
 */
package ads.core;

import androidx.annotation.MainThread;

import kotlin.jvm.internal.Intrinsics;

public interface AdEventListener {
    @MainThread
    void onAdFailedToShow(String message);

    @MainThread
    void onAdImpression(AdInfo ad);

    @MainThread
    void onClicked();

    @MainThread
    void onComplete();

    @MainThread
    void onClosed();


    final class AdListenerDefaults {
        @MainThread
        public static void onClickedDefault(AdEventListener listener) {}


        @MainThread
        public static void onClosedDefault(AdEventListener listener) {}


        @MainThread
        public static void onAdFailedToShowDefault(AdEventListener listener, String message) {
            // Only the message is checked, and a null one throws; the listener argument is never
            // read.
            Intrinsics.checkNotNullParameter(message, "message");
        }


        @MainThread
        public static void onAdImpressionDefault(AdEventListener listener, AdInfo ad) {
            Intrinsics.checkNotNullParameter(ad, "ad");
        }
    }
}
