/*
 * Retries playback on the held XiutanPlayerActivity when run: type 0 retries directly, and any
 * other type retries through the HLS proxy.
 */
package com.galveto.jian.view.activity;

public final class XiutanPlayerRunnable implements Runnable {
    public final int type;
    public final XiutanPlayerActivity activity;

    public XiutanPlayerRunnable(XiutanPlayerActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                XiutanPlayerActivity.callRetryPlaybackDirect(this.activity);
                return;
            default:
                XiutanPlayerActivity.callRetryPlaybackWithHlsProxy(this.activity);
                return;
        }
    }
}
