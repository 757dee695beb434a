/*
 * Click handler for the home fragment's views that forwards each click to onViewClicked. The
 * debouncing base class routes clicks through doClick and drops rapid repeats.
 */
package com.galveto.jian.view.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class MenuHomeClickListener extends DebouncingOnClickListener {
	@Override
	public final void doClick(View v) {
		// Every mode takes the same path, so the stored mode does not change the behaviour.
		switch (mode) {
			case 0:
				fragment.onViewClicked(v);
				break;

			case 1:
				fragment.onViewClicked(v);
				break;

			case 2:
				fragment.onViewClicked(v);
				break;

			default:
				fragment.onViewClicked(v);
				break;
		}
	}

	public MenuHomeClickListener(MenuHomeFragment fragment, int action) {
		this.mode = action;
		this.fragment = fragment;
	}

	public final int mode;
	public final MenuHomeFragment fragment;
}
