/*
 * A Runnable that hands a captured string to one WebPluginActivity handler chosen by mode. Mode 0
 * takes a torrent download link, 1 a link-opening handler, 2 view initialisation with a URL, and
 * any other value the dialog URL handler. Unlike its siblings, the constructor takes mode as its
 * first argument.
 */
package com.galveto.jian.view.activity;

public final class WebPluginActivityTask implements Runnable {

    public final WebPluginActivity activity;
    public final String text;
    public final int mode;

    public WebPluginActivityTask(int mode, WebPluginActivity target, String text) {
        this.mode = mode;
        this.activity = target;
        this.text = text;
    }

    @Override
    public final void run() {
        WebPluginActivity activity = this.activity;
        String text = this.text;
        switch (mode) {

            default:
                WebPluginActivity.runXiguaDialogUrl(activity, text);
                break;
            case 0:
                WebPluginActivity.runTorrentDownloadLink(activity, text);
                break;
            case 1:
                WebPluginActivity.openXunleiUrl(activity, text);
                break;
            case 2:
                WebPluginActivity.runInitViewUrl(activity, text);
                break;
        }
    }
}
