/*
 * Reports the active network's connection type, using a ConnectivityManager fetched once from the
 * context.
 */
package com.velvovik.internal.services;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

public final class NetworkState {
    private final ConnectivityManager manager;

    public NetworkState(Context context) {
        manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * OpenRTB connection type of the active network: 0 unknown, 1 ethernet, 2 wifi, 3 cellular.
     */
    public final int getConnectionType() {
        // With no active network the capabilities are null, which gives 0.
        NetworkCapabilities capabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
        if (capabilities == null) return 0;
        // Transports are checked in this order, so a network with both ethernet and wifi gives 1;
        // a network with only a VPN or bluetooth transport falls through to 0.
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) return 1;
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) return 2;
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) return 3;
        return 0;
    }
}
