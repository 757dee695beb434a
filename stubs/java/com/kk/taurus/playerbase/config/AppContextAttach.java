/*
 * Stand-in for PlayerBase (com.kk.taurus.playerbase), which Maven Central does not serve: holds
 * the application context that PlayerLibrary.init gives it, for the app's decoders.
 */
package com.kk.taurus.playerbase.config;

import android.content.Context;

public final class AppContextAttach {

    private static Context appContext;

    private AppContextAttach() {
    }

    static void attach(Context context) {
        appContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return appContext;
    }
}
