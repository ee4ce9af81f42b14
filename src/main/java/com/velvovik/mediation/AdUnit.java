package com.velvovik.mediation;

import android.app.Activity;

import ads.core.AdInfo;

/**
 * One ad of a mediated network. The network's unit gives the AdInfo values.
 */
public abstract class AdUnit implements AdInfo {
    /**
     * Shows the loaded ad in the activity.
     */
    public abstract void show(Activity activity);
}
