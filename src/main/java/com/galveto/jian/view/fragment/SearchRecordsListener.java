/*
 * Passes three listener events to SearchRecordsFragment's static handlers, with the fragment first
 * and every other argument unchanged. One instance can therefore be the refresh, click and
 * long-click listener of the records list.
 */
package com.galveto.jian.view.fragment;

import android.view.View;

import app.ui.list.ItemClickListener;
import app.ui.list.ItemLongClickListener;
import app.ui.list.ViewBinder;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public final class SearchRecordsListener implements OnRefreshListener, ItemLongClickListener, ItemClickListener {

    public final SearchRecordsFragment fragment;

    public SearchRecordsListener(SearchRecordsFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        SearchRecordsFragment.onRecordsRefresh(fragment, refreshLayout);
    }

    @Override
    public void onItemClick2(ViewBinder binder, View itemView, int position) {
        SearchRecordsFragment.onRecordClick(fragment, binder, itemView, position);
    }

    @Override
    public void onItemLongClick(ViewBinder binder, View itemView, int position) {
        SearchRecordsFragment.onRecordLongClick(fragment, binder, itemView, position);
    }
}
