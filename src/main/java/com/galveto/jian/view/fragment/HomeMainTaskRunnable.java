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
        // 0 reloads the feed, 1 and 3 (posters fetched) redraw the play record row, 2 places or
        // removes the banner ad, and any other value redraws the whole list.
        switch (taskId) {
            case 0:
                HomeMainFragment host = fragment;
                // The delayed reload is skipped silently if the fragment is detached or the list
                // does not exist yet.
                if (host.isAdded() && host.dataRecyclerView != null) host.getMovies();
                break;
            case 1:
            case 3:
                fragment.refreshRecordSection();
                break;
            case 2:
                fragment.updateAdView();
                break;
            default:
                fragment.refreshAdapter();
                break;
        }
    }
}
