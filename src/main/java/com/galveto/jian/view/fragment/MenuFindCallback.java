/*
 * One object serves MenuFindFragment both as the long-click listener for list items and as the
 * callback of an activity-result launcher. Each event is forwarded, together with the fragment, to
 * a static handler there.
 */
package com.galveto.jian.view.fragment;

import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.ui.list.ItemLongClickListener;
import app.ui.list.ViewBinder;

public final class MenuFindCallback implements ActivityResultCallback, ItemLongClickListener {
    public final MenuFindFragment fragment;

    public MenuFindCallback(MenuFindFragment fragment) {
        this.fragment = fragment;
    }

    @Override // app.ui.list.ItemLongClickListener
    public void onItemLongClick(ViewBinder viewBinder, View view, int i) {
        MenuFindFragment.onPluginItemLongClick(this.fragment, viewBinder, view, i);
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public void onActivityResult(Object obj) {
        // The cast assumes the launcher delivers an ActivityResult; a launcher with any other
        // result type would throw ClassCastException here.
        MenuFindFragment.handleActivityResult(this.fragment, (ActivityResult) obj);
    }
}
