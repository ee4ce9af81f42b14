/*
 * Checks whether a network's adapter class exists. The name is first mapped by
 * NetworkUtils.mapNetworkName ("Vungle" becomes LiftoffMonetize), then <Name>Adapter is looked up.
 */
package com.velvovik.internal.services;

import ads.core.BaseAdapter;
import ads.core.NetworkUtils;

/**
 * Tells which networks have their adapter on the class path.
 */
public final class NetworkRegistry {
    public final boolean isSupported(String network) {
        try {
            Class<?> adapter = Class.forName("com.velvovik.mediation.adapters."
                    + NetworkUtils.mapNetworkName(network) + "Adapter");
            // A class that is found but does not extend BaseAdapter also gives false.
            return BaseAdapter.class.isAssignableFrom(adapter);
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
