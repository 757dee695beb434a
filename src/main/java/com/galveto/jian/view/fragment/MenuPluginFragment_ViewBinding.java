/*
 * Binds the plugin fragment's four views by id and clears them again on unbind. Each lookup is
 * required, so a missing id or a view of the wrong type fails during binding rather than later.
 */
package com.galveto.jian.view.fragment;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveto.jian.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MenuPluginFragment_ViewBinding implements Unbinder {
  private MenuPluginFragment target;

  @UiThread
  public MenuPluginFragment_ViewBinding(MenuPluginFragment target, View source) {
    this.target = target;

    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.webImage = Utils.findRequiredViewAsType(source, R.id.iv_web_plugin, "field 'webImage'", AppCompatImageView.class);
    target.dataRecyclerView = Utils.findRequiredViewAsType(source, R.id.data_recycler_view, "field 'dataRecyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuPluginFragment target = this.target;
    // A second unbind throws, because the first call drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields stops the fragment from holding views of a discarded layout.
    target.etSearch = null;
    target.webImage = null;
    target.dataRecyclerView = null;
    target.refreshLayout = null;
  }
}
