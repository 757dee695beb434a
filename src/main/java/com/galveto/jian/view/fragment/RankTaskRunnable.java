package com.galveto.jian.view.fragment;

/** 按任务编号在排行页执行的延迟任务。 */
public final class RankTaskRunnable implements Runnable {
    public final MenuRankFragment fragment;
    public final int taskId;

    public RankTaskRunnable(MenuRankFragment fragment, int taskId) {
        this.taskId = taskId;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // The steps the fragment posts: 0 first tab styling, 1 end of the back-top hide, 2 sync
        // after layout, 3 tabs rebuilt once measured, 4 rows faded in after a render, 5 indicator
        // retry, 6 and any other value the indicator syncs after a tab scroll.
        switch (taskId) {
            case 0:
                MenuRankFragment.callUpdateCategoryViews(fragment);
                break;
            case 1:
                MenuRankFragment.callHideBackTopButton(fragment);
                break;
            case 2:
                MenuRankFragment.callSyncCategoryIndicator(fragment);
                break;
            case 3:
                MenuRankFragment.callEnsureCategoryTabs(fragment);
                break;
            case 4:
                MenuRankFragment.callAnimateVisibleItems(fragment);
                break;
            case 5:
                MenuRankFragment.callMoveCategoryIndicator(fragment);
                break;
            case 6:
                MenuRankFragment.callMoveCategoryIndicatorAfterScroll(fragment);
                break;
            default:
                MenuRankFragment.callMoveCategoryIndicatorDelayed(fragment);
                break;
        }
    }
}
