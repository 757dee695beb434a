/*
 * Removes a danmaku TextView in two steps: mode 0 fades it to transparent over 300 ms after 3.5 s
 * and schedules a mode-1 instance as the end action, and any other mode removes the view from the
 * overlay's container.
 */
package com.galveto.jian.utils;

import android.widget.TextView;

public final class FadeOutRunnable implements Runnable {
    public final int mode;
    public final DanmakuOverlay container;
    public final TextView view;

    public FadeOutRunnable(int mode, TextView view, DanmakuOverlay container) {
        this.mode = mode;
        this.container = container;
        this.view = view;
    }

    @Override public final void run() {
        switch (mode) {
            case 0:
                final TextView v = this.view;
                v.animate().alpha(0f).setStartDelay(3500).setDuration(300).withEndAction(new FadeOutRunnable(1, v, this.container)).start();
                break;
            default:
                final TextView tv = this.view;
                this.container.container.removeView(tv);
        }
    }
}
