package com.galveto.jian.view.activity;

import refreshapi.RefreshContainer;

import ui.refresh2.RefreshCallback;

/**
 * Forwards pull-to-refresh to the activity, passing along the container that triggered it.
 */
public final class CommentNoticeListener implements RefreshCallback {

    public final CommentNoticeActivity activity;

    public CommentNoticeListener(CommentNoticeActivity target) {
        this.activity = target;
    }

    @Override
    public void onRefresh(RefreshContainer refreshLayout) {
        CommentNoticeActivity activity = this.activity;
        CommentNoticeActivity.handleRefreshFor(activity, refreshLayout);
    }
}
