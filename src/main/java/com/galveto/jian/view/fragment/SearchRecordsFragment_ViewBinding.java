/*
 * Looks up the fragment's recycler view and refresh layout by id in the given root view and stores
 * them in its fields; unbind clears them so the fragment stops holding the views. Calling unbind
 * twice throws.
 */
package com.galveto.jian.view.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveto.jian.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class SearchRecordsFragment_ViewBinding implements Unbinder {
    private SearchRecordsFragment target;

    @UiThread
    public SearchRecordsFragment_ViewBinding(SearchRecordsFragment target, View source) {
        this.target = target;

        target.dataRecyclerView = Utils.findRequiredViewAsType(source, R.id.data_recycler_view, "field 'dataRecyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SearchRecordsFragment target = this.target;
        // target is null only after an earlier unbind.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        this.target = null;

        target.dataRecyclerView = null;
        target.refreshLayout = null;
    }
}
