/*
 * Looks up DownFragment's list view and empty-state view in an inflated layout, stores them in the
 * fragment's fields, and on unbind nulls those fields so the fragment no longer holds the views.
 */
package com.galveto.jian.view.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveto.jian.R;

public class DownFragment_ViewBinding implements Unbinder {
  private DownFragment target;

  @UiThread
  public DownFragment_ViewBinding(DownFragment target, View source) {
    this.target = target;

    target.dataRecyclerView = Utils.findRequiredViewAsType(source, R.id.data_rv, "field 'dataRecyclerView'", RecyclerView.class);
    target.emptyState = Utils.findRequiredView(source, R.id.empty_state_ll, "field 'emptyState'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DownFragment target = this.target;
    // A second unbind throws, because the first call already cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dataRecyclerView = null;
    target.emptyState = null;
  }
}
