/*
 * Stand-in for the Liftoff Monetize (Vungle) ad service, which an ad network runs and this project
 * cannot: the unit bids its own CPM when the floor allows, writes the whole bid request it would
 * send, answers each notice from the notice itself and shows a plain placeholder view.
 */
package com.velvovik.mediation.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvovik.internal.services.BidResponse;
import com.velvovik.mediation.bidding.BidNotice;
import com.velvovik.mediation.bidding.BiddingRequest;
import com.velvovik.mediation.bidding.BiddingUnit;
import com.vungle.ads.e1;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

import ads.core.AdType;

public class LiftoffMonetizeUnit extends BiddingUnit {
    private final String placementId;
    private final AdType adType;
    private final double cpm;
    private String bidRequest;
    private boolean cached;
    private int impressions;

    public LiftoffMonetizeUnit(String placementId, AdType adType, double cpm) {
        this.placementId = placementId;
        this.adType = adType;
        this.cpm = cpm;
    }

    /**
     * The last bid request this unit wrote, as JSON text.
     */
    public final String getBidRequest() {
        return bidRequest;
    }

    @Override
    public void requestBid(BiddingRequest request) throws e1, JSONException {
        cached = false;
        JSONStringer source = request.buildBidRequest(1);
        request.writeApp(request.getContext().getPackageName(), "", source).endObject();
        request.writeImp(placementId, "LiftoffMonetize", "7.1.0.0", source);
        request.writeScreenSize(source.key("banner").object()).endObject();
        request.closeImp(source);
        request.writeUser(source).endObject();
        bidRequest = source.endObject().toString();
        if (request.getPrice() > cpm) {
            throw new e1("No bid: floor " + request.getFormattedPrice() + " is above " + cpm);
        }
        cached = true;
    }

    @Override
    public void sendNotice(BidNotice notice) {
        notice.onResponse(new BidResponse(new JSONObject(Map.of(
                "win", notice.isWin(), "price", notice.getClearingPrice())), null, 200));
    }

    @Override
    public boolean isAdCached() {
        return cached;
    }

    @Override
    public void show(Activity activity) {
        impressions++;
        TextView view = new TextView(activity);
        view.setText("Ad");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.DKGRAY);
        activity.addContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public String getIdentifier() {
        return placementId;
    }

    @Override
    public AdType getAdType() {
        return adType;
    }

    @Override
    public String getNetwork() {
        return "Vungle";
    }

    @Override
    public String getCreativeIdentifier() {
        return null;
    }

    @Override
    public int getPriceAccuracy() {
        return 0;
    }

    @Override
    public double getCpm() {
        return cpm;
    }

    @Override
    public double getLifetimeRevenue() {
        return impressions * cpm / 1000;
    }

    @Override
    public int getImpressionDepth() {
        return impressions;
    }
}
