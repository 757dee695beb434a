/*
 * Binds one forum post and its replies as a single-row list section whose layout is the given
 * LinearLayoutHelper. onBindViewHolder fills in the post's author, level badge, text, time and up
 * count. It then either rebuilds a reply tree from the flat reply list when the post is expanded,
 * or shows only the first reply with an expand toggle. bindReplyTree walks that tree depth first
 * and calls bindReply, which inflates one row per reply into the shared container. Up taps reach
 * onUpClicked, which updates the model and views at once and queues one delayed ForumUpvoteTask
 * per comment id in pendingUpdates on the main-thread handler.
 */
package app.ui.list;

import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galveto.jian.R;
import com.galveto.jian.base.Forum;
import com.galveto.jian.utils.AppHelper;
import com.galveto.jian.utils.CommonUtils;
import com.galveto.jian.utils.EmojiUtils;
import com.galveto.jian.view.activity.ClickDispatcher;
import com.galveto.jian.view.activity.ClickHandler;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

public final class ForumAdapter extends ViewBinder {

    public final LinearLayoutHelper listener;
    public final Forum forum;
    public final ForumActionListener forumListener;
    /**
     * Main-looper handler, so the delayed upvote tasks run on the UI thread, where they are also
     * removed before a replacement is posted.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Maps a comment id (boxed Long) to its upvote Runnable that has not run yet; a newer tap on
     * the same id removes and replaces the entry, so each id holds at most one.
     */
    public final HashMap pendingUpdates = new HashMap();

    public ForumAdapter(LinearLayoutHelper listener, Forum forum, ForumActionListener forumListener) {
        super(R.layout.list_forum_item_or_reply, forum);
        this.listener = listener;
        this.forum = forum;
        this.forumListener = forumListener;
    }

    @Override
    public final LayoutHelper getSection() {
        return listener;
    }

    @Override
    public final int getItemCount() {
        // The post and all its replies form one adapter item; replies are child views added inside
        // it, not separate rows.
        return 1;
    }

    /**
     * A positive stored level wins, clamped to 1..99; otherwise the level is 1 + floor(sqrt(score
     * / 15)), also clamped. A score of 150 gives sqrt(10) ≈ 3.16, so level 4 and "Lv.4"; a score
     * of 0 gives Lv.1, and a stored level of 120 shows Lv.99. A null view or forum leaves the view
     * unchanged.
     */
    public static void applyLevelBadge(TextView levelView, Forum forum) {
        if (levelView == null || forum == null) return;
        int level;
        int userLevel = forum.getForum_user_level();
        if (userLevel > 0) {
            level = Math.max(1, Math.min(99, userLevel));
        } else {
            // Negative scores count as zero before the square root is taken.
            long score = Math.max(0L, forum.getForum_user_score());
            level = Math.max(1, Math.min(99, 1 + (int) Math.sqrt(score / 15.0)));
        }
        if (level <= 0) {
            levelView.setVisibility(View.GONE);
            return;
        }
        levelView.setVisibility(View.VISIBLE);
        levelView.setText("Lv." + level);
    }

