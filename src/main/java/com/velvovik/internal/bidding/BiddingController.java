/*
 * Runs one ad unit's auction. Each bidding unit bids through a single BidRequestBuilder at the
 * floor, the cached unit with the highest CPM wins, and notices go to the winner and the other
 * units. When the win notice is answered, onWinNoticeResponse keeps the winner as the loaded ad
 * and tells the status listeners. show hands that ad to an activity once. The constructor
 * registers the controller with the static RequestDispatcher, which exists before
 * Session.initialize runs; a later controller with the same id replaces this one there.
 */
package com.velvovik.internal.bidding;

import android.app.Activity;
import android.content.Context;

import com.velvovik.internal.ErrorReporter;
import com.velvovik.internal.services.Session;
import com.velvovik.mediation.bidding.BiddingUnit;
import com.velvovik.sdk.base.CallbackList;

import org.jetbrains.annotations.NotNull;

import ads.core.AdLoadListener;
import ads.core.AdRequest;
import ads.core.AdType;

/**
 * Runs the auction of one ad unit id among its bidding units and keeps the winner's ad until it is
 * shown.
 */
public final class BiddingController {
    private final String adUnitId;
    private final AdType adType;
    private final BiddingUnit[] units;
    /**
     * Listeners live in a copy-on-write list, so one can be added or removed while callbacks are
     * being delivered.
     */
    private final CallbackList<AdLoadListener> status = new CallbackList<>();
    /**
     * Written when the win notice is answered and read and cleared by show, possibly on different
     * threads, hence volatile.
     */
    private volatile BiddingUnit loadedAd;

    public BiddingController(String adUnitId, AdType adType, BiddingUnit... units) {
        this.adUnitId = adUnitId;
        this.adType = adType;
        this.units = units;
        // Show requests find this controller by its ad unit id through this registration.
        Session.getRequestDispatcher().register(adUnitId, this);
    }

    public final String getLogTag() {
        return adType + " " + adUnitId;
    }

    /**
     * Holds AdLoadListener callbacks for load results.
     */
    public final CallbackList<AdLoadListener> getStatus() {
        return status;
    }

    /**
     * Every unit bids on one request at the floor; the cached unit with the highest CPM wins at
     * its own price and the other cached units get loss notices.
     */
    public final void runAuction(@NotNull Context context, AdRequest request, double floor) {
        BidRequestBuilder builder = new BidRequestBuilder(context, request);
        BiddingUnit winner = null;
        for (BiddingUnit unit : units) {
            try {
                // A unit whose bid throws is logged and skipped, so one failing network does not
                // stop the others from bidding.
                builder.bidOn(unit, floor);
            } catch (Throwable e) {
                ErrorReporter.logError(e, "[" + unit.getIdentifier() + "] Request bid failed: ",
                        getLogTag(), e);
                continue;
            }
            // The strict comparison keeps the earlier unit on a tie: two units at CPM 2.0 leave
            // the first one in the array as the winner.
            if (unit.isAdCached() && (winner == null || unit.getCpm() > winner.getCpm())) {
                winner = unit;
            }
        }
        // No unit ended up with a cached bid, for example a CPM of 1.0 under a floor of 1.5, so
        // every listener gets NoFill.
        if (winner == null) {
            for (AdLoadListener listener : status) {
                listener.onAdFailedToLoad(adType, "NoFill");
            }
            return;
        }
        // The winner pays its own CPM: with bids of 3.0 and 2.0, the clearing price is 3.0.
        double price = winner.getCpm();
        new BidWinNotifier(this, winner, 0, price, winner.getNetwork()).sendBidNotice(winner);
        // Loss reason 102 goes with the whole array; in the tests only cached non-winners receive
        // a notice, and an uncached unit gets none.
        new BidWinNotifier(this, winner, 102, price, winner.getNetwork()).sendLossNotices(units);
    }

    /**
     * A newer winner replaces any ad that has not yet been shown.
     */
    public final void onWinNoticeResponse(@NotNull BiddingUnit unit) {
        loadedAd = unit;
        for (AdLoadListener listener : status) {
            listener.onAdLoaded(adType);
        }
    }

    /**
     * Shows the loaded ad once; false when none is loaded.
     */
    public final boolean show(@NotNull Activity activity) {
        BiddingUnit ad = loadedAd;
        if (ad == null) return false;
        // Clearing the ad before showing it makes a second show return false, which the dispatcher
        // reports as NotReady.
        loadedAd = null;
        ad.show(activity);
        return true;
    }
}
