/*
 * Fills a SourceSwitchDialog's four view fields from an inflated layout and clears them again. The
 * constructor looks up each view by id and fails when one is missing or has the wrong type. unbind
 * nulls the same fields and may run only once.
 */
package com.galveto.jian.view.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveto.jian.R;

public class SourceSwitchDialog_ViewBinding implements Unbinder {
  private SourceSwitchDialog target;

  @UiThread
  public SourceSwitchDialog_ViewBinding(SourceSwitchDialog target, View source) {
    this.target = target;

    // The quoted text names the field in the error raised when the view cannot be found.
    target.dialogBack = Utils.findRequiredViewAsType(source, R.id.dialog_back, "field 'dialogBack'", AppCompatTextView.class);
    target.dialogTitle = Utils.findRequiredViewAsType(source, R.id.dialog_title, "field 'dialogTitle'", AppCompatTextView.class);
    target.dialogSubtitle = Utils.findRequiredViewAsType(source, R.id.dialog_subtitle, "field 'dialogSubtitle'", AppCompatTextView.class);
    target.sourceRecycler = Utils.findRequiredViewAsType(source, R.id.source_recycler, "field 'sourceRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SourceSwitchDialog target = this.target;
    // A second call fails here because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dialogBack = null;
    target.dialogTitle = null;
    target.dialogSubtitle = null;
    target.sourceRecycler = null;
  }
}
