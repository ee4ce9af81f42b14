/*
 * The base of one auction outcome sent to a bidder. The loss reason, the clearing price and the
 * network name are fixed at construction, and subclasses handle the network's answer.
 * BiddingUnit.sendNotice delivers the notice and passes the reply to onResponse.
 */
package com.velvovik.mediation.bidding;

import com.velvovik.internal.services.BidResponse;

import org.json.JSONObject;

/**
 * The outcome of an auction for one bidder, in OpenRTB loss reasons: 0 won, 102 lost to a higher
 * bid.
 */
public abstract class BidNotice {
    private final int lossReason;
    private final double clearingPrice;
    private final String network;

    public BidNotice(int lossReason, double clearingPrice, String network) {
        this.lossReason = lossReason;
        this.clearingPrice = clearingPrice;
        this.network = network;
    }

    /**
     * Any nonzero reason counts as a loss, 102 included.
     */
    public final boolean isWin() {
        return lossReason == 0;
    }

    public final double getClearingPrice() {
        return clearingPrice;
    }

    public abstract void onResponse(BidResponse response);

    public abstract void onWinNotice(JSONObject body);
}
