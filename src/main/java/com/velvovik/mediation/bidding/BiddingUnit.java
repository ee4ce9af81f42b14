/*
 * The base for ad units that bid. The controller's builder calls requestBid, runAuction reads
 * isAdCached and getCpm to choose a winner, and sendNotice then carries the win or loss notice.
 * floorUsed and bidRequestId are only set here and are not read in this class.
 */
package com.velvovik.mediation.bidding;

import com.velvovik.mediation.AdUnit;
import com.vungle.ads.e1;

import org.json.JSONException;

import ads.core.AdInfo;

/**
 * An ad unit that takes part in the auction with its own bid.
 */
public abstract class BiddingUnit extends AdUnit {
    private boolean floorUsed;
    private String bidRequestId;

    public final void setFloorUsed(boolean floorUsed) {
        this.floorUsed = floorUsed;
    }

    public final void setBidRequestId(String bidRequestId) {
        this.bidRequestId = bidRequestId;
    }

    /**
     * Returns the unit itself, since AdUnit implements AdInfo.
     */
    public final AdInfo getNetworkInfo() {
        return this;
    }

    /**
     * Writes the bid request and bids; afterwards isAdCached tells whether the unit has a bid.
     */
    public abstract void requestBid(BiddingRequest request) throws e1, JSONException;

    /**
     * Sends the win or loss notice to the network and hands its answer to notice.onResponse.
     */
    public abstract void sendNotice(BidNotice notice);

    public abstract boolean isAdCached();
}
