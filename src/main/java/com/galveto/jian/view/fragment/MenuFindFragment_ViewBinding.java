/*
 * Butter Knife binding for MenuFindFragment: the constructor looks up four required views in the
 * inflated layout, including two ActionButton instances, and assigns them to the fragment's
 * fields; unbind drops the target and clears all four fields so the fragment keeps no views past
 * teardown.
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

import widget.ActionButton;

public class MenuFindFragment_ViewBinding implements Unbinder {
    private MenuFindFragment target;

    @UiThread
    public MenuFindFragment_ViewBinding(MenuFindFragment target, View source) {
        this.target = target;
        // Each lookup fails with an error naming the field when the id is missing or the view has
        // a different type.
        target.dataRecyclerView = Utils.findRequiredViewAsType(source, R.id.data_recycler_view,
                "field 'dataRecyclerView'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.header_refresh_layout,
                "field 'refreshLayout'", SmartRefreshLayout.class);
        target.flbt = Utils.findRequiredViewAsType(source, R.id.flbt,
                "field 'flbt'", ActionButton.class);
        target.folderOpenButton = Utils.findRequiredViewAsType(source, R.id.folder_open_button,
                "field 'folderOpenButton'", ActionButton.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MenuFindFragment target = this.target;
        // Unbinding twice throws, because the target was already set to null by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before its fields, so a repeat call fails at the check above.
        this.target = null;
        target.dataRecyclerView = null;
        target.refreshLayout = null;
        target.flbt = null;
        target.folderOpenButton = null;
    }
}
