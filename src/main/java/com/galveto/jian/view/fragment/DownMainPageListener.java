/*
 * Leaves selection mode whenever the ViewPager selects another page. Scroll progress and
 * scroll-state callbacks are ignored on purpose.
 */
package com.galveto.jian.view.fragment;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.galveto.jian.base.SelectEvent;

import bus.EventBus;

/** 切换页面时退出选择模式。 */
public final class DownMainPageListener implements ViewPager.OnPageChangeListener {
    public final DownMainFragment fragment;

    public DownMainPageListener(DownMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPageScrollStateChanged(int position) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        DownMainFragment host = fragment;
        // Nothing happens outside selection mode. Inside it, the mode is cleared, the options menu
        // is invalidated so it is rebuilt, and SELECT_CLOSE is posted to onSelect subscribers. The
        // activity must be an AppCompatActivity for the cast.
        if (DownMainFragment.isInSelectMode(host)) {
            DownMainFragment.clearSelectMode(host);
            ((AppCompatActivity) host.getActivity()).supportInvalidateOptionsMenu();
            EventBus.getInstance().post(new SelectEvent("SELECT_CLOSE"), "onSelect");
        }
    }
}
