/*
 * Connects DownCompleteFragment's two view fields to their views in an inflated layout and clears
 * them in unbind. Missing views fail right away at binding time, not later at first use.
 */
package com.galveto.jian.view.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveto.jian.R;

public class DownCompleteFragment_ViewBinding implements Unbinder {
  private DownCompleteFragment target;

  @UiThread
  public DownCompleteFragment_ViewBinding(DownCompleteFragment target, View source) {
    this.target = target;

    // Throws if the layout lacks the id or if the view has the wrong type.
    target.dataRecyclerView = Utils.findRequiredViewAsType(source, R.id.dataRecyclerView, "field 'dataRecyclerView'", RecyclerView.class);
    target.emptyState = Utils.findRequiredView(source, R.id.emptyState, "field 'emptyState'");
  }

  @Override
  @CallSuper
  public void unbind() {
    DownCompleteFragment target = this.target;
    // A binding can be released once only; a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dataRecyclerView = null;
    target.emptyState = null;
  }
}
