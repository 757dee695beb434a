/*
 * Handles pull-to-refresh, load-more and filter picks for the home video list by writing the held
 * HomeVideosFragment's fields and then calling its redraw and load methods. All state it touches
 * lives on the fragment: the filter strings, keyword, page, and the loaded, refreshing and loading
 * flags. Fields are always set before updateFilterHighlights, notifyFilterChanged and loadVideos,
 * so those calls read the new values.
 */
package com.galveto.jian.view.fragment;

import android.text.TextUtils;

import com.galveto.jian.base.Filter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public final class HomeVideosFilterCallback implements OnRefreshLoadMoreListener {
    public final HomeVideosFragment fragment;

    public HomeVideosFilterCallback(final HomeVideosFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Works as a toggle: passing the current keyword clears it, so tapping "a" twice leaves "a"
     * and then "". Filter fields are left alone, and no load is started here.
     */
    public void applyKeyword(String str) {
        if (TextUtils.equals(this.fragment.keyword, str)) {
            this.fragment.keyword = "";
        } else {
            this.fragment.keyword = str;
        }
        this.fragment.updateFilterHighlights();
        this.fragment.notifyFilterChanged();
    }

    @Override
    public void onLoadMore(RefreshLayout layout) {
        HomeVideosFragment fragment = this.fragment;
        if (!fragment.refreshing) {
            ((SmartRefreshLayout) layout).finishLoadMore(false);
        } else if (fragment.loading) {
            ((SmartRefreshLayout) layout).finishLoadMore(false);
            HomeVideosFragment.showLoadingToast(this.fragment);
        } else {
            fragment.page++;
            fragment.loadVideos();
        }
    }

    public void onFilterChanged(Filter filter) {
        // An empty type is ignored. An unknown type returns before the keyword is cleared, so it
        // changes nothing.
        if (!TextUtils.isEmpty(filter.getType())) {
            HomeVideosFragment fragment = this.fragment;
            String previousType = fragment.typeFilter;
            String previousArea = fragment.areaFilter;
            String previousYear = fragment.yearFilter;
            String previousOrder = fragment.order;
            String type = filter.getType();
            switch (type) {
                case "area":
                    fragment.areaFilter = HomeVideosFragment.valueOrAll(filter.getValue());
                    break;
                case "type":
                    fragment.typeFilter = HomeVideosFragment.valueOrAll(filter.getValue());
                    break;
                case "year":
                    fragment.yearFilter = HomeVideosFragment.valueOrAll(filter.getValue());
                    break;
                // An empty order falls back to "hot", the same default resetFilters uses.
                case "order": {
                    String value = filter.getValue();
                    if (TextUtils.isEmpty(value)) {
                        value = "hot";
                    }
                    fragment.order = value;
                    break;
                }
                default:
                    return;
            }
            fragment.keyword = "";
            fragment.updateFilterHighlights();
            // If the picked value equals the old one, only the keyword clear and the highlights
            // are applied, and the list is not reloaded. For example, picking the same year again
            // only clears the search keyword.
            if (TextUtils.equals(previousType, fragment.typeFilter) && TextUtils.equals(previousArea, fragment.areaFilter)
                    && TextUtils.equals(previousYear, fragment.yearFilter)
                    && TextUtils.equals(previousOrder, fragment.order)) {
                fragment.notifyFilterChanged();
                return;
            }
            // A real change restarts at page 1 and re-enables load-more before the new load.
            fragment.page = 1;
            fragment.loaded = true;
            fragment.refreshing = false;
            fragment.refreshLayout.setNoMoreData(false);
            fragment.setRefreshEnabled(false);
            fragment.notifyFilterChanged();
            fragment.loadVideos();
        }
    }

    @Override
    public void onRefresh(RefreshLayout layout) {
        // A refresh during a load is closed at once as failed instead of stacking a second
        // request.
        if (this.fragment.loading) {
            SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) layout;
            smartRefreshLayout.finishRefresh(0, false, null);
            HomeVideosFragment.showLoadingToast(this.fragment);
            return;
        }
        ((SmartRefreshLayout) layout).setNoMoreData(false);
        this.fragment.page = 1;
        HomeVideosFragment homeVideosFragment = this.fragment;
        homeVideosFragment.loaded = true;
        homeVideosFragment.refreshing = false;
        homeVideosFragment.keyword = "";
        // The list adapter and the header adapter are dropped before the filter adapter is
        // reattached, so the reloaded filters and videos start from an empty list.
        homeVideosFragment.adapter.clear();
        HomeVideosFragment homeVideosFragment2 = this.fragment;
        homeVideosFragment2.headerAdapter = null;
        homeVideosFragment2.notifyListChanged();
        this.fragment.attachFilterAdapter();
        this.fragment.setRefreshEnabled(false);
        this.fragment.loadFilters();
        this.fragment.loadVideos();
    }

    /**
     * Unlike onFilterChanged, this also resets the category, language and version filters, and it
     * always reloads even when nothing differed.
     */
    public void resetFilters() {
        this.fragment.typeFilter = "全部";
        this.fragment.areaFilter = "全部";
        this.fragment.yearFilter = "全部";
        this.fragment.categoryFilter = "全部";
        this.fragment.langFilter = "全部";
        this.fragment.versionFilter = "全部";
        this.fragment.order = "hot";
        this.fragment.keyword = "";
        this.fragment.page = 1;
        this.fragment.loaded = true;
        this.fragment.refreshing = false;
        this.fragment.refreshLayout.setNoMoreData(false);
        this.fragment.setRefreshEnabled(false);
        this.fragment.updateFilterHighlights();
        this.fragment.notifyFilterChanged();
        this.fragment.loadVideos();
    }
}
