/*
 * Robolectric tests of the show path. Each AdShowRequest goes through the dispatcher, and its
 * result code is turned into a name with VersionNumber and recorded in order. One test runs a real
 * auction and shows twice; the other walks through each failure code.
 */
package ads.core;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.ViewGroup;

import com.velvovik.internal.bidding.BiddingController;
import com.velvovik.internal.services.Session;
import com.velvovik.mediation.adapters.LiftoffMonetizeUnit;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdShowRequestTest {
    private final List<String> codes = new ArrayList<>();
    private Activity activity;

    @Before
    public void start() {
        // Services are rebuilt for every case, but the dispatcher is static and keeps every
        // registration, so each test uses its own unit ids.
        Session.initialize(RuntimeEnvironment.getApplication(), true);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void show(AdShowRequest request) {
        // VersionNumber(code).toVersionString gives the CodeNames name, for example 4 becomes
        // "NotReady".
        request.setListener(code -> codes.add(new VersionNumber(code).toVersionString())).show();
    }

    @Test
    public void showsTheLoadedAdOnce() {
        LiftoffMonetizeUnit unit = new LiftoffMonetizeUnit("p1", AdType.Interstitial, 2.0);
        // CPM 2.0 is above the 1.0 floor, so the only unit is cached, wins, and is loaded before
        // the first show.
        new BiddingController("show", AdType.Interstitial, unit)
                .runAuction(activity, new AdRequest(), 1.0);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The view count is taken first so the shown ad can be detected as one added child view.
        int views = content.getChildCount();

        show(new AdShowRequest().setAdUnitId("show").setActivity(activity));
        show(new AdShowRequest().setAdUnitId("show").setActivity(activity));
        // The first show clears the loaded ad, so the second show finds nothing and reports
        // NotReady.
        assertEquals(List.of("Success", "NotReady"), codes);
        assertEquals(views + 1, content.getChildCount());
        // Only the first show reaches the unit.
        assertEquals(1, unit.getImpressionDepth());
    }

    @Test
    public void dispatchCodes() {
        // A controller with no units registers its id but can never load an ad.
        new BiddingController("empty", AdType.Banner);
        // A request built with false is disabled, and that is reported before the registered id is
        // even looked up.
        show(new AdShowRequest(false).setAdUnitId("empty").setActivity(activity));
        show(new AdShowRequest().setAdUnitId("unknown").setActivity(activity));
        // The id is known but no activity is set, giving NoActivity.
        show(new AdShowRequest().setAdUnitId("empty"));
        // The request passes every check but nothing is loaded, giving NotReady.
        show(new AdShowRequest().setAdUnitId("empty").setActivity(activity));
        assertEquals(List.of("Disabled", "UnknownAdUnit", "NoActivity", "NotReady"), codes);
    }
}
