/*
 * Butter Knife debounced click listener that forwards a click to onViewClicked() on one of four
 * targets chosen by id: 0 is FeedbackActivity, 1 is PlayerActivity, 2 is DownPlayersDialog, and
 * any other value is TorrentDialog. target must have the type that id selects, or the cast fails.
 */
package com.galveto.jian.view.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

import com.galveto.jian.view.dialog.DownPlayersDialog;
import com.galveto.jian.view.dialog.TorrentDialog;

public final class DebouncedClickListener extends DebouncingOnClickListener {
    public final int id;
    public final Object target;

    public DebouncedClickListener(int id, Object target) {
        this.id = id;
        this.target = target;
    }

    @Override
    public void doClick(View p0) {
        switch (id) {
            case 0: {
                ((FeedbackActivity) target).onViewClicked();
                break;
            }
            case 1: {
                ((PlayerActivity) target).onViewClicked();
                break;
            }
            case 2: {
                ((DownPlayersDialog) target).onViewClicked();
                break;
            }
            default: {
                ((TorrentDialog) target).onViewClicked();
                break;
            }
        }
    }
}
