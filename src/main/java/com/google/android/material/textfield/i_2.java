package com.google.android.material.textfield;

import android.view.MotionEvent;
import android.view.View;

import com.galveto.jian.view.dialog.CommentReplysDialog;

/**
 * Numbered touch listener. Kind 1, the only one built: a touch on a CommentReplysDialog's reply
 * list, which puts the reply field's keyboard away; the touch still scrolls the list.
 */
public final class i_2 implements View.OnTouchListener {
    public final int kind;
    public final Object target;

    public i_2(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (kind) {
            case 1:
                return CommentReplysDialog.onReplyListTouch((CommentReplysDialog) target, view, event);
            default:
                return false;
        }
    }
}
