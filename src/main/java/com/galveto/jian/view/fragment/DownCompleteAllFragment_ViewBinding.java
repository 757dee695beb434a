/*
 * Fills the four bound view fields of DownCompleteAllFragment from the inflated view, and sets
 * them back to null on unbind.
 */
package com.galveto.jian.view.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveto.jian.R;

public class DownCompleteAllFragment_ViewBinding implements Unbinder {
    private DownCompleteAllFragment target;

    @UiThread
    public DownCompleteAllFragment_ViewBinding(DownCompleteAllFragment target, View source) {
        this.target = target;

        // Each lookup is required: a missing view or one of the wrong type throws instead of
        // leaving the field null.
        target.dataRecyclerView = Utils.findRequiredViewAsType(source, R.id.dataRecyclerView, "field 'dataRecyclerView'", RecyclerView.class);
        target.downloadSearchEdit = Utils.findRequiredViewAsType(source, R.id.downloadSearchEdit, "field 'downloadSearchEdit'", AppCompatEditText.class);
        target.downloadSearchClear = Utils.findRequiredView(source, R.id.downloadSearchClear, "field 'downloadSearchClear'");
        target.emptyState = Utils.findRequiredView(source, R.id.emptyState, "field 'emptyState'");
    }

    @Override
    @CallSuper
    public void unbind() {
        DownCompleteAllFragment target = this.target;
        // A second unbind throws, because the target reference is already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // With these fields null, the fragment's null checks in updateEmptyState,
        // reloadCompleteGroups and the search setup make later calls return early.
        target.dataRecyclerView = null;
        target.downloadSearchEdit = null;
        target.downloadSearchClear = null;
        target.emptyState = null;
    }
}
