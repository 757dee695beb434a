/*
 * Connects LoadingCover's text view field to the inflated cover layout for ButterKnife and clears
 * the field again on unbind.
 */
package com.galveto.jian.view.video.cover;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveto.jian.R;

public class LoadingCover_ViewBinding implements Unbinder {
  private LoadingCover target;

  @UiThread
  public LoadingCover_ViewBinding(LoadingCover target, View source) {
    this.target = target;

    // The lookup throws if the layout lacks this view or the view is of another type.
    target.coverPlayerLoadingViewTextview = Utils.findRequiredViewAsType(source, R.id.cover_player_loading_view_textview, "field 'coverPlayerLoadingViewTextview'", AppCompatTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoadingCover target = this.target;
    // A second unbind throws, so each binding must be unbound exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coverPlayerLoadingViewTextview = null;
  }
}
