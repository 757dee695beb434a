/*
 * Butter Knife binding for HomeVideosFragment: the constructor looks up its three required views
 * in the inflated layout and assigns them to the fragment's fields, and unbind clears them again
 * so the fragment holds no view references after teardown.
 */
package com.galveto.jian.view.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveto.jian.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class HomeVideosFragment_ViewBinding implements Unbinder {
    private HomeVideosFragment target;

    @UiThread
    public HomeVideosFragment_ViewBinding(HomeVideosFragment target, View source) {
        this.target = target;
        // findRequiredViewAsType fails with an error naming the field when an id is missing or the
        // view has another type.
        target.dataRecyclerView = Utils.findRequiredViewAsType(source, R.id.data_recycler_view,
                "field 'dataRecyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.header_refresh_layout,
                "field 'refreshLayout'", SmartRefreshLayout.class);
        target.homeVideosBackTopButton = Utils.findRequiredViewAsType(source, R.id.home_videos_back_top_button,
                "field 'homeVideosBackTopButton'", AppCompatImageButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeVideosFragment target = this.target;
        // A second unbind call throws, because the target has already been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // After this, the fragment's null checks on these fields guard any late callbacks.
        target.dataRecyclerView = null;
        target.refreshLayout = null;
        target.homeVideosBackTopButton = null;
    }
}
