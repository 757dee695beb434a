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
        // Values 0–6 select a fixed step. Any other value, negatives included, loads the next
        // page.
        switch (taskId) {
            case 0:
                MenuRankFragment.refreshRankList(fragment);
                break;
            case 1:
                MenuRankFragment.restoreListPosition(fragment);
                break;
            case 2:
                MenuRankFragment.updateCategoryTabs(fragment);
                break;
            case 3:
                MenuRankFragment.hideLoadingView(fragment);
                break;
            case 4:
                MenuRankFragment.showLoadingView(fragment);
                break;
            case 5:
                MenuRankFragment.scrollListToTop(fragment);
                break;
            case 6:
                MenuRankFragment.updateEmptyView(fragment);
                break;
            default:
                MenuRankFragment.loadNextPage(fragment);
                break;
        }
    }
}
