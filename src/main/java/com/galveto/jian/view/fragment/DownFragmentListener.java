/*
 * Single callback object for a downloads fragment. List taps, long presses and an activity result
 * each pass straight to one of the fragment's static handlers, so one instance can be registered
 * for all three.
 */
package com.galveto.jian.view.fragment;

import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.ui.list.ItemClickListener2;
import app.ui.list.ItemLongClickListener;
import app.ui.list.ViewBinder;

public final class DownFragmentListener implements ItemLongClickListener, ActivityResultCallback, ItemClickListener2 {
	public DownFragmentListener(DownFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(ViewBinder viewBinder, View view, int action) {
		DownFragment.handleItemLongClick(fragment, viewBinder, view, action);
	}

	@Override
	public void onActivityResult(Object result) {
		// The raw result is cast to ActivityResult, so this object must only be registered with a
		// launcher that delivers that type. Any other type throws ClassCastException.
		DownFragment.handleActivityResult(fragment, (ActivityResult) result);
	}

	@Override
	public void onItemLongClick(ViewBinder viewBinder, View view, int action) {
		DownFragment.handleItemClick(fragment, viewBinder, view, action);
	}

	public final DownFragment fragment;
}
