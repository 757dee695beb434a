/*
 * A Runnable that calls one WebPluginActivity step chosen by mode. Mode 0 downloads a torrent and
 * then plays it, 1 cleans up after app-download images, 2 pauses page media, 3 forwards the probe
 * sniffer state, and any other value refreshes the custom fullscreen UI. The activity and mode are
 * fixed at construction.
 */
package com.galveto.jian.view.activity;

public final class WebPluginActivityAction implements Runnable {

    public final WebPluginActivity activity;
    public final int mode;

    public WebPluginActivityAction(WebPluginActivity target, int mode) {
        this.mode = mode;
        this.activity = target;
    }

    @Override
    public final void run() {
        WebPluginActivity activity = this.activity;
        switch (mode) {
            default:
                WebPluginActivity.runScheduleWebCustomFullscreenUiRefresh(activity);
                break;
            case 0:
                WebPluginActivity.runDownloadTorrentThenPlay(activity);
                break;
            case 1:
                WebPluginActivity.runApplyAppDownloadImageCleanup(activity);
                break;
            case 2:
                WebPluginActivity.runPauseWebPageMediaForXiutan(activity);
                break;
            case 3:
                WebPluginActivity.forwardProbeSnifferState(activity);
                break;
        }
    }
}
