/*
 * Stand-in for the Liftoff Monetize (Vungle) network adapter, which is not part of this project:
 * its presence on the class path makes the network supported.
 */
package com.velvovik.mediation.adapters;

import ads.core.BaseAdapter;

public final class LiftoffMonetizeAdapter extends BaseAdapter {
}
