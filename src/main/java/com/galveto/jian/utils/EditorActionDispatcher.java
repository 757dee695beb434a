/*
 * Routes a soft-keyboard editor action to one of four handlers picked by the kind given at
 * construction, with target holding the object that handler needs. Kind 0 forwards to a
 * DanmakuSendClickListener, kinds 1 and 2 go to static handlers on PlayerActivity and
 * SearchActivity, and every other kind goes to a CommentReplysDialog.
 */
package com.galveto.jian.utils;

import android.view.inputmethod.EditorInfo;

import com.galveto.jian.view.activity.PlayerActivity;
import com.galveto.jian.view.activity.SearchActivity;
import com.galveto.jian.view.dialog.CommentReplysDialog;

/** IME 软键盘的“搜索/完成/发送”回车触发分发 */
public final class EditorActionDispatcher implements android.widget.TextView.OnEditorActionListener {

    /**
     * Also fixes what type target must be; a target of another type makes onEditorAction throw
     * ClassCastException.
     */
    public final int kind;
    public final Object target;

    public EditorActionDispatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Returns true when the action is consumed; kind 0 always consumes whatever actionId is, and
     * the default branch consumes only IME_ACTION_SEND.
     */
    @Override
    public boolean onEditorAction(android.widget.TextView v, int actionId, android.view.KeyEvent event) {
        switch (kind) {
            case 0: return callDanmakuSendOnEditorAction((DanmakuSendClickListener) target, v, actionId, event);
            case 1: return PlayerActivity.callInitViewEditorAction((PlayerActivity) target, v, actionId, event);
            case 2: return SearchActivity.handleEditorAction((SearchActivity) target, v, actionId, event);
            default: {
                CommentReplysDialog dialog = (CommentReplysDialog) target;
                // 仅响应“发送”动作
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    dialog.send();
                    return true;
                }
                return false;
            }
        }
    }

    /**
     * Ignores actionId and event, so any editor action, including Enter with no IME action,
     * triggers the send click.
     */
    private static boolean callDanmakuSendOnEditorAction(DanmakuSendClickListener listener, android.widget.TextView v,
                                                         int actionId, android.view.KeyEvent event) {
        listener.onClick(v);
        return true;
    }
}
