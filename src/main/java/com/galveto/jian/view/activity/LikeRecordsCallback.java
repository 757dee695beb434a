/*
 * Handles list clicks and dialog actions for the like records screen: an item click enters
 * multi-select if needed and toggles that record, while the three dialog actions ask to delete the
 * selection, leave multi-select, or ask to delete everything.
 */
package com.galveto.jian.view.activity;

import android.view.View;

import app.ui.list.ItemClickListener2;
import app.ui.list.VideoGridAdapter2;
import app.ui.list.ViewBinder;
import app.ui.DialogCallback;

import com.galveto.jian.base.Videos;

public final class LikeRecordsCallback implements ItemClickListener2, DialogCallback {
    public final LikeRecordsActivity activity;

    public LikeRecordsCallback(LikeRecordsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(ViewBinder holder, View v, int position) {
        LikeRecordsActivity activity = this.activity;
        // The adapter position is converted to an offset within its section before the holder
        // check, and that offset indexes the record's video list.
        int linkIndex = LikeRecordsActivity.getBaseDelegateAdapter(activity).findOffsetPosition(position);
        if (!(holder instanceof VideoGridAdapter2)) {
            return;
        }
        Videos likeRecords = (Videos) ((VideoGridAdapter2) holder).data;
        // A click is dropped unless the holder is a VideoGridAdapter2 with a non-null record whose
        // video list holds the offset, e.g. offset 2 needs at least 3 videos.
        if (likeRecords == null || likeRecords.getVideos() == null || linkIndex < 0 || likeRecords.getVideos().size() <= linkIndex) {
            return;
        }
        // The first click outside multi-select clears any old selection, switches the mode on and
        // rebuilds the options menu before the toggle, so that first click already selects an
        // item.
        if (!LikeRecordsActivity.isManySelect(activity)) {
            LikeRecordsActivity.dispatchClearSelectedRecords(activity);
            LikeRecordsActivity.setManySelect(activity, true);
            activity.supportInvalidateOptionsMenu();
        }
        LikeRecordsActivity.dispatchToggleRecordSelection(activity, likeRecords, linkIndex, holder);
    }

    @Override
    public void onSecondaryAction() {
        LikeRecordsActivity.dispatchShowDeleteSelectedConfirm(activity);
    }

    @Override
    public void onPrimaryAction() {
        LikeRecordsActivity activity = this.activity;
        // Leaving multi-select clears the selection before the flag is reset, then the menu is
        // rebuilt.
        LikeRecordsActivity.dispatchClearSelectedRecords(activity);
        LikeRecordsActivity.setManySelect(activity, false);
        activity.supportInvalidateOptionsMenu();
    }

    @Override
    public void onDismissAction() {
        LikeRecordsActivity.dispatchShowDeleteAllConfirm(activity);
    }
}
