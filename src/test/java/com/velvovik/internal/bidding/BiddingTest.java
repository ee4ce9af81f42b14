/*
 * Robolectric tests of the bidding path: BidRequestBuilder writing OpenRTB JSON, targeting and
 * privacy fields, win notices, and the choice of auction winner. RecordingUnit extends
 * LiftoffMonetizeUnit so each test can read the notices sent and the last bid request. start
 * reinitializes Session in test mode and resets the static AdsSdk targeting, because both are
 * static and would otherwise leak between tests. Each controller uses its own id, since the static
 * dispatcher keeps every registration.
 */
package com.velvovik.internal.bidding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.location.Location;
import android.preference.PreferenceManager;

import com.velvovik.internal.services.Session;
import com.velvovik.mediation.adapters.LiftoffMonetizeUnit;
import com.velvovik.mediation.bidding.BidNotice;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ads.core.AdLoadListener;
import ads.core.AdType;
import ads.core.TargetingOptions;
import ads.core.sdk.AdsSdk;

@RunWith(RobolectricTestRunner.class)
public class BiddingTest {
    /** The stand-in unit, keeping the notices it is sent; it can fail to send them. */
    static class RecordingUnit extends LiftoffMonetizeUnit {
        /**
         * Each notice is recorded before the real send, so a notice whose send throws is still
         * visible to the test.
         */
        final List<BidNotice> notices = new ArrayList<>();
        boolean failSend;

        RecordingUnit(String id, double cpm) {
            super(id, AdType.Interstitial, cpm);
        }

