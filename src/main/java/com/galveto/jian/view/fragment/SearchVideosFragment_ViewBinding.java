/*
 * Binds the fragment's four annotated view fields from the inflated layout, and clears them again
 * on unbind.
 */
package com.galveto.jian.view.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveto.jian.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class SearchVideosFragment_ViewBinding implements Unbinder {
    private SearchVideosFragment target;

    @UiThread
    public SearchVideosFragment_ViewBinding(SearchVideosFragment target, View source) {
        this.target = target;

        // Each lookup fails at once if the id is missing or has the wrong type, so a layout change
        // shows up when the binding is created.
        target.dataRecyclerView = Utils.findRequiredViewAsType(source, R.id.data_recycler_view, "field 'dataRecyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.smart_refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
        target.webviewsRelativeLayout = Utils.findRequiredViewAsType(source, R.id.webviews_relative_layout, "field 'webviewsRelativeLayout'", RelativeLayout.class);
        target.searchBackTopButton = Utils.findRequiredViewAsType(source, R.id.search_back_top_button, "field 'searchBackTopButton'", AppCompatImageButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchVideosFragment target = this.target;
        if (target == null) {
            // A second unbind throws, because target is nulled on the first one.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.dataRecyclerView = null;
        target.refreshLayout = null;
        target.webviewsRelativeLayout = null;
        target.searchBackTopButton = null;
    }
}
