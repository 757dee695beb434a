/*
 * Finds the six views of the liked-records layout and stores them in the activity's bound fields,
 * then sets them back to null on unbind. The one-argument constructor searches the window's decor
 * view, while the two-argument one searches any given root. A missing id or a view of the wrong
 * type makes the lookup throw, and the description string names the field in that message.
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

public class LikeRecordsActivity_ViewBinding implements Unbinder {
  private LikeRecordsActivity target;

  @UiThread
  public LikeRecordsActivity_ViewBinding(LikeRecordsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LikeRecordsActivity_ViewBinding(LikeRecordsActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.dataRecyclerView = Utils.findRequiredViewAsType(source, R.id.dataRecyclerView, "field 'dataRecyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.emptyState = Utils.findRequiredView(source, R.id.emptyState, "field 'emptyState'");
    target.emptyAction = Utils.findRequiredView(source, R.id.emptyAction, "field 'emptyAction'");
    target.backTopButton = Utils.findRequiredViewAsType(source, R.id.backTopButton, "field 'backTopButton'", AppCompatImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LikeRecordsActivity target = this.target;
    // target serves as the bound flag: the first unbind nulls it, so a second call throws, and
    // clearing the fields lets the activity stop holding its views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.dataRecyclerView = null;
    target.refreshLayout = null;
    target.emptyState = null;
    target.emptyAction = null;
    target.backTopButton = null;
  }
}
