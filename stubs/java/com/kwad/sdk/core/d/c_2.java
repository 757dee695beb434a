/*
 * Stand-in for the kwad ad SDK (com.kwad), which no public repository serves: its minified debug
 * log, d(tag, message), which utils.RxSchedulers' log helpers call; written to android.util.Log.
 */
package com.kwad.sdk.core.d;

import android.util.Log;

public final class c_2 {

    private c_2() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