    @Override
    public final int getItemViewType(int position) {
        // Every instance of this adapter reports the same fixed view type, so RecyclerView can
        // reuse their holders for one another.
        return 13;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder2 vh = (ItemViewHolder2) holder;
        super.bindViewHolder(vh);
        Forum root = forum;

        ImageView avatarView = (ImageView) vh.findView(R.id.forum_author_avatar);
        // Official posts pass an empty avatar URL and, when they carry no avatar id of their own,
        // embedded avatar 20.
        String avatarUrl = (root == null || CommonUtils.isOfficialForum(root)) ? "" : root.getForum_user_face();
        int embeddedAvatar = (root == null) ? 0 : root.getForum_avatar_id();
        if (root != null && embeddedAvatar <= 0 && CommonUtils.isOfficialForum(root)) embeddedAvatar = 20;
        AppHelper.loadAvatar(avatarView, avatarUrl, embeddedAvatar, root.getForum_user_name());

        vh.setTextById(R.id.forum_author_name, root.getForum_display_name());
        // Selected so that a name set to marquee ellipsizing can scroll.
        vh.findView(R.id.forum_author_name).setSelected(true);
        applyLevelBadge((TextView) vh.findView(R.id.forum_author_level), root);
        vh.setTextById(R.id.forum_text, EmojiUtils.replaceEmojiCodes(root.getForum_content()));

        TextView replyUpCountView = (TextView) vh.findView(R.id.thread_reply_up_count);
        AppCompatImageView replyUpIconView = (AppCompatImageView) vh.findView(R.id.thread_reply_up_icon);
        if (replyUpCountView != null) {
            // Negative up counts are displayed as 0.
            replyUpCountView.setText(String.valueOf(Math.max(0, root.getForum_up())));
        }
        vh.setTextById(R.id.forum_publish_time, CommonUtils.formatPublishTime(root));
        applyUpIcon(replyUpIconView, root);
        replyUpIconView.setOnClickListener(new ClickDispatcher(4, this, replyUpIconView, replyUpCountView));

        View repliesContainer = vh.findView(R.id.forum_replies_container);
        LinearLayout repliesList = (LinearLayout) vh.findView(R.id.forum_replies_list);
        TextView repliesToggle = (TextView) vh.findView(R.id.forum_replies_toggle);
        // Holders are reused and reply rows are added as child views, so the list is cleared
        // first; without this, a rebind would append a second copy of every reply.
        if (repliesList != null) repliesList.removeAllViews();

        // The reply total is the largest of the two server counters and the number of loaded
        // replies; for example, counters 3 and 5 with 2 loaded replies give 5.
        int flattenedReplyCount = Math.max(root.getForum_reply(), root.getForum_reply_count());
        List flattenedReplies = root.getForum_replys();
        if (flattenedReplies != null) {
            flattenedReplyCount = Math.max(flattenedReplyCount, flattenedReplies.size());
        }
        int replyCount = Math.max(0, flattenedReplyCount);
        int rawNestedCount = flattenedReplies == null ? 0 : flattenedReplies.size();
        // A collapsed post shows at most one reply, and an expanded post shows every loaded reply.
        int visibleCount = root.isForum_replys_expanded() ? rawNestedCount : Math.min(rawNestedCount, 1);
        // The reply area appears whenever the total is positive, even with no replies loaded, so
        // the toggle can still offer to expand.
        boolean showReplyToggle = replyCount > 0 || visibleCount > 0;
        if (!showReplyToggle) {
            repliesContainer.setVisibility(View.GONE);
        } else {
            repliesContainer.setVisibility(View.VISIBLE);
            // Taps on the container and on the toggle both go to ForumActionClickListener, told
            // apart by the 0 and 1 argument.
            repliesContainer.setOnClickListener(new ForumActionClickListener(this, root, 0));
            repliesToggle.setOnClickListener(new ForumActionClickListener(this, root, 1));
            if (root.isForum_replys_expanded()) {
                if (repliesList != null && flattenedReplies != null) {
                    List treeRoots = new ArrayList();
                    if (!flattenedReplies.isEmpty()) {
                        Long entryId;
                        Forum reply;
                        // Insertion-ordered, so tree roots and children follow the flat list's
                        // order; a duplicate id keeps a single entry holding the later reply.
                        LinkedHashMap entries = new LinkedHashMap();
                        // Replies without a server id get a negative identity-based key
                        for (Object obj : flattenedReplies) {
                            reply = (Forum) obj;
                            if (reply == null) continue;
                            // Uses the same key formula as the first loop; identityHashCode is
                            // stable for the same object, so the lookup below finds the entry made
                            // there.
                            entryId = reply.getForum_id() == 0L
                                    ? -Math.abs((long) System.identityHashCode(reply))
                                    : reply.getForum_id();
                            entries.put(entryId, new ForumEntry(entryId, reply));
                        }
                        // Attach each reply under the reply it answers, or at the top level
                        for (Object value : flattenedReplies) {
                            reply = (Forum) value;
                            if (reply == null) continue;
                            entryId = reply.getForum_id() == 0L
                                    ? -Math.abs((long) System.identityHashCode(reply))
                                    : reply.getForum_id();
                            ForumEntry replyEntry = (ForumEntry) entries.get(entryId);
                            if (replyEntry == null) continue;
                            // The parent id falls back from reply_to_id to pid to the root post's
                            // id, so a reply with neither set is treated as answering the root.
                            long parentId = reply.getForum_reply_to_id();
                            if (parentId <= 0L) parentId = reply.getForum_pid();
                            if (parentId <= 0L) parentId = root.getForum_id();
                            // A reply that answers the root, or whose parent is not among the
                            // loaded replies, becomes top-level. A reply naming itself as parent
                            // also stays top-level; otherwise it would be added under itself.
                            ForumEntry parentEntry = parentId == root.getForum_id()
                                    ? null
                                    : (ForumEntry) entries.get(parentId);
                            if (parentEntry == null || parentEntry.id == entryId) {
                                // Top-level entries carry no reply-to name, so their rows get no
                                // reply prefix.
                                replyEntry.title = "";
                                treeRoots.add(replyEntry);
                            } else {
                                Forum parentReply = parentEntry.forum;
                                String parentName = reply.getForum_reply_to_name();
                                // Prefers the reply-to name supplied with the reply, then the
                                // parent reply's display name.
                                if (TextUtils.isEmpty(parentName)) {
                                    parentName = parentReply == null ? "" : parentReply.getForum_display_name();
                                }
                                replyEntry.title = parentName;
                                parentEntry.items.add(replyEntry);
                            }
                        }
                    }
                    for (Object rootEntry : treeRoots) {
                        // Top-level replies start at depth 1, and bindReplyTree places each child
                        // one level deeper.
                        bindReplyTree(repliesList, root, (ForumEntry) rootEntry, 1);
                    }
                }
                repliesToggle.setVisibility(View.VISIBLE);
                repliesToggle.setText("收起回复  ˄");
            } else {
                flattenedReplyCount = Math.max(flattenedReplyCount, rawNestedCount);
                if (repliesList != null && flattenedReplies != null && !flattenedReplies.isEmpty()) {
                    String rootReplyToName = "";
                    // When collapsed, only the first loaded reply is shown; if it is null,
                    // bindReply draws nothing.
                    Forum firstReply = (Forum) flattenedReplies.get(0);
                    if (firstReply != null) {
                        long parentId = firstReply.getForum_reply_to_id();
                        if (parentId <= 0L) parentId = firstReply.getForum_pid();
                        if (parentId <= 0L) parentId = root.getForum_id();
                        // A reply-to name is looked up only when the first reply answers another
                        // reply rather than the root post. The scan finds that parent by id and
                        // uses its display name if none came with the reply.
                        if (parentId > 0L && parentId != root.getForum_id()) {
                            rootReplyToName = firstReply.getForum_reply_to_name();
                            Iterator replyIterator = flattenedReplies.iterator();
                            while (replyIterator.hasNext()) {
                                Object obj = replyIterator.next();
                                Forum parentReply = (Forum) obj;
                                if (parentReply != null && parentReply.getForum_id() == parentId) {
                                    if (TextUtils.isEmpty(rootReplyToName)) {
                                        rootReplyToName = parentReply.getForum_display_name();
                                    }
                                    break;
                                }
                            }
                        }
                    }
                    bindReply(repliesList, root, firstReply, 1, rootReplyToName);
                }
                // The hidden count is the total minus the replies shown; a total of 5 with one
                // shown gives the label with 4. When nothing is hidden, the toggle is hidden.
                int hiddenReplyCount = Math.max(0, flattenedReplyCount - visibleCount);
                if (hiddenReplyCount > 0) {
                    repliesToggle.setVisibility(View.VISIBLE);
                    repliesToggle.setText("展开 " + hiddenReplyCount + " 条回复  ˅");
                } else {
                    repliesToggle.setVisibility(View.GONE);
                }
            }
        }

        View rootContentView = vh.findView(R.id.main_forum_content_root);
        // Falls back to the holder's root view when the layout has no dedicated content root.
        if (rootContentView == null) rootContentView = vh.rootView;
        rootContentView.setOnClickListener(new ForumClickListener(this, 0));
        vh.findView(R.id.forum_text).setOnClickListener(new ForumClickListener(this, 1));
        vh.findView(2131296991).setOnClickListener(new ForumClickListener(this, 2));
        // Computed once, this flag drives both the "mine" marker and the two long-press listeners.
        boolean isOwn = CommonUtils.isOwnForum(root);
        vh.setViewVisible(R.id.forum_author_mine, isOwn);
        vh.findView(R.id.forum_text).setOnLongClickListener(new ForumFlagLongClickListener(this, isOwn, 0));
        rootContentView.setOnLongClickListener(new ForumFlagLongClickListener(this, isOwn, 1));
    }

