/*
 * Adapts list item taps for a completed-downloads fragment: a tap toggles the item's selection and
 * a long press opens its download, each by passing the binder, view and position to the fragment's
 * static helpers.
 */
package com.galveto.jian.view.fragment;

import android.view.View;

import app.ui.list.ItemClickListener2;
import app.ui.list.ItemLongClickListener;
import app.ui.list.ViewBinder;

public final class DownCompleteListener implements ItemLongClickListener, ItemClickListener2 {
	public DownCompleteListener(DownCompleteFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(ViewBinder viewBinder, View view, int i) {
		DownCompleteFragment.callToggleSelect(fragment, viewBinder, view, i);
	}

	@Override
	public void onItemLongClick(ViewBinder viewBinder, View view, int i) {
		DownCompleteFragment.callOpenDownload(fragment, viewBinder, view, i);
	}

	public final DownCompleteFragment fragment;
}
