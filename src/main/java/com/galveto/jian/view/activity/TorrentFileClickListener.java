/*
 * Click listener bound to one torrent file entry. When its view is clicked, it hands that file to
 * WebPluginActivity.selectTorrentFileFromOuter.
 */
package com.galveto.jian.view.activity;

import android.view.View;

import com.xunlei.downloadlib.parameter.TorrentFileInfo;

public final class TorrentFileClickListener implements View.OnClickListener {
    public final WebPluginActivity activity;
    /**
     * The file is fixed at creation, so each entry needs its own listener instance.
     */
    public final TorrentFileInfo torrentFile;

    public TorrentFileClickListener(WebPluginActivity activity, TorrentFileInfo torrentFile) {
        this.activity = activity;
        this.torrentFile = torrentFile;
    }

    @Override
    public void onClick(View v) {
        WebPluginActivity.selectTorrentFileFromOuter(activity, torrentFile);
    }
}