    /**
     * Binds the entry, then each child in order, depth first, so every reply row follows its
     * parent directly in the one flat container. A child with no reply-to title takes its parent's
     * display name. A null entry, or one with no forum, is skipped together with its subtree.
     */
    public final void bindReplyTree(LinearLayout container, Forum root, ForumEntry entry, int depth) {
        if (entry == null || entry.forum == null) return;
        Forum reply = entry.forum;
        bindReply(container, root, reply, depth, entry.title);
        List children = entry.items;
        for (Object child : children) {
            ForumEntry childEntry = (ForumEntry) child;
            if (TextUtils.isEmpty(childEntry.title)) {
                childEntry.title = reply.getForum_display_name();
            }
            bindReplyTree(container, root, childEntry, depth + 1);
        }
    }

    /**
     * Inflates one reply row and appends it to the container at full width. It also changes the
     * model: a missing pid is set to the root's id, which is the same value the tree-building
     * fallback gives, and the display level is set to the depth clamped to 1..5, so depth 7 is
     * stored as 5. Left padding is zeroed at every depth, so nesting is not shown by indentation
     * here.
     */
    public final void bindReply(LinearLayout container, Forum root, Forum reply, int depth, String replyToAuthorName) {
        if (reply == null) return;
        if (reply.getForum_pid() <= 0L && root != null) {
            reply.setForum_pid(root.getForum_id());
        }
        LayoutInflater inflater = LayoutInflater.from(container.getContext());
        View itemView = inflater.inflate(R.layout.list_forum_reply_item, container, false);
        int safeDepth = Math.max(1, Math.min(depth, 5));
        reply.setForum_display_level(safeDepth);
        itemView.setPadding(0, itemView.getPaddingTop(), itemView.getPaddingRight(), itemView.getPaddingBottom());
        View indicator = itemView.findViewById(R.id.forum_reply_indicator);
        if (indicator != null) indicator.setVisibility(View.VISIBLE);
        ImageView avatarView = (ImageView) itemView.findViewById(R.id.forum_reply_author_avatar);
        // Same avatar rule as for the post: official replies use no URL and embedded avatar 20
        // when they have none.
        String avatarUrl = CommonUtils.isOfficialForum(reply) ? "" : reply.getForum_user_face();
        int embeddedAvatar = reply.getForum_avatar_id();
        if (embeddedAvatar <= 0 && CommonUtils.isOfficialForum(reply)) embeddedAvatar = 20;
        AppHelper.loadAvatar(avatarView, avatarUrl, embeddedAvatar, reply.getForum_user_name());
        TextView nameView = (TextView) itemView.findViewById(R.id.forum_reply_author_name);
        if (nameView != null) {
            nameView.setText(reply.getForum_display_name());
            nameView.setSelected(true);
        }
        applyLevelBadge((TextView) itemView.findViewById(R.id.forum_reply_author_level), reply);
        TextView contentView = (TextView) itemView.findViewById(R.id.forum_reply_text);
        if (contentView != null) {
            CharSequence content = EmojiUtils.replaceEmojiCodes(reply.getForum_content());
            boolean hasReplyToName = !TextUtils.isEmpty(replyToAuthorName);
            // Content that already starts with a reply marker gets no extra prefix
            if (hasReplyToName && !TextUtils.isEmpty(reply.getForum_content()) &&
                    (reply.getForum_content().trim().startsWith("回复 ") ||
                            reply.getForum_content().trim().startsWith("回复@") ||
                            reply.getForum_content().trim().startsWith("@"))) {
                hasReplyToName = false;
            }
            if (hasReplyToName) {
                // For a reply-to name X, the prefix is "回复 X：". The "回复 " part gets the muted
                // colour, the name and full-width colon get the warm accent, and the content
                // follows uncoloured.
                String prefix = "回复 " + replyToAuthorName + "：";
                SpannableStringBuilder builder = new SpannableStringBuilder(prefix);
                builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(itemView.getContext(), R.color.playerFgMuted)), 0, "回复 ".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(itemView.getContext(), R.color.accentWarm)), "回复 ".length(), prefix.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                builder.append(content);
                content = builder;
            }
            contentView.setText(content);
        }
        TextView replyTimeView = (TextView) itemView.findViewById(R.id.forum_reply_publish_time);
        if (replyTimeView != null) {
            replyTimeView.setText(CommonUtils.formatPublishTime(reply));
        }
        TextView replyUpCount = (TextView) itemView.findViewById(R.id.forum_reply_up_count);
        if (replyUpCount != null) {
            replyUpCount.setText(String.valueOf(Math.max(0, reply.getForum_up())));
        }
        AppCompatImageView replyUpIcon = (AppCompatImageView) itemView.findViewById(R.id.forum_reply_up_icon);
        if (replyUpIcon != null) {
            applyUpIcon(replyUpIcon, reply);
            // Each reply's up icon gets its own ClickHandler bound to that reply and its count
            // view.
            replyUpIcon.setOnClickListener(new ClickHandler(this, reply, replyUpIcon, replyUpCount, 4));
        }
        View mineIcon = itemView.findViewById(R.id.forum_reply_mine_icon);
        boolean isOwn = CommonUtils.isOwnForum(reply);
        if (mineIcon != null) {
            mineIcon.setVisibility(isOwn ? View.VISIBLE : View.GONE);
        }
        // One listener instance is shared by the row, its text and its time area, so a tap on any
        // of them is handled the same way.
        ClickDispatcher replyClickListener = new ClickDispatcher(5, this, root, reply);
        itemView.setOnClickListener(replyClickListener);
        if (contentView != null) contentView.setOnClickListener(replyClickListener);
        View replyTimeParent = itemView.findViewById(R.id.forum_reply_time);
        if (replyTimeParent != null) replyTimeParent.setOnClickListener(replyClickListener);
        // The two long-press listeners differ only by index: 0 for the row and 1 for the text.
        itemView.setOnLongClickListener(new ForumHoldListener(this, isOwn, reply, 0));
        if (contentView != null) {
            contentView.setOnLongClickListener(new ForumHoldListener(this, isOwn, reply, 1));
        }
        container.addView(itemView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * A comment without a positive id only gets a toast, and its state is left unchanged.
     * Otherwise the like flag flips and the count moves by one, never below zero. The model and
     * views change at once, while the queued ForumUpvoteTask runs 1200 ms later.
     */
    public final void onUpClicked(Forum reply, View iconView, TextView countView) {
        if (reply.getForum_id() <= 0L) {
            Toast.makeText(context, "评论同步后可点赞", Toast.LENGTH_SHORT).show();
            return;
        }
        reply.setForum_is_up(!reply.isForum_is_up());
        boolean upgradeByModule = reply.isForum_is_up();
        if (upgradeByModule) {
            reply.setForum_up(reply.getForum_up() + 1);
        } else {
            reply.setForum_up(Math.max(0, reply.getForum_up() - 1));
        }

        // Replace any pending task for this comment so rapid taps only send the last state
        long id = reply.getForum_id();
        Long displayId = id;
        HashMap map = pendingUpdates;
        // Example: a like followed by an unlike within 1.2 s removes the first task, so only a
        // task carrying false for that id is left to run.
        Runnable pending = (Runnable) map.remove(displayId);
        if (pending != null) {
            mainHandler.removeCallbacks(pending);
        }
        ForumUpvoteTask forumUpvoteTask = new ForumUpvoteTask(this, id, upgradeByModule);
        map.put(id, forumUpvoteTask);
        mainHandler.postDelayed(forumUpvoteTask, 1200L);

        if (countView != null) {
            countView.setText(String.valueOf(Math.max(0, reply.getForum_up())));
        }
        boolean displaySelected = reply.isForum_is_up();
        if (iconView == null) return;
        if (displaySelected && iconView instanceof AppCompatImageView) {
            ((AppCompatImageView) iconView).setImageResource(R.drawable.ic_thumb_up_filled_28);
        } else if (!displaySelected && iconView instanceof AppCompatImageView) {
            ((AppCompatImageView) iconView).setImageResource(2131231612);
        }
        // Cancels any running animation so that a fast second tap starts from fresh values. A like
        // starts shrunk to 0.72 and tilted -8° with a stronger overshoot over 260 ms; an unlike
        // starts enlarged to 1.16 and tilted 8° over 180 ms. Both settle at scale 1 and rotation
        // 0.
        iconView.animate().cancel();
        iconView.setScaleX(displaySelected ? 0.72F : 1.16F);
        iconView.setScaleY(displaySelected ? 0.72F : 1.16F);
        iconView.setRotation(displaySelected ? -8.0F : 8.0F);
        iconView.animate()
                .scaleX(1.0F)
                .scaleY(1.0F)
                .rotation(0.0F)
                .setDuration(displaySelected ? 260L : 180L)
                .setInterpolator(new OvershootInterpolator(displaySelected ? 2.1F : 1.2F))
                .withEndAction(new androidx.media3.exoplayer.audio.j_2(displaySelected, iconView))
                .start();
    }

    /**
     * Clears any transform left by an interrupted tap animation, since the icon view may be
     * reused. It then shows the filled or outline thumb according to the model's like flag.
     */
    public static void applyUpIcon(AppCompatImageView iconView, Forum reply) {
        if (iconView == null || reply == null) return;
        iconView.animate().cancel();
        iconView.setScaleX(1.0F);
        iconView.setScaleY(1.0F);
        iconView.setRotation(0.0F);
        iconView.setAlpha(1.0F);
        iconView.setImageDrawable(ContextCompat.getDrawable(
                iconView.getContext(),
                reply.isForum_is_up() ? R.drawable.ic_thumb_up_filled_28 : R.drawable.ic_thumb_up_outline_28
        ));
    }

}
