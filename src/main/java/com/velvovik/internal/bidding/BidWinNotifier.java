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

/**
 * Carries the outcome of one auction: forwards the winner's notice response to the controller and
 * sends loss notices to the other bidders that have a cached ad.
 */
public final class BidWinNotifier extends BidNotice {

    private final com.velvovik.internal.bidding.BiddingController handler;
    private final BiddingUnit winner;

    public BidWinNotifier(@NotNull com.velvovik.internal.bidding.BiddingController handler,
                          @Nullable BiddingUnit winner, int random,
                          double clearingPrice, @NotNull String network) {
        super(random, clearingPrice, network);
        this.handler = handler;
        this.winner = winner;
    }

    @Override
    public final void onResponse(@NotNull BidResponse response) {
        try {
            JSONObject body = response.getBody();
            // A missing body is replaced by an object holding the error text and the status code,
            // so onWinNotice always gets a non-null object from this path.
            onWinNotice(body == null
                    ? new JSONObject()
                    .put("error", String.valueOf(response.getError()))
                    .put("code", response.getStatusCode())
                    : body);
        } catch (JSONException error) {
            // sneakyThrow rethrows the JSONException itself, unwrapped; the throw keyword here
            // only satisfies the compiler.
            throw sneakyThrow(error);
        }
    }

    @Override
    public final void onWinNotice(@Nullable JSONObject body) {
        // Only a winning notice with a known winner reaches the controller; loss notices stop
        // here.
        if (!isWin()) return;
        BiddingUnit adUnit = winner;
        if (adUnit == null) return;
        com.velvovik.internal.bidding.BiddingController controller = handler;

        if (Session.isDebugMode()) {
            Log.println(Log.VERBOSE, "CAS.AI", controller.getLogTag() + " [" +
                    adUnit.getNetworkInfo().getIdentifier() + "] Response Win notice");
        }
        handler.onWinNoticeResponse(winner);
    }

    public final void sendBidNotice(@NotNull BiddingUnit unit) {
        try {
            unit.sendNotice(this);
        } catch (Throwable error) {
            // Any failure while sending, runtime errors included, is logged and then handled like
            // a response with no body, so the controller still hears about the winner.
            com.velvovik.internal.bidding.BiddingController controller = handler;
            String message = "Send notice failed: " + error;
            Log.println(Log.WARN, "CAS.AI", controller.getLogTag() + " [" +
                    unit.getNetworkInfo().getIdentifier() + "] " + message);
            onWinNotice(null);
        }
    }

    public final void sendLossNotices(BiddingUnit[] allNetworks) {
        StringBuilder logMessage = new StringBuilder();
        logMessage.append("Send Loss notice, clearing price ");
        double clearingPrice = getClearingPrice();
        String formattedPrice = Session.getFormatForPrice().format(clearingPrice);
        logMessage.append(formattedPrice).append(":");

        for (BiddingUnit unit : allNetworks) {
            // Objects.equals accepts a null winner; in that case no unit is skipped.
            if (Objects.equals(unit, winner)) continue;
            // Units without a cached ad get no loss notice and are left out of the log line.
            boolean readyForLoss = unit.isAdCached();
            if (!readyForLoss) continue;
            logMessage.append(" ").append(unit.getNetwork());
            sendBidNotice(unit);
        }
        com.velvovik.internal.bidding.BiddingController controller = handler;
        if (Session.isDebugMode()) {
            String message = logMessage.toString();
            Log.println(Log.VERBOSE, "CAS.AI", controller.getLogTag() + ": " + message);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
