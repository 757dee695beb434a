/*
 * Forwards three kinds of list click on the player records screen to the activity's static
 * handlers: a long click goes to handleRecordItemClick, onItemClick to handleRecordLongClick, and
 * onItemClick2 to handleLinkItemClick, each with holder, view and position unchanged.
 */
package com.galveto.jian.view.activity;

import android.view.View;

import app.ui.list.ItemClickListener;
import app.ui.list.ItemClickListener2;
import app.ui.list.ItemLongClickListener;
import app.ui.list.ViewBinder;

public final class PlayerRecordsListener implements ItemLongClickListener, ItemClickListener, ItemClickListener2 {
    public final PlayerRecordsActivity activity;

    public PlayerRecordsListener(PlayerRecordsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemLongClick(ViewBinder holder, View v, int position) {
        PlayerRecordsActivity.handleRecordItemClick(activity, holder, v, position);
    }

    @Override
    public void onItemClick(ViewBinder holder, View v, int position) {
        PlayerRecordsActivity.handleRecordLongClick(activity, holder, v, position);
    }

    @Override
    public void onItemClick2(ViewBinder holder, View v, int position) {
        PlayerRecordsActivity.handleLinkItemClick(activity, holder, v, position);
    }
}
