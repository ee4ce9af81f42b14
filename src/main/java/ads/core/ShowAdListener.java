/*
 * Extends AdEventListener with an onAdShown callback. Its nested defaults class forwards each
 * callback to the parent's defaults, so both share the same no-op behavior and null checks.
 */
package ads.core;

import androidx.annotation.MainThread;

import kotlin.jvm.internal.Intrinsics;

public interface ShowAdListener extends AdEventListener {
    void onAdShown(AdInfo ad);


    final class ShowAdListenerDefaults {
        @MainThread
        public static void onClickedDefault(ShowAdListener listener) {
            AdListenerDefaults.onClickedDefault(listener);
        }


        @MainThread
        public static void onClosedDefault(ShowAdListener listener) {
            AdListenerDefaults.onClosedDefault(listener);
        }


        @MainThread
        public static void onAdFailedToShowDefault(ShowAdListener listener, String message) {
            // The message is checked here and again in the parent default, so a null one fails
            // before forwarding.
            Intrinsics.checkNotNullParameter(message, "message");
            AdListenerDefaults.onAdFailedToShowDefault(listener, message);
        }


        @MainThread
        public static void onAdImpressionDefault(ShowAdListener listener, AdInfo ad) {
            Intrinsics.checkNotNullParameter(ad, "ad");
            AdListenerDefaults.onAdImpressionDefault(listener, ad);
        }
    }
}
