/*
 * Passes the two click gestures of a list on AllVideosActivity to that activity's static handlers,
 * unchanged, with the adapter, view and position.
 */
package com.galveto.jian.view.activity;

import android.view.View;

import app.ui.list.ItemClickListener;
import app.ui.list.ItemLongClickListener;
import app.ui.list.ViewBinder;

/**
 * {@link AllVideosActivity} 列表条目的两种点击回调，转交给宿主 Activity 处理。
 */
public final class AllVideosListener implements ItemLongClickListener, ItemClickListener {
    public final AllVideosActivity activity;

    public AllVideosListener(AllVideosActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemLongClick(ViewBinder adapter, View view, int position) {
        // A long click goes to invokeInitViewItemClick, and a plain click (onItemClick2) goes to
        // invokeInitViewCategoryClick.
        AllVideosActivity.invokeInitViewItemClick(activity, adapter, view, position);
    }

    @Override
    public void onItemClick2(ViewBinder adapter, View view, int position) {
        AllVideosActivity.invokeInitViewCategoryClick(activity, adapter, view, position);
    }
}
