/*
 * The contract a BiddingUnit uses to write its OpenRTB bid request with a JSONStringer. Each write
 * method takes the stringer to write into and returns one to continue with. Most leave an object
 * open, and the unit must close each one in JSON nesting order.
 */
package com.velvovik.mediation.bidding;

import android.content.Context;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONStringer;

import ads.core.AdRequest;
import kotlin.Pair;

/**
 * What a bidding unit is given to write its OpenRTB bid request.
 */
public interface BiddingRequest {
    @NotNull
    Context getContext();

    @Nullable
    AdRequest getAdRequest();

    /**
     * The floor price; reading a positive floor marks the unit as using it.
     */
    double getPrice();

    /**
     * In the tests a floor of 1.239 formats as "1.24".
     */
    @NotNull
    String getFormattedPrice();

    /**
     * Opens the request object with id, device, regs and auction fields; the caller closes it.
     */
    @NotNull
    JSONStringer buildBidRequest(int auctionType) throws JSONException;

    /**
     * Opens the "app" object; the caller closes it.
     */
    @NotNull
    JSONStringer writeApp(@NotNull String id, @NotNull String publisherId,
                          @NotNull JSONStringer source) throws JSONException;

    /**
     * Opens the imp array and its object; closeImp closes both.
     */
    @NotNull
    JSONStringer writeImp(@NotNull String placementId, @Nullable String displayManager,
                          @Nullable String displayManagerVersion,
                          @NotNull JSONStringer source) throws JSONException;

    @NotNull
    JSONStringer writeScreenSize(@NotNull JSONStringer source) throws JSONException;

    /**
     * Must follow writeImp, because it closes both the imp object and the imp array.
     */
    @NotNull
    JSONStringer closeImp(@NotNull JSONStringer source) throws JSONException;

    /**
     * Opens the "user" object; the caller closes it.
     */
    @NotNull
    JSONStringer writeUser(@NotNull JSONStringer source, @NotNull Pair<String, ?>... ext)
            throws JSONException;
}
