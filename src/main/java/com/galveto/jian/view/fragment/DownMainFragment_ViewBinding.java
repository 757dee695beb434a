/*
 * Looks up DownMainFragment's tab strip, pager and toolbar in an inflated layout and assigns them
 * to its fields; unbind nulls them again. Each lookup is required, so a layout missing any of the
 * three ids fails at bind time rather than later.
 */
package com.galveto.jian.view.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveto.jian.R;
import com.galveto.jian.view.view.NoScrollViewPager;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class DownMainFragment_ViewBinding implements Unbinder {
  private DownMainFragment target;

  @UiThread
  public DownMainFragment_ViewBinding(DownMainFragment target, View source) {
    this.target = target;

    target.mainSmartTabLayout = Utils.findRequiredViewAsType(source, R.id.main_smart_tab, "field 'mainSmartTabLayout'", SmartTabLayout.class);
    target.mainViewPager = Utils.findRequiredViewAsType(source, R.id.main_ViewPage, "field 'mainViewPager'", NoScrollViewPager.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DownMainFragment target = this.target;
    // Unbinding twice throws, because the first call clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mainSmartTabLayout = null;
    target.mainViewPager = null;
    target.toolbar = null;
  }
}
