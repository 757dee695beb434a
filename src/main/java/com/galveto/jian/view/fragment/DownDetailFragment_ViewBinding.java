/*
 * Connects DownDetailFragment's RecyclerView and Toolbar fields to their views in an inflated
 * layout, and sets both back to null in unbind. A required view that is missing or has the wrong
 * type makes binding fail right away.
 */
package com.galveto.jian.view.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveto.jian.R;

public class DownDetailFragment_ViewBinding implements Unbinder {
  private DownDetailFragment target;

  @UiThread
  public DownDetailFragment_ViewBinding(DownDetailFragment target, View source) {
    this.target = target;

    target.dataRecyclerView = Utils.findRequiredViewAsType(source, R.id.dataRecyclerView, "field 'dataRecyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownDetailFragment target = this.target;
    // Calling unbind a second time throws instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dataRecyclerView = null;
    target.toolbar = null;
  }
}
