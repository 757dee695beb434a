/*
 * Looks up the toolbar, video list, refresh layout and back-to-top button of an AllVideosActivity
 * and stores them in its fields, then clears those fields again in unbind. Each lookup is
 * required, so a missing view or one of the wrong type throws during construction instead of
 * leaving a null field.
 */
package com.galveto.jian.view.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveto.jian.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class AllVideosActivity_ViewBinding implements Unbinder {
  private AllVideosActivity target;

  @UiThread
  public AllVideosActivity_ViewBinding(AllVideosActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AllVideosActivity_ViewBinding(AllVideosActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.dataRecyclerView = Utils.findRequiredViewAsType(source, R.id.data_recycler_view, "field 'dataRecyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.backTopButton = Utils.findRequiredViewAsType(source, R.id.back_top_btn, "field 'backTopButton'", AppCompatImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllVideosActivity target = this.target;
    // A second unbind call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.dataRecyclerView = null;
    target.refreshLayout = null;
    target.backTopButton = null;
  }
}
