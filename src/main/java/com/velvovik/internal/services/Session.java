/*
 * Holds the SDK's services in static fields. networks and requestDispatcher exist from class load,
 * so controllers can register before initialize runs. deviceInfo, privacy and networkState stay
 * null until initialize, so their getters must not be used before it. initialize may run again, as
 * each test does, and then replaces those three services and both flags.
 */
package com.velvovik.internal.services;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import ads.core.sdk.AdsSdk;

/**
 * The SDK's services, made once by initialize, the SDK's start.
 */
public final class Session {
    private static final NetworkRegistry networks = new NetworkRegistry();
    private static final RequestDispatcher requestDispatcher = new RequestDispatcher();
    private static DeviceInfo deviceInfo;
    private static Privacy privacy;
    private static NetworkState networkState;
    private static boolean testMode;
    private static boolean debugMode;

    public static final void initialize(Context context, boolean testMode) {
        // Building everything on the application context means no passed-in activity is held by
        // the services.
        Context app = context.getApplicationContext();
        deviceInfo = new DeviceInfo(app);
        privacy = new Privacy(app);
        networkState = new NetworkState(app);
        Session.testMode = testMode;
        // The FLAG_DEBUGGABLE bit is set in debuggable builds of the app.
        debugMode = (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static final DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public static final Privacy getPrivacy() {
        return privacy;
    }

    public static final NetworkState getNetworkState() {
        return networkState;
    }

    public static final NetworkRegistry getNetworks() {
        return networks;
    }

    public static final RequestDispatcher getRequestDispatcher() {
        return requestDispatcher;
    }

    /**
     * The targeting user id, "" when none is set.
     */
    public static final String getUserId() {
        String userId = AdsSdk.targetingOptions.getUserId();
        // A null user id becomes "".
        return userId == null ? "" : userId;
    }

    public static final boolean isTestMode() {
        return testMode;
    }

    /**
     * True when the app is debuggable.
     */
    public static final boolean isDebugMode() {
        return debugMode;
    }

    /**
     * At most two decimals, with '.' as the separator whatever the device locale.
     */
    public static final DecimalFormat getFormatForPrice() {
        // Each call builds a new instance because DecimalFormat is not thread-safe. With the
        // default rounding, 1.239 gives "1.24", 1.0 gives "1" and 0 gives "0".
        return new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
    }
}
