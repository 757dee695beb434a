/*
 * Click handler that moves focus to the replies dialog's reply field, doing nothing when that
 * field is absent.
 */
package com.galveto.jian.view.dialog;

import android.view.View;

public final class ReplyFocusClickListener implements View.OnClickListener {
    public final CommentReplysDialog dialog;

    public ReplyFocusClickListener(CommentReplysDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        View focusView = dialog.replyEditText;
        if (focusView != null) {
            focusView.requestFocus();
        }
    }
}
