/*
 * Binds the fragment's RecyclerView, SmartRefreshLayout and RelativeLayout by id into its fields
 * when constructed, and clears them on unbind. findRequiredViewAsType fails when a view is missing
 * from the layout or has another type.
 */
package com.galveto.jian.view.fragment;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveto.jian.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class PluginAllVideosFragment_ViewBinding implements Unbinder {
  private PluginAllVideosFragment target;

  @UiThread
  public PluginAllVideosFragment_ViewBinding(PluginAllVideosFragment target, View source) {
    this.target = target;

    target.dataRecyclerView = Utils.findRequiredViewAsType(source, R.id.data_recyclerView, "field 'dataRecyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.relativeLayout_web = Utils.findRequiredViewAsType(source, R.id.relativeLayout_web, "field 'relativeLayout_web'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PluginAllVideosFragment target = this.target;
    // The target is cleared on the first call, so a second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dataRecyclerView = null;
    target.refreshLayout = null;
    target.relativeLayout_web = null;
  }
}
