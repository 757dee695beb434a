/*
 * Debounced click handler for the search screen: type 0 calls onViewClicked and any other type
 * calls onBackClicked, and Butter Knife's base class drops rapid repeat clicks before doClick
 * runs.
 */
package com.galveto.jian.view.activity;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

public final class SearchClickListener extends DebouncingOnClickListener {
    public final int type;
    public final SearchActivity activity;

    public SearchClickListener(SearchActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    @Override
    public final void doClick(View view) {
        switch (this.type) {
            case 0:
                activity.onViewClicked();
                return;
            default:
                activity.onBackClicked();
                return;
        }
    }
}
