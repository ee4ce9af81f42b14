/*
 * Keeps the one ad unit a request is working on; it is null until set, and setUnit(null) clears
 * it.
 */
package com.velvovik.internal.mediation;

import com.velvovik.mediation.AdUnit;

import org.jetbrains.annotations.Nullable;

/**
 * A request that works on one ad unit at a time.
 */
public abstract class AdUnitRequest {
    @Nullable
    private AdUnit unit;

    @Nullable
    public final AdUnit getUnit() {
        return unit;
    }

    public final void setUnit(@Nullable AdUnit unit) {
        this.unit = unit;
    }
}
