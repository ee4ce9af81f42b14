/*
 * Drives the SDK the way an app would inside a Robolectric activity. It initializes the session
 * and the shared targeting, then runs one interstitial auction over three units with CPMs of 0.5,
 * 2.0 and 3.0, with 1.0 passed to runAuction. Each unit's notices and the auction's load outcome
 * are printed. It then shows the ad unit twice by its id.
 */
package example;

import android.app.Activity;

import com.velvovik.internal.bidding.BiddingController;
import com.velvovik.internal.services.Session;
import com.velvovik.mediation.adapters.LiftoffMonetizeUnit;
import com.velvovik.mediation.bidding.BidNotice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ads.core.AdLoadListener;
import ads.core.AdRequest;
import ads.core.AdShowRequest;
import ads.core.AdType;
import ads.core.NetworkUtils;
import ads.core.VersionNumber;
import ads.core.sdk.AdsSdk;

/**
 * Uses the SDK as an app does, with the stand-in network of stubs/, and prints what happens.
 * Run it with: mvn -q test -Dtest=ExampleRun
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {
    /**
     * The anonymous subclass prints every win or loss notice with its clearing price, then hands
     * the notice on so the unit's own reply still runs.
     */
    private static LiftoffMonetizeUnit unit(String placementId, double cpm) {
        return new LiftoffMonetizeUnit(placementId, AdType.Interstitial, cpm) {
            @Override
            public void sendNotice(BidNotice notice) {
                System.out.println((notice.isWin() ? "Win" : "Loss") + " notice to " + placementId
                        + ", clearing price " + notice.getClearingPrice());
                super.sendNotice(notice);
            }
        };
    }

    @Test
    public void run() {
        // setup() takes the activity through its creation lifecycle, so it can serve both as the
        // context and as the host for the shown view.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Session.initialize(activity, true);
        // Targeting is set on the static AdsSdk.targetingOptions, so it applies to the whole
        // process rather than to this one controller.
        AdsSdk.targetingOptions.setAge(30);
        AdsSdk.targetingOptions.setGender(1);
        AdsSdk.targetingOptions.setUserId("example-user");

        System.out.println("Adapter status: " + NetworkUtils.getAdapterStatus());

        // The 3.0 unit is kept in a variable so its bid request can be printed once the auction is
        // done.
        LiftoffMonetizeUnit winner = unit("placement-high", 3.0);
        BiddingController controller = new BiddingController("interstitial-1", AdType.Interstitial,
                unit("placement-low", 0.5), unit("placement-mid", 2.0), winner);
        // The listener is added before runAuction so that this auction's outcome is reported to
        // it.
        controller.getStatus().add(new AdLoadListener() {
            @Override
            public void onAdLoaded(AdType adType) {
                System.out.println("Loaded: " + adType);
            }

            @Override
            public void onAdFailedToLoad(AdType adType, String error) {
                System.out.println("Failed to load " + adType + ": " + error);
            }
        });
        controller.runAuction(activity, new AdRequest(), 1.0);

        // The unit stores this JSON before its floor check, so it is printed even if the unit
        // declined to bid.
        System.out.println("Bid request: " + winner.getBidRequest());

        // The same id given to the controller is shown twice, so the second line prints what a
        // repeated show reports.
        for (int i = 0; i < 2; i++) {
            new AdShowRequest().setAdUnitId("interstitial-1").setActivity(activity)
                    .setListener(code -> System.out.println("Show: " + new VersionNumber(code)))
                    .show();
        }
    }
}
