/*
 * Stand-in for PlayerBase (com.kk.taurus.playerbase), which Maven Central does not serve: hands
 * out the Bundles that carry event arguments.
 */
package com.kk.taurus.playerbase.event;

import android.os.Bundle;

public final class BundlePool {

    private BundlePool() {
    }

    /**
     * A fresh Bundle each time, since receivers may keep the one they were given.
     */
    public static Bundle obtain() {
        return new Bundle();
    }
}
