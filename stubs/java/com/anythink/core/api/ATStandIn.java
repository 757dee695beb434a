/*
 * Stand-in for the AnyThink ad SDK (com.anythink), which Maven Central does not serve: the ad service
 * every format asks. It has nothing to show: each load fails with a "no fill" AdError, and
 * nothing is shown or rewarded. Only test code may set fill, to make loads succeed and shows run
 * to their end. Answers come later on the main thread, as a network's would.
 */
package com.anythink.core.api;

import android.os.Handler;
import android.os.Looper;

public final class ATStandIn {

    /** Set by tests alone: loads fill, shows play through (a reward video rewards). */
    public static volatile boolean fill;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ATStandIn() {
    }

    public static void post(Runnable answer) {
        MAIN.post(answer);
    }

    public static AdError noFill(String placementId) {
        return new AdError("4001", "No fill", "no ad to show for placement " + placementId);
    }
}
