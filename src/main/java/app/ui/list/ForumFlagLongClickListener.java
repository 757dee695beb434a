/*
 * Passes the adapter's current forum, read at press time, to onForumLongClick on a long press.
 * When enabled is false it returns false, leaving the long press unconsumed for the view's default
 * handling. When enabled is true it returns true, even if no listener is set. Both mode branches
 * are identical.
 */
package app.ui.list;

import android.view.View;

import com.galveto.jian.base.Forum;

/**
 * Forum 长按监听
 */
public final class ForumFlagLongClickListener implements View.OnLongClickListener {
    public final int mode;
    public final ForumAdapter owner;
    public final boolean enabled;

    public ForumFlagLongClickListener(ForumAdapter owner, boolean enabled, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.enabled = enabled;
    }

    @Override
    public boolean onLongClick(View v) {
        switch (this.mode) {
            case 0 -> {
                if (!this.enabled) return false;
                ForumAdapter owner = this.owner;
                Forum forum = owner.forum;
                ForumActionListener l = owner.forumListener;
                if (l != null) l.onForumLongClick(forum);
                return true;
            }
            default -> {
                if (!this.enabled) return false;
                ForumAdapter owner = this.owner;
                Forum forum = owner.forum;
                ForumActionListener l = owner.forumListener;
                if (l != null) l.onForumLongClick(forum);
                return true;
            }
        }
    }
}
