/*
 * Keeps controllers by ad unit id, each added by its BiddingController constructor, and turns a
 * show request into a CodeNames result code for the request's listener.
 */
package com.velvovik.internal.services;

import android.app.Activity;

import com.velvovik.internal.bidding.BiddingController;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import ads.core.AdShowRequest;

/**
 * Runs show requests against the controller of their ad unit id.
 */
public final class RequestDispatcher {
    /**
     * A synchronized map, so registration and lookup may come from different threads; registering
     * the same id again replaces the entry.
     */
    private final Map<String, BiddingController> controllers = Collections.synchronizedMap(new HashMap<>());

    public final void register(String adUnitId, BiddingController controller) {
        controllers.put(adUnitId, controller);
    }

    /**
     * Reports a code of CodeNames to the request's listener: Disabled, UnknownAdUnit, NoActivity,
     * NotReady or Success.
     */
    public final void dispatch(AdShowRequest request, boolean force) {
        BiddingController controller = controllers.get(request.getAdUnitId());
        Activity activity = request.getActivity();
        int code;
        // The checks run in this order and the first failure wins: a disabled request for an
        // unknown id reports 1 (Disabled), not 2.
        if (!request.isEnabled()) {
            code = 1;
        } else if (controller == null) {
            code = 2;
        } else if (activity == null) {
            code = 3;
        } else {
            // show returns false when nothing is loaded or the ad was already shown, which gives 4
            // (NotReady).
            code = controller.show(activity) ? 0 : 4;
        }
        AdShowRequest.ResultListener listener = request.getListener();
        // Without a listener the code is dropped, but any show has already happened.
        if (listener != null) {
            listener.onResult(code);
        }
    }
}
