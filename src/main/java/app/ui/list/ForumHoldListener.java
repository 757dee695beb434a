/*
 * Forwards a long press on a Forum fixed at construction to onForumLongClick on the adapter's
 * forumListener. It returns false when not enabled, so the press is not consumed, and true
 * otherwise, even when no listener is set. Both mode branches behave the same.
 */
package app.ui.list;

import android.view.View;

import com.galveto.jian.base.Forum;

/**
 * Forum 长按监听
 */
public final class ForumHoldListener implements View.OnLongClickListener {
    public final int mode;
    public final ForumAdapter owner;
    public final boolean enabled;
    public final Forum forum;

    public ForumHoldListener(ForumAdapter owner, boolean enabled, Forum forum, int mode) {
        this.mode    = mode;
        this.owner   = owner;
        this.enabled = enabled;
        this.forum   = forum;
    }

    @Override
    public boolean onLongClick(View v) {
        switch (this.mode) {
            case 0 -> {
                if (!enabled) return false;
                ForumActionListener l = owner.forumListener;
                if (l != null) l.onForumLongClick(forum);
                return true;
            }
            default -> {
                if (!enabled) return false;
                ForumActionListener l = owner.forumListener;
                if (l != null) l.onForumLongClick(forum);
                return true;
            }
        }
    }
}
