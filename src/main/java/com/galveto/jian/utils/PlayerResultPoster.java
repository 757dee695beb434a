/*
 * Holds a player activity and a result callback, and moves a string result onto the main thread.
 * deliverResult posts a runnable, built from this poster and the result, to a Handler on the main
 * looper.
 */
package com.galveto.jian.utils;

import android.os.Handler;
import android.os.Looper;

import com.galveto.jian.view.activity.PlayerActivity;

public final class PlayerResultPoster {

    public final PlayerActivity activity;
    public final PlayerItemCallback callback;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    public PlayerResultPoster(PlayerActivity activity, PlayerItemCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public final void deliverResult(String result) {
        mainHandler.post(new androidx.constraintlayout.motion.widget.a_2(this, result, 17));
    }
}
