/*
 * Restyles the home tabs whenever the pager selects a page, passing the new page index to the
 * fragment.
 */
package com.galveto.jian.view.fragment;

import androidx.viewpager.widget.ViewPager;

public final class HomePageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	public HomePageChangeListener(MenuHomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onPageSelected(int position) {
		MenuHomeFragment.applyHomeTabStyles(fragment, position);
	}
	
	public final MenuHomeFragment fragment;
}
