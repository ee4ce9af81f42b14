/*
 * Stand-in for the exception of the Liftoff Monetize (Vungle) network SDK, which is not served by
 * any registry: a bidding unit throws it when it cannot bid.
 */
package com.vungle.ads;

public class e1 extends Exception {
    public e1(String message) {
        super(message);
    }
}
