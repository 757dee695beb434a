/*
 * Routes a view click to one of several handlers, chosen by an integer kind, so that one listener
 * class serves dialog buttons in WebPluginActivity, DownFragment and MenuFindFragment and two
 * ForumAdapter actions. The constructor keeps an untyped target and two arguments. onClick casts
 * them back to the types that its kind expects, so if the kind and the arguments don't match, the
 * click throws ClassCastException.
 */
package com.galveto.jian.view.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.galveto.jian.base.Forum;
import com.galveto.jian.bean.WebPluginDataDetail;
import com.galveto.jian.view.fragment.DownFragment;
import com.galveto.jian.view.fragment.MenuFindFragment;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import app.ui.list.ForumActionListener;
import app.ui.list.ForumAdapter;

public final class ClickDispatcher implements View.OnClickListener {

    /**
     * Picks the branch in onClick. Values 0 to 4 each map to one handler, and any other value
     * falls to the ForumAdapter listener branch.
     */
    public final int kind;

    public final Object target;

    public final Object firstArg;

    public final Object secondArg;

    public ClickDispatcher(int kind, Object target, Object firstArg, Object secondArg) {
        this.kind = kind;
        this.target = target;
        this.firstArg = firstArg;
        this.secondArg = secondArg;
    }

    @Override public void onClick(View v) {
        switch (kind) {
            case 0:
                WebPluginActivity.handleDialogClick((WebPluginActivity) target, (String) firstArg, (Dialog) secondArg, v);
                return;
            case 1:
                DownFragment.onEditDialogConfirm((DownFragment) target, (AppCompatEditText) firstArg, (AlertDialog) secondArg, v);
                return;
            case 2:
                DownFragment.onMenuItemClick((DownFragment) target, (AppCompatTextView) firstArg, (BottomSheetDialog) secondArg, v);
                return;
            case 3:
                // Kind 3 passes secondArg before firstArg, the same order in which the
                // three-argument constructor fills them.
                MenuFindFragment.onPluginDetailClick((MenuFindFragment) target, (Dialog) secondArg, (WebPluginDataDetail) firstArg, v);
                return;
            case 4: {
                ForumAdapter adapter = (ForumAdapter) target;
                AppCompatImageView icon = (AppCompatImageView) firstArg;
                TextView text = (TextView) secondArg;
                // The forum comes from adapter.forum, not from a stored argument. firstArg and
                // secondArg are only the icon and text views to update.
                adapter.onUpClicked(adapter.forum, icon, text);
                return;
            }
            default: {
                ForumAdapter adapter = (ForumAdapter) target;
                Forum post = (Forum) firstArg;
                Forum reply = (Forum) secondArg;
                ForumActionListener listener = adapter.forumListener;
                // With no forumListener set, the click does nothing.
                if (listener != null) {
                    listener.onForumChanged(post, reply);
                }
                return;
            }
        }
    }

    /**
     * Shortcut for kind 3, equal to calling the general constructor with (3, target, firstArg,
     * secondArg).
     */
    public ClickDispatcher(MenuFindFragment target, Dialog secondArg, WebPluginDataDetail firstArg) {
        this.kind = 3;
        this.target = target;
        this.secondArg = secondArg;
        this.firstArg = firstArg;
    }
}
