/*
 * One object serves PlayerActivity as an item long-click listener, an item click listener, a
 * video-source callback and a player-event listener. Each callback forwards its arguments to a
 * static PlayerActivity method. The kind is read only by onSourceSelected.
 */
package com.galveto.jian.view.activity;

import android.os.Bundle;
import android.view.View;

import app.ui.VideoSourceCallback;
import app.ui.list.ItemClickListener;
import app.ui.list.ItemLongClickListener;
import app.ui.list.ViewBinder;

import com.galveto.jian.base.Videos;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;

public final class PlayerActivityListener implements ItemLongClickListener, ItemClickListener, VideoSourceCallback, OnPlayerEventListener {
    public final int kind;
    public final com.galveto.jian.view.activity.PlayerActivity activity;

    public PlayerActivityListener(com.galveto.jian.view.activity.PlayerActivity playerActivity, int kind) {
        this.kind = kind;
        this.activity = playerActivity;
    }

    @Override // app.ui.VideoSourceCallback
    public void onSourceSelected(Videos videos, String sourceName) {
        // Kind 3 selects the source for playback, and any other kind opens the download players
        // dialog for the same videos and source name.
        switch (this.kind) {
            case 3:
                com.galveto.jian.view.activity.PlayerActivity.callSelectSource(videos, this.activity, sourceName);
                return;
            default:
                com.galveto.jian.view.activity.PlayerActivity.runShowDownloadPlayersDialog(videos, this.activity, sourceName);
                return;
        }
    }

    @Override // app.ui.list.ItemClickListener
    public void onItemClick2(ViewBinder binder, View view, int position) {
        // A plain item click is forwarded to dispatchInitViewClick with the binder, view and
        // position unchanged.
        com.galveto.jian.view.activity.PlayerActivity.dispatchInitViewClick(this.activity, binder, view, position);
    }

    @Override // app.ui.list.ItemLongClickListener
    public void onItemLongClick(ViewBinder binder, View view, int position) {
        // A long click goes to invokeInitViewItemClick, which is a different method from the one
        // used for plain clicks.
        com.galveto.jian.view.activity.PlayerActivity.invokeInitViewItemClick(this.activity, binder, view, position);
    }

    @Override // com.kk.taurus.playerbase.event.OnPlayerEventListener
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        // The event code and bundle are passed on unchanged, so every player event reaches the
        // activity.
        com.galveto.jian.view.activity.PlayerActivity.invokeLambdaCallback(this.activity, eventCode, bundle);
    }
}
