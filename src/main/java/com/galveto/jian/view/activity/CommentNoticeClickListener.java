/*
 * Forwards a tap to CommentNoticeActivity's reply-tab selection when mode is 0, and to its
 * notice-tab selection for any other mode, passing the clicked view along.
 */
package com.galveto.jian.view.activity;

import android.view.View;

public final class CommentNoticeClickListener implements View.OnClickListener {

    public final CommentNoticeActivity activity;
    public final int mode;

    public CommentNoticeClickListener(CommentNoticeActivity target, int mode) {
        this.mode = mode;
        this.activity = target;
    }

    @Override
    public final void onClick(View view) {
        CommentNoticeActivity activity = this.activity;
        // Every value other than 0 falls to the default branch, so only 0 selects the reply tab.
        switch (mode) {
            default:
                CommentNoticeActivity.selectNoticeTabFor(activity, view);
                break;
            case 0:
                CommentNoticeActivity.selectReplyTabFor(activity, view);
                break;
        }
    }
}
