/*
 * Scroll listener that shows the target view once the list has scrolled further than the larger of
 * its own height and 480dp, and hides it otherwise, through FabAnimationUtils.setFabShown.
 */
package com.galveto.jian.utils;

import android.view.View;

/** 滚动偏移超过列表高度（至少 480dp）时显示目标视图，否则隐藏 */
public final class ScrollVisibilityListener2 extends androidx.recyclerview.widget.RecyclerView.OnScrollListener {
    public final View scrollTarget;

    public ScrollVisibilityListener2(View target) { this.scrollTarget = target; }

    @Override
    public void onScrolled(androidx.recyclerview.widget.RecyclerView recyclerView, int dx, int dy) {
        View target = scrollTarget;
        // With no list or no target, the view is hidden rather than left in its last state.
        if (recyclerView == null || target == null) {
            FabAnimationUtils.setFabShown(target, false);
            return;
        }

        boolean shouldShow = false;
        // For a list 1200 px tall where 480dp converts to 960 px, the threshold is 1200 px, and
        // the view shows only once the scroll offset exceeds it.
        int threshold = Math.max(recyclerView.getHeight(), FabAnimationUtils.dpToPx(480, target));
        shouldShow = recyclerView.computeVerticalScrollOffset() > threshold;
        FabAnimationUtils.setFabShown(target, shouldShow);
    }
}
