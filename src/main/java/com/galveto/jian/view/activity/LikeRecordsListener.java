/*
 * Forwards like records list clicks to the activity's static dispatchers with holder, view and
 * position unchanged: a long click goes to dispatchRecordItemClick and onItemClick2 to
 * dispatchLinkItemClick.
 */
package com.galveto.jian.view.activity;

import android.view.View;

import app.ui.list.ItemClickListener;
import app.ui.list.ItemLongClickListener;
import app.ui.list.ViewBinder;

public final class LikeRecordsListener implements ItemLongClickListener, ItemClickListener {
    public final LikeRecordsActivity activity;

    public LikeRecordsListener(LikeRecordsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemLongClick(ViewBinder holder, View v, int position) {
        LikeRecordsActivity.dispatchRecordItemClick(activity, holder, v, position);
    }

    @Override
    public void onItemClick2(ViewBinder holder, View v, int position) {
        LikeRecordsActivity.dispatchLinkItemClick(activity, holder, v, position);
    }
}
