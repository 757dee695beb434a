/*
 * Holds the tab index, flag and query of one rank request and, when the list result arrives,
 * passes them with the list to MenuRankFragment.callRequestRankResult, so the result is handled
 * with the parameters of the request that produced it.
 */
package com.galveto.jian.view.fragment;

import com.galveto.jian.utils.ListCallback;

import java.util.List;

public final class RankListCallback implements ListCallback {
    public final MenuRankFragment fragment;
    public final int tabIndex;
    public final boolean flag;
    public final String query;

    public RankListCallback(int tabIndex, MenuRankFragment fragment, String query, boolean flag) {
        this.fragment = fragment;
        this.tabIndex = tabIndex;
        this.flag = flag;
        this.query = query;
    }

    @Override
    public final void onResult(List list) {
        boolean flag = this.flag;
        String query = this.query;
        MenuRankFragment.callRequestRankResult(fragment, tabIndex, flag, query, list);
    }
}
