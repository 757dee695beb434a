/*
 * Runs one of three UI updates on HomeVideosFragment, chosen by caseIndex, so a single Runnable
 * type can be posted for each. Index 0 hides the back-to-top button, 1 refreshes the main adapter,
 * and any other value refreshes the filter adapter.
 */
package com.galveto.jian.view.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class HomeVideosRunnable implements Runnable {
    public final int caseIndex;
    public final HomeVideosFragment fragment;

    public HomeVideosRunnable(HomeVideosFragment fragment, int caseIndex) {
        this.caseIndex = caseIndex;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (caseIndex) {
            case 0: {
                HomeVideosFragment fragment = this.fragment;
                // The flag is read when the task runs, so the hide is skipped if backTopVisible is
                // true by then.
                if ((fragment.backTopVisible) || (fragment.homeVideosBackTopButton == null)) {
                    return;
                }
                fragment.homeVideosBackTopButton.setVisibility(View.GONE);
                return;
            }
            case 1: {
                // A null adapter is skipped silently, so posting before the list is set up does
                // nothing.
                RecyclerView.Adapter adapter = this.fragment.adapter;
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    return;
                }
                return;
            }
            default: {
                RecyclerView.Adapter filterAdapter = this.fragment.filterAdapter;
                if (filterAdapter != null) {
                    filterAdapter.notifyDataSetChanged();
                    return;
                }
                return;
            }
        }
    }
}
