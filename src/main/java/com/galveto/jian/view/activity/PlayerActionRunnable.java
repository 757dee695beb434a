/*
 * Carries an int to one of two player actions when run: type 0 schedules the local proxy stall
 * guard with the value, and any other type runs the sniffer with it.
 */
package com.galveto.jian.view.activity;

public final class PlayerActionRunnable implements Runnable {
    public final int type;
    public final PlayerActivity activity;
    /**
     * Passed unchanged to whichever action the type selects.
     */
    public final int value;

    public PlayerActionRunnable(PlayerActivity activity, int value, int type) {
        this.type = type;
        this.activity = activity;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                PlayerActivity.callScheduleLocalProxyStallGuard(this.activity, this.value);
                return;
            default:
                PlayerActivity.callOnSniffer(this.activity, this.value);
                return;
        }
    }
}
