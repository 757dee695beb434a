/*
 * A Runnable that carries a Serializable payload and two ints into a PlayerActivity call chosen by
 * mode. Mode 0 treats the payload as a playerbase DataSource and restarts the short landscape
 * small player. Any other mode treats the payload as a String for the player handler.
 */
package com.galveto.jian.view.activity;

import com.kk.taurus.playerbase.entity.DataSource;

import java.io.Serializable;

public final class PlayerActivityDataTask implements Runnable {

    public final PlayerActivity activity;
    public final int arg1;
    public final int arg2;
    public final Serializable payload;
    public final int mode;

    /**
     * The payload type must match the mode, or the cast in run throws a ClassCastException.
     */
    public PlayerActivityDataTask(PlayerActivity target, Serializable payload, int arg1, int arg2, int mode) {
        this.mode = mode;
        this.activity = target;
        this.payload = payload;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public final void run() {
        switch (mode) {
            default: {
                String text = (String) this.payload;
                // The argument order differs from mode 0: the two ints come first and the activity
                // third.
                PlayerActivity.runXiguaPlayer(arg1, arg2, activity, text);
                break;
            }
            case 0: {
                DataSource source = (DataSource) this.payload;
                PlayerActivity activity = this.activity;
                PlayerActivity.restartShortLandscapeSmallPlayer(activity, source, arg1, arg2);
                break;
            }
        }
    }
}
