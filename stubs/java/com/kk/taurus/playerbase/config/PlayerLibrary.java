/*
 * Stand-in for PlayerBase (com.kk.taurus.playerbase), which Maven Central does not serve: the
 * library's start, which keeps the application context for the decoders.
 */
package com.kk.taurus.playerbase.config;

import android.content.Context;

public final class PlayerLibrary {

    private PlayerLibrary() {
    }

    public static void init(Context context) {
        AppContextAttach.attach(context);
    }
}
