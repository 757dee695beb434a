/*
 * Deferred action for the comment-replies dialog, chosen by mode: 0 smooth-scrolls the reply list
 * to the top, and any other value focuses the reply field and asks the input method to show the
 * keyboard.
 */
package com.galveto.jian.view.dialog;

import android.view.inputmethod.InputMethodManager;

public final class ReplyScrollOrFocusRunnable implements Runnable {
    public final int mode;
    public final CommentReplysDialog dialog;
    public ReplyScrollOrFocusRunnable(CommentReplysDialog comment, int i) {
        this.mode = i;
        this.dialog = comment;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                dialog.commentReplysRecyclerView.smoothScrollToPosition(0);
                return;
            default:
                // Skipped without a field or a context, since the system service lookup needs the
                // context.
                if (dialog.replyEditText != null && dialog.getContext() != null) {
                    dialog.replyEditText.requestFocus();
                    InputMethodManager inputMethodManager = (InputMethodManager) dialog.getContext().getSystemService("input_method");
                    if (inputMethodManager != null) {
                        // SHOW_IMPLICIT marks the request as not coming directly from the user.
                        inputMethodManager.showSoftInput(dialog.replyEditText, InputMethodManager.SHOW_IMPLICIT);
                    }
                }
                return;
        }
    }
}
