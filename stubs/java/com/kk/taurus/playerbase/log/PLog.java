/*
 * Stand-in for PlayerBase (com.kk.taurus.playerbase), which Maven Central does not serve: its log,
 * written to android.util.Log.
 */
package com.kk.taurus.playerbase.log;

import android.util.Log;

public final class PLog {

    private PLog() {
    }

    public static void e(String tag, String message) {
        Log.e(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }
}
