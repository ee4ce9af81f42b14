/*
 * Holds a network's reply to a bid notice, which BidNotice.onResponse receives. The reply has an
 * optional JSON body, optional error text and a status code, all fixed at construction. Nothing
 * here makes the body and the error exclusive.
 */
package com.velvovik.internal.services;

import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

/**
 * A network's answer to a bid notice.
 */
public final class BidResponse {
    @Nullable
    private final JSONObject body;
    @Nullable
    private final String error;
    private final int statusCode;

    public BidResponse(@Nullable JSONObject body, @Nullable String error, int statusCode) {
        this.body = body;
        this.error = error;
        this.statusCode = statusCode;
    }

    @Nullable
    public final JSONObject getBody() {
        return body;
    }

    @Nullable
    public final String getError() {
        return error;
    }

    public final int getStatusCode() {
        return statusCode;
    }
}
