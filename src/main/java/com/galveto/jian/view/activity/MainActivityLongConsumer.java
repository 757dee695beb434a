/*
 * Passes the Long value it receives to one of three MainActivity scheduling routines chosen by
 * kind.
 */
package com.galveto.jian.view.activity;

import io.reactivex.functions.Consumer;

public final class MainActivityLongConsumer implements Consumer {
    public final int kind;
    public final com.galveto.jian.view.activity.MainActivity activity;

    public MainActivityLongConsumer(com.galveto.jian.view.activity.MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                com.galveto.jian.view.activity.MainActivity.loadDelayDataNow(this.activity, (Long) obj);
                return;
            case 1:
                com.galveto.jian.view.activity.MainActivity.schedulePreloadRewardAfterDelay(this.activity, (Long) obj);
                return;
            default:
                com.galveto.jian.view.activity.MainActivity.schedulePreloadAfterDelay(this.activity, (Long) obj);
                return;
        }
    }
}
