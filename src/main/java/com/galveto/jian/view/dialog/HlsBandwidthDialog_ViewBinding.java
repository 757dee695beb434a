package com.galveto.jian.view.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveto.jian.R;

/**
 * Binding for HlsBandwidthDialog, in the form ButterKnife generates.
 */
public class HlsBandwidthDialog_ViewBinding implements Unbinder {
  private HlsBandwidthDialog target;

  @UiThread
  public HlsBandwidthDialog_ViewBinding(HlsBandwidthDialog target, View source) {
    this.target = target;

    target.hlsBandwidthRecyclerView = Utils.findRequiredViewAsType(source, R.id.hls_bandwidth_recyclerView, "field 'hlsBandwidthRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HlsBandwidthDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hlsBandwidthRecyclerView = null;
  }
}
