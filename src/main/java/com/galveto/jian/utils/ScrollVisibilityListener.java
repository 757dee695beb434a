package com.galveto.jian.utils;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

public final class ScrollVisibilityListener implements ViewTreeObserver.OnScrollChangedListener {

    public final View view;
    public final ScrollView scrollView;

    public ScrollVisibilityListener(View view, ScrollView scrollView) {
        this.view = view;
        this.scrollView = scrollView;
    }

    @Override
    public void onScrollChanged() {
        View fabView = view;
        View scrollParent = scrollView;
        // Shown only while the scroll view is visible and scrolled strictly past
        // FabAnimationUtils.dpToPx(320, fabView). A null view hides it. This is evaluated on every scroll
        // change.
        boolean isVisible = scrollParent != null && fabView != null &&
                scrollParent.getVisibility() == View.VISIBLE &&
                scrollParent.getScrollY() > FabAnimationUtils.dpToPx(320, fabView);
        FabAnimationUtils.setFabShown(fabView, isVisible);
    }
}
