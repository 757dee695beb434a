/*
 * Sends an RxJava error to one of three MainActivity logging routines chosen by kind: 0 for delay
 * data, 1 for preload, and any other value for the preload timeout.
 */
package com.galveto.jian.view.activity;

import io.reactivex.functions.Consumer;

public final class ErrorConsumer implements Consumer {
    public final int kind;

    public ErrorConsumer(int kind) {
        this.kind = kind;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                com.galveto.jian.view.activity.MainActivity.logDelayDataError((Throwable) obj);
                return;
            case 1:
                com.galveto.jian.view.activity.MainActivity.logNonSplashPreloadError((Throwable) obj);
                return;
            default:
                com.galveto.jian.view.activity.MainActivity.logNonSplashPreloadTimeoutError((Throwable) obj);
                return;
        }
    }
}
