/*
 * Fills the four view fields of a MenuVipFragment from source by id, and nulls them again in
 * unbind. Each lookup throws IllegalStateException through ButterKnife Utils if the id is missing
 * or the view is of another class. unbind may run only once: it clears target first, so a second
 * call throws.
 */
package com.galveto.jian.view.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveto.jian.view.view.NoScrollViewPager;

public class MenuVipFragment_ViewBinding implements Unbinder {
  private MenuVipFragment target;

  /**
   * No click listeners are installed here, so unbind has only fields to clear.
   */
  @UiThread
  public MenuVipFragment_ViewBinding(MenuVipFragment target, View source) {
    this.target = target;

    target.viewPager = Utils.findRequiredViewAsType(source, 2131298967, "field 'viewPager'", NoScrollViewPager.class);
    target.searchImageView = Utils.findRequiredViewAsType(source, 2131298513, "field 'searchImageView'", AppCompatImageView.class);
    target.loadingIndicator = Utils.findRequiredViewAsType(source, 2131298979, "field 'loadingIndicator'", ProgressBar.class);
    target.contentContainer = Utils.findRequiredViewAsType(source, 2131296618, "field 'contentContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuVipFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.searchImageView = null;
    target.loadingIndicator = null;
    target.contentContainer = null;
  }
}
