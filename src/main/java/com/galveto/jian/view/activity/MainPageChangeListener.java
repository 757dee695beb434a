/*
 * Keeps MainActivity in step with ViewPager page changes. For each selected page it selects the
 * matching bottom navigation item and posts on the event bus, under "shortDramaVisibility",
 * whether page 3 is showing. It calls hideDnsStatusToastNow2 for every page except 0. The scroll
 * callbacks do nothing.
 */
package com.galveto.jian.view.activity;

import androidx.viewpager.widget.ViewPager;

import bus.EventBus;

public final class MainPageChangeListener implements ViewPager.OnPageChangeListener {
    public final MainActivity activity;

    public MainPageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(int position) {
        MainActivity activity = this.activity;
        MainActivity.selectBottomNavigationNow(activity, position);
        EventBus.getInstance().post(position == 3, "shortDramaVisibility");
        if (position != 0) {
            MainActivity.hideDnsStatusToastNow2(activity);
        }
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
