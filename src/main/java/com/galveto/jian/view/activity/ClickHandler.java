/*
 * Routes clicks for six unrelated screens through one listener class. The int kind picks the
 * handler, and the four Object fields carry that handler's arguments, which are cast back to their
 * real types when the click arrives. Kinds 0 to 4 call a static activity or fragment method, or a
 * ForumAdapter method, with the stored arguments. Any other kind, which the second constructor
 * always uses, runs source selection on a SourceSwitchAdapter. The stored objects must match the
 * kind's casts, or onClick throws ClassCastException.
 */
package com.galveto.jian.view.activity;

import android.app.Dialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import app.ui.SourceSwitchAdapter;
import app.ui.SourceSwitchRunnable;
import app.ui.SourceViewHolder;
import app.ui.list.ForumAdapter;

import com.galveto.jian.base.Forum;
import com.galveto.jian.base.Videos;
import com.galveto.jian.view.fragment.DownFragment;
import com.galveto.jian.view.fragment.MenuShortDramaFragment;
import com.google.android.material.switchmaterial.SwitchMaterial;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class ClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object owner;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * The arguments are stored in order: obj2 goes to first, obj3 to second and the callback to
     * third. The kind given here decides how onClick reads them.
     */
    public ClickHandler(Object obj, Object obj2, Object obj3, KeyEvent.Callback callback, int i) {
        this.kind = i;
        this.owner = obj;
        this.first = obj2;
        this.second = obj3;
        this.third = callback;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                WebPluginActivity.onToggleRowClick((WebPluginActivity) this.owner, (String) this.first, (SwitchMaterial) this.second, (TextView) this.third, view);
                break;
            case 1:
                WebPluginActivity.runJumpWarningConfirm((WebPluginActivity) this.owner, (String) this.first, (String) this.second, (Dialog) this.third, view);
                break;
            case 2:
                DownFragment.dismissPathDialogAndOpenFileDialog((DownFragment) this.owner, (BottomSheetDialog) this.first, (AlertDialog) this.second, (AppCompatTextView) this.third, view);
                break;
            case 3:
                MenuShortDramaFragment.expandShortCommentInput((MenuShortDramaFragment) this.owner, (View) this.first, (EditText) this.second, (TextView) this.third, view);
                break;
            // Unlike the other cases, this one calls an instance method on the adapter held in
            // owner, and it does not pass the clicked view.
            case 4:
                ((ForumAdapter) this.owner).onUpClicked((Forum) this.first, (AppCompatImageView) this.second, (TextView) this.third);
                break;
            // This covers every kind other than 0 to 4, including 5 from the second constructor.
            // Here first holds the source name, second the view holder and third the Videos.
            default:
                SourceSwitchAdapter sourceSwitchAdapter = (SourceSwitchAdapter) this.owner;
                SourceViewHolder sourceViewHolder = (SourceViewHolder) this.second;
                String sourceName = (String) this.first;
                Videos videos = (Videos) this.third;
                // The ready flag acts as a latch on the adapter, so once it is set, later clicks
                // on any of its rows do nothing here until something else clears it.
                if (!sourceSwitchAdapter.ready) {
                    sourceSwitchAdapter.ready = true;
                    int previous = sourceSwitchAdapter.selectedIndex;
                    int adapterPosition = sourceViewHolder.getAdapterPosition();
                    // getAdapterPosition returns -1 when the holder has no position. In that case
                    // the selection stays as it was, but the delayed switch below is still posted.
                    if (adapterPosition != -1) {
                        sourceSwitchAdapter.selectedIndex = adapterPosition;
                        // The old row is refreshed only if it is a valid position. For example,
                        // with previous 2 and a tap on row 5, rows 2 and 5 rebind, while a
                        // previous of -1 rebinds row 5 alone.
                        if (previous >= 0 && previous < sourceSwitchAdapter.getItemCount()) {
                            sourceSwitchAdapter.notifyItemChanged(previous);
                        }
                        sourceSwitchAdapter.notifyItemChanged(sourceSwitchAdapter.selectedIndex);
                    }
                    // The source switch runs 120 ms later on the row view's handler, after both
                    // row refreshes have been queued.
                    sourceViewHolder.itemView.postDelayed(new SourceSwitchRunnable(sourceSwitchAdapter, sourceName, videos, 0), 120L);
                    break;
                }
                break;
        }
    }

    /**
     * This constructor fixes kind 5, and it takes the holder before the name even though the
     * holder is stored in second.
     */
    public ClickHandler(SourceSwitchAdapter sourceSwitchAdapter, SourceViewHolder sourceViewHolder, String sourceName, Videos videos) {
        this.kind = 5;
        this.owner = sourceSwitchAdapter;
        this.second = sourceViewHolder;
        this.first = sourceName;
        this.third = videos;
    }
}
