/*
 * Callbacks for clicks, selection and long presses on forum rows. By default, onForumChanged
 * selects the new forum and falls back to the old one only when the new one is null.
 */
package app.ui.list;

import com.galveto.jian.base.Forum;

/**
 * 论坛条目操作监听：点击、选中、长按
 */
public interface ForumActionListener {

    /** 点击论坛条目 */
    void onForumClick(Forum forum);

    /** 选中论坛条目 */
    void onForumSelected(Forum forum);

    /** 长按论坛条目 */
    void onForumLongClick(Forum forum);

    /** 论坛条目切换：优先选中新条目，为空时回退到旧条目 */
    default void onForumChanged(Forum oldForum, Forum newForum) {
        onForumSelected(newForum != null ? newForum : oldForum);
    }
}