        @Override
        public void sendNotice(BidNotice notice) {
            notices.add(notice);
            // Throws after recording and before the real send, which simulates a notice that
            // cannot be delivered.
            if (failSend) throw new IllegalStateException("offline");
            super.sendNotice(notice);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> heard = new ArrayList<>();

    @Before
    public void start() {
        Session.initialize(app, true);
        TargetingOptions options = AdsSdk.targetingOptions;
        // Age 0 means unknown, so coppa stays out of the request unless a test sets an age.
        options.setAge(0);
        options.setGender(0);
        options.setUserId(null);
        options.setLocation(null);
    }

    private BiddingController controller(String id, RecordingUnit... units) {
        BiddingController controller = new BiddingController(id, AdType.Interstitial, units);
        // Records "loaded <type>" or "<error> <type>" in arrival order, which the assertions
        // compare as lists.
        controller.getStatus().add(new AdLoadListener() {
            @Override
            public void onAdLoaded(AdType adType) {
                heard.add("loaded " + adType);
            }

            @Override
            public void onAdFailedToLoad(AdType adType, String error) {
                heard.add(error + " " + adType);
            }
        });
        return controller;
    }

    @Test
    public void targetingReachesTheBidRequest() throws Exception {
        TargetingOptions options = AdsSdk.targetingOptions;
        options.setAge(30);
        options.setGender(2);
        options.setUserId("user-1");
        Location location = new Location("gps");
        location.setLatitude(52.5);
        location.setLongitude(13.4);
        options.setLocation(location);
        RecordingUnit unit = new RecordingUnit("p1", 2.0);
        // A null AdRequest and a floor of 0 are accepted, and CPM 2.0 makes the unit win.
        controller("targeting", unit).runAuction(app, null, 0);

        JSONObject request = new JSONObject(unit.getBidRequest());
        JSONObject user = request.getJSONObject("user");
        assertEquals("user-1", user.getString("id"));
        // Gender 2 is written as "F".
        assertEquals("F", user.getString("gender"));
        // The year of birth is the current year minus the age of 30.
        assertEquals(Calendar.getInstance().get(Calendar.YEAR) - 30, user.getInt("yob"));
        JSONObject geo = request.getJSONObject("device").getJSONObject("geo");
        assertEquals(52.5, geo.getDouble("lat"), 0);
        // A Location set in targeting appears as device geo with type 1 and its latitude.
        assertEquals(1, geo.getInt("type"));
        // Age 30 is not under 13, so the request is not child-directed and coppa is 0.
        assertEquals(0, request.getJSONObject("regs").getInt("coppa"));
    }

    @Test
    public void bidOnWritesTheRequestAtTheFloor() throws Exception {
        // The builder is used directly, without a controller or auction.
        BidRequestBuilder builder = new BidRequestBuilder(app, null);
        RecordingUnit unit = new RecordingUnit("p1", 2.0);
        builder.bidOn(unit, 1.239);
        // The same floor of 1.239 is checked twice: the formatted price is "1.24" and the imp's
        // bidfloor below is 1.23.
        assertEquals("1.24", builder.getFormattedPrice());

        JSONObject request = new JSONObject(unit.getBidRequest());
        JSONObject imp = request.getJSONArray("imp").getJSONObject(0);
        // The imp id repeats the request id, and tagid is the unit's placement id.
        assertEquals(request.getString("id"), imp.getString("id"));
        assertEquals("p1", imp.getString("tagid"));
        assertEquals(1.23, imp.getDouble("bidfloor"), 0);
        assertEquals(app.getPackageName(), request.getJSONObject("app").getString("bundle"));
        assertEquals("USD", request.getJSONArray("cur").getString(0));
        // test is 1 because Session was initialized in test mode, and at is 1 for a first-price
        // auction.
        assertEquals(1, request.getInt("test"));
        assertEquals(1, request.getInt("at"));
        // CPM 2.0 is above the 1.239 floor, so the unit is cached.
        assertTrue(unit.isAdCached());
    }

    @Test
    public void requestFieldsFollowWhatIsKnown() throws Exception {
        // Turning test mode off removes the "test" field.
        Session.initialize(app, false);
        RecordingUnit unit = new RecordingUnit("p1", 2.0);
        new BidRequestBuilder(app, null).bidOn(unit, 0);
        JSONObject request = new JSONObject(unit.getBidRequest());
        assertFalse(request.has("test"));
        // With age 0, isChildDirected is null and coppa is left out.
        assertFalse(request.getJSONObject("regs").has("coppa"));
        // With no TCF key, gdpr is written as 0.
        assertEquals(0, request.getJSONObject("regs").getJSONObject("ext").getInt("gdpr"));
        JSONObject user = request.getJSONObject("user");
        // Unknown gender and age leave out gender and yob, and an empty PurposeConsents string
        // leaves out consent.
        assertFalse(user.has("gender") || user.has("yob") || user.getJSONObject("ext").has("consent"));
        assertEquals(Session.getDeviceInfo().getVendorId(), request.getJSONObject("device")
                .getJSONObject("ext").getString("ifv"));
        assertEquals(0, request.getJSONArray("imp").getJSONObject(0).getDouble("bidfloor"), 0);

        // commit writes synchronously, so the next request sees the new keys.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putInt("IABTCF_gdprApplies", 1)
                .putString("IABTCF_PurposeConsents", "0111")
                .putString("IABUSPrivacy_String", "1YNN")
                .commit();
        // Age 10 is under 13, which makes the next request child-directed.
        AdsSdk.targetingOptions.setAge(10);
        new BidRequestBuilder(app, null).bidOn(unit, 0);
        request = new JSONObject(unit.getBidRequest());
        JSONObject regs = request.getJSONObject("regs");
        assertEquals(1, regs.getInt("coppa"));
        assertEquals(1, regs.getJSONObject("ext").getInt("gdpr"));
        assertEquals("1YNN", regs.getJSONObject("ext").getString("us_privacy"));
        // The first character of "0111" is '0', so consent is written as "0".
        assertEquals("0", request.getJSONObject("user").getJSONObject("ext").getString("consent"));
    }

    @Test
    public void winNoticeReachesTheController() {
        RecordingUnit unit = new RecordingUnit("p1", 2.0);
        BiddingController controller = controller("notice", unit);
        // A winning notice (reason 0, price 2.0) is built directly and its answer reaches
        // onWinNoticeResponse.
        new BidWinNotifier(controller, unit, 0, 2.0, "Vungle").sendBidNotice(unit);
        assertEquals(List.of("loaded Interstitial"), heard);
        assertTrue(unit.notices.get(0).isWin());

        unit.failSend = true;
        // Even when the send throws, the listeners hear a second loaded event.
        new BidWinNotifier(controller, unit, 0, 2.0, "Vungle").sendBidNotice(unit);
        assertEquals(2, heard.size());
    }

    @Test
    public void auctionPicksTheHighestCachedBid() {
        RecordingUnit low = new RecordingUnit("low", 1.0);
        RecordingUnit mid = new RecordingUnit("mid", 2.0);
        RecordingUnit high = new RecordingUnit("high", 3.0);
        // At a 1.5 floor, low (1.0) is not cached while mid (2.0) and high (3.0) are. high wins at
        // its own 3.0, mid gets one loss notice, and low gets none.
        controller("auction", low, mid, high).runAuction(app, null, 1.5);

        assertEquals(List.of("loaded Interstitial"), heard);
        assertEquals(1, high.notices.size());
        assertTrue(high.notices.get(0).isWin());
        assertEquals(3.0, high.notices.get(0).getClearingPrice(), 0);
        assertEquals(1, mid.notices.size());
        assertFalse(mid.notices.get(0).isWin());
        assertTrue(low.notices.isEmpty());
        assertFalse(low.isAdCached());
    }

    @Test
    public void failedWinNoticeStillLoadsAndNoBidGivesNoFill() {
        RecordingUnit unit = new RecordingUnit("p1", 2.0);
        unit.failSend = true;
        // The win notice's send throws, yet the ad is still reported as loaded.
        controller("failed", unit).runAuction(app, null, 1.0);
        assertEquals(List.of("loaded Interstitial"), heard);

        heard.clear();
        // CPM 1.0 is under the 1.5 floor, so no unit is cached and the listener hears NoFill.
        controller("nofill", new RecordingUnit("p2", 1.0)).runAuction(app, null, 1.5);
        assertEquals(List.of("NoFill Interstitial"), heard);
    }
}
