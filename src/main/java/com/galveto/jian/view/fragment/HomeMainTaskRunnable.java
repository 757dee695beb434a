package com.galveto.jian.view.fragment;

/** 按任务编号在首页执行的延迟任务。 */
public final class HomeMainTaskRunnable implements Runnable {
    public final HomeMainFragment fragment;
    public final int taskId;

    public HomeMainTaskRunnable(HomeMainFragment fragment, int taskId) {
        this.taskId = taskId;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // Values 0–3 select a fixed step. Any other value hides the refresh indicator.
        switch (taskId) {
            case 0:
                HomeMainFragment host = fragment;
                // The delayed reload is skipped silently if the fragment is detached or the list
                // does not exist yet.
                if (host.isAdded() && host.dataRecyclerView != null) host.getMovies();
                break;
            case 1:
                fragment.refreshBanner();
                break;
            case 2:
                fragment.refreshVisibleItems();
                break;
            case 3:
                fragment.scrollToTop();
                break;
            default:
                fragment.hideRefreshing();
                break;
        }
    }
}
