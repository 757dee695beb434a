/*
 * Receives list click and long-click events and forwards each, with its binder, view and position,
 * to a static handler on the owning DownCompleteAllFragment.
 */
package com.galveto.jian.view.fragment;

import android.view.View;

import app.ui.list.ItemClickListener2;
import app.ui.list.ItemLongClickListener;
import app.ui.list.ViewBinder;

public final class DownCompleteAllItemListener implements ItemClickListener2, ItemLongClickListener {
    public final DownCompleteAllFragment fragment;

    public DownCompleteAllItemListener(DownCompleteAllFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(ViewBinder vb, View view, int pos) {
        // The fragment is passed explicitly because the handlers are static.
        DownCompleteAllFragment.onItemLongClick(this.fragment, vb, view, pos);
    }

    @Override
    public void onItemLongClick(ViewBinder vb, View view, int pos) {
        DownCompleteAllFragment.onItemClick(this.fragment, vb, view, pos);
    }
}
