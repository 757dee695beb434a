/*
 * Pauses image loading while the home list flings and resumes it when the list is idle or being
 * dragged. On every scroll it shows the fragment's back-to-top button once the list is more than
 * 520 dp from its top.
 */
package com.galveto.jian.view.fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.galveto.jian.utils.AppHelper;

/** 首页列表滚动时暂停/恢复图片加载，并切换返回顶部按钮。 */
public final class HomeVideosScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Every callback reads this fragment's Glide manager, list and back-top state.
     */
    public final HomeVideosFragment fragment;

    public HomeVideosScrollListener(HomeVideosFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        HomeVideosFragment subject = this.fragment;
        // A fling (SETTLING) pauses pending image requests. A finger drag or a stop resumes them,
        // so thumbnails still load while the user pulls the list slowly.
        switch (newState) {
            case RecyclerView.SCROLL_STATE_IDLE:
            case RecyclerView.SCROLL_STATE_DRAGGING:
                AppHelper.getFragmentGlideManager(subject).resumeRequests();
                return;
            case RecyclerView.SCROLL_STATE_SETTLING:
                AppHelper.getFragmentGlideManager(subject).pauseRequests();
                return;
            default:
                return;
        }
    }

    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        HomeVideosFragment subject = this.fragment;
        // Rechecked on every onScrolled call, including small ones. With density 2.0 the threshold
        // is dp(520) = 1040 px of vertical offset, and a null list always hides the button.
        subject.setBackTopVisible(subject.dataRecyclerView != null && subject.dataRecyclerView.computeVerticalScrollOffset() > subject.dp(520));
    }
}
