/*
 * Binds PlayerRecordsActivity's toolbar, list, refresh layout, empty-state views and back-to-top
 * button by id from a source view, which defaults to the window's decor view. Every lookup is
 * required, so a layout that lacks any of these ids fails at bind time.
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

public class PlayerRecordsActivity_ViewBinding implements Unbinder {
  private PlayerRecordsActivity target;

  @UiThread
  public PlayerRecordsActivity_ViewBinding(PlayerRecordsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayerRecordsActivity_ViewBinding(PlayerRecordsActivity target, View source) {
    this.target = target;

    // A missing id or a view of the wrong class makes the lookup fail, and the quoted field name
    // appears in the failure.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.dataRecyclerView = Utils.findRequiredViewAsType(source, R.id.dataRecyclerView, "field 'dataRecyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.emptyState = Utils.findRequiredView(source, R.id.empty_state, "field 'emptyState'");
    target.emptyAction = Utils.findRequiredView(source, R.id.empty_action, "field 'emptyAction'");
    target.backTopButton = Utils.findRequiredViewAsType(source, R.id.backTopButton, "field 'backTopButton'", AppCompatImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayerRecordsActivity target = this.target;
    // Because target is cleared on the first call, a second unbind stops here and leaves the
    // activity's fields untouched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All six bound fields are nulled, so the activity no longer holds views from its layout after
    // unbinding.
    target.toolbar = null;
    target.dataRecyclerView = null;
    target.refreshLayout = null;
    target.emptyState = null;
    target.emptyAction = null;
    target.backTopButton = null;
  }
}
