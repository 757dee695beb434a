/*
 * A SmartRefreshLayout pull-to-refresh listener that passes each refresh, together with its
 * RefreshLayout, to CommentNoticeActivity.handleRefreshFor.
 */
package com.galveto.jian.view.activity;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public final class CommentNoticeListener implements OnRefreshListener {

    /**
     * This is a strong reference, so the activity stays reachable for as long as the layout keeps
     * this listener.
     */
    public final CommentNoticeActivity activity;

    public CommentNoticeListener(CommentNoticeActivity target) {
        this.activity = target;
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        CommentNoticeActivity activity = this.activity;
        CommentNoticeActivity.handleRefreshFor(activity, refreshLayout);
    }
}
