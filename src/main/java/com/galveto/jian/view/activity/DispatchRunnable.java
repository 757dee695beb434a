/*
 * Defers a notifyItemRangeInserted(start, count) call to one of three list owners chosen by kind:
 * 0 for AllVideosActivity, 1 for HomeVideosFragment, and any other value for
 * PluginAllVideosFragment. target must match kind, or the cast throws ClassCastException when the
 * runnable runs.
 */
package com.galveto.jian.view.activity;

import androidx.recyclerview.widget.RecyclerView;

import com.galveto.jian.view.fragment.HomeVideosFragment;
import com.galveto.jian.view.fragment.PluginAllVideosFragment;

public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final int start;
    public final int count;

    public DispatchRunnable(Object target, int start, int count, int kind) {
        this.kind = kind;
        this.target = target;
        this.start = start;
        this.count = count;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                AllVideosActivity.invokeNotifyItemRangeInserted(((AllVideosActivity) target), start, count);
                break;
            }
            case 1: {
                RecyclerView.Adapter ad = ((HomeVideosFragment) target).adapter;
                // If the fragment's adapter is still null when this runs, the insert notice is
                // dropped.
                if (ad != null) ad.notifyItemRangeInserted(start, count);
                break;
            }
            default: {
                RecyclerView.Adapter ad = ((PluginAllVideosFragment) target).adapter;
                if (ad != null) ad.notifyItemRangeInserted(start, count);
                break;
            }
        }
    }
}
