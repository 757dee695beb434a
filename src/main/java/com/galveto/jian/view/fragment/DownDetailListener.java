/*
 * Routes taps, long presses and toolbar menu clicks from a download-detail screen to the
 * fragment's static helpers. A tap toggles selection, a long press opens the download, and a menu
 * click goes to the fragment's menu handler.
 */
package com.galveto.jian.view.fragment;

import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import app.ui.list.ItemClickListener2;
import app.ui.list.ItemLongClickListener;
import app.ui.list.ViewBinder;

public final class DownDetailListener implements ItemLongClickListener, ItemClickListener2, Toolbar.OnMenuItemClickListener {
	public DownDetailListener(DownDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(ViewBinder viewBinder, View view, int action) {
		DownDetailFragment.callToggleSelect(fragment, viewBinder, view, action);
	}

	@Override
	public void onItemLongClick(ViewBinder viewBinder, View view, int action) {
		DownDetailFragment.callOpenDownload(fragment, viewBinder, view, action);
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// Returns the fragment's answer, which tells the toolbar whether the menu item was
		// consumed.
		return DownDetailFragment.callHandleMenuItem(fragment, item);
	}

	public final DownDetailFragment fragment;
}
