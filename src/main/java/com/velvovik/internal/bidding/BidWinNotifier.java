/*
 * Carries a bid outcome (loss reason, clearing price, network) and sends it as a notice to bidding
 * units for a BiddingController. sendLossNotices passes it to each cached non-winner through
 * sendBidNotice. Responses arrive at onResponse, which turns a body-less reply into an error
 * object before onWinNotice. onWinNotice informs the controller only for a win with a known
 * winner, and a failed send also ends there.
 */
package com.velvovik.internal.bidding;

import android.util.Log;

import com.velvovik.internal.services.BidResponse;
import com.velvovik.internal.services.Session;
import com.velvovik.mediation.bidding.BidNotice;
import com.velvovik.mediation.bidding.BiddingUnit;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public final class BidWinNotifier extends BidNotice {

    private final BiddingController controller;
    /**
     * With a null winner, onWinNotice never reaches the controller and sendLossNotices excludes no
     * unit.
     */
    private final BiddingUnit winner;

    public BidWinNotifier(@NotNull BiddingController controller,
                          @Nullable BiddingUnit winner, int lossReason,
                          double clearingPrice, @NotNull String network) {
        super(lossReason, clearingPrice, network);
        this.controller = controller;
        this.winner = winner;
    }

    @Override
    public final void onResponse(@NotNull BidResponse response) {
        try {
            JSONObject body = response.getBody();
            // A missing body becomes an object holding the error text and status code, so
            // onWinNotice always gets JSON from a response.
            onWinNotice(body == null
                    ? new JSONObject()
                    .put("error", String.valueOf(response.getError()))
                    .put("code", response.getStatusCode())
                    : body);
        } catch (JSONException error) {
            // The JSONException is rethrown unchecked because this override cannot declare it.
            throw sneakyThrow(error);
        }
    }

    @Override
    public final void onWinNotice(@Nullable JSONObject body) {
        if (!isWin()) return;
        if (winner == null) return;

        if (Session.isDebugMode()) {
            Log.println(Log.VERBOSE, "CAS.AI", controller.getLogTag() + " [" +
                    winner.getNetworkInfo().getIdentifier() + "] Response Win notice");
        }
        controller.onWinNoticeResponse(winner);
    }

    public final void sendBidNotice(@NotNull BiddingUnit unit) {
        try {
            unit.sendNotice(this);
        } catch (Throwable error) {
            Log.println(Log.WARN, "CAS.AI", controller.getLogTag() + " [" +
                    unit.getNetworkInfo().getIdentifier() + "] Send notice failed: " + error);
            // A failed send still calls onWinNotice with null, so a winning notice reaches the
            // controller; for a loss it returns at once.
            onWinNotice(null);
        }
    }

    public final void sendLossNotices(BiddingUnit[] allNetworks) {
        StringBuilder logMessage = new StringBuilder();
        logMessage.append("Send Loss notice, clearing price ");
        logMessage.append(Session.getFormatForPrice().format(getClearingPrice())).append(":");

        for (BiddingUnit unit : allNetworks) {
            // Skips the winner and units with no cached ad; every other unit gets this notice and
            // is named in the debug log.
            if (Objects.equals(unit, winner)) continue;
            if (!unit.isAdCached()) continue;
            logMessage.append(" ").append(unit.getNetwork());
            sendBidNotice(unit);
        }
        if (Session.isDebugMode()) {
            Log.println(Log.VERBOSE, "CAS.AI", controller.getLogTag() + ": " + logMessage);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
