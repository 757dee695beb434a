/*
 * Butter Knife binding for MenuHomeFragment. The constructor looks up the three view fields and
 * four clickable views in the inflated layout, failing on any missing view. It gives each
 * clickable view a MenuHomeClickListener, and unbind clears the same fields and listeners.
 */
package com.galveto.jian.view.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveto.jian.R;
import com.galveto.jian.view.view.NoScrollViewPager;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class MenuHomeFragment_ViewBinding implements Unbinder {
  private MenuHomeFragment target;

  /**
   * Kept so unbind can detach the click listeners it set.
   */
  private View searchEditView;

  private View allVideosView;

  private View playerRecordsView;

  private View likeRecordsView;

  @UiThread
  public MenuHomeFragment_ViewBinding(MenuHomeFragment target, View source) {
    this.target = target;

    View view;
    // Throws, naming the field, if the view is missing or of the wrong type.
    target.mainSmartTabLayout = Utils.findRequiredViewAsType(source, R.id.main_tabLayout, "field 'mainSmartTabLayout'", SmartTabLayout.class);
    target.mainViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mainViewPager'", NoScrollViewPager.class);
    target.homeHeaderSubtitle = Utils.findRequiredViewAsType(source, R.id.home_header_subtitle, "field 'homeHeaderSubtitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.search_edit, "method 'onViewClicked'");
    searchEditView = view;
    // Each listener gets the fragment and a distinct index, 0 to 3 in binding order.
    view.setOnClickListener(new MenuHomeClickListener(target, 0));
    view = Utils.findRequiredView(source, R.id.all_videos_text, "method 'onViewClicked'");
    allVideosView = view;
    view.setOnClickListener(new MenuHomeClickListener(target, 1));
    view = Utils.findRequiredView(source, R.id.player_records_text, "method 'onViewClicked'");
    playerRecordsView = view;
    view.setOnClickListener(new MenuHomeClickListener(target, 2));
    view = Utils.findRequiredView(source, R.id.like_records_text, "method 'onViewClicked'");
    likeRecordsView = view;
    view.setOnClickListener(new MenuHomeClickListener(target, 3));
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuHomeFragment target = this.target;
    // A second unbind throws, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these makes the fragment's null checks skip view work after unbinding.
    target.mainSmartTabLayout = null;
    target.mainViewPager = null;
    target.homeHeaderSubtitle = null;

    searchEditView.setOnClickListener(null);
    searchEditView = null;
    allVideosView.setOnClickListener(null);
    allVideosView = null;
    playerRecordsView.setOnClickListener(null);
    playerRecordsView = null;
    likeRecordsView.setOnClickListener(null);
    likeRecordsView = null;
  }
}
