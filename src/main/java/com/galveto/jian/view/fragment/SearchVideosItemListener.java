/*
 * Forwards list callbacks from the search adapter to SearchVideosFragment. A plain item click runs
 * the type-URL handling, and a long click runs the video-opening path.
 */
package com.galveto.jian.view.fragment;

import android.view.View;

import app.ui.list.ItemClickListener;
import app.ui.list.ItemLongClickListener;
import app.ui.list.ViewBinder;

/** 搜索结果列表的点击回调，转交给 SearchVideosFragment。 */
public final class SearchVideosItemListener implements ItemLongClickListener, ItemClickListener {

    public final SearchVideosFragment fragment;

    public SearchVideosItemListener(SearchVideosFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick2(ViewBinder adapter, View view, int relativePosition) {
        SearchVideosFragment subject = this.fragment;
        subject.handleTypeUrlClick(adapter, view, relativePosition);
    }

    @Override
    public void onItemLongClick(ViewBinder viewHolder, View view, int position) {
        SearchVideosFragment subject = this.fragment;
        subject.handleVideoItemClick(viewHolder, view, position);
    }
}
