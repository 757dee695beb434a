/*
 * An RxJava Observer with two flows, chosen by the constructor that sets mode. Mode 0 collects
 * reply forums into a ForumItem list for a CommentNoticeActivity. Any other mode counts responses
 * for a MenuUserFragment. The counts and flags arrays are single slots passed by reference, so
 * every observer built with the same arrays updates the same counter and flag. onNext fills the
 * list or adds to the count. onComplete or onError then hands off to handleComments or
 * MenuUserFragment.finishReplyReminder.
 */
package com.galveto.jian.view.activity;

import android.widget.Toast;

import com.galveto.jian.base.Forum;
import com.galveto.jian.utils.BoxStoreHolder;
import com.galveto.jian.view.fragment.MenuUserFragment;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public final class CommentLoadObserver implements Observer {

    public final Forum forum;
    /**
     * Holds a CommentNoticeActivity in mode 0 and a MenuUserFragment in other modes, and each
     * callback casts it to match.
     */
    public final Object target;
    /**
     * In mode 0 this is the ArrayList<ForumItem> that onNext appends to; otherwise it is an int
     * array passed through to finishReplyReminder.
     */
    public final Object list;
    /**
     * In mode 0, counts[0] is counted down once per finished source; in the other mode, onNext
     * adds response counts to it.
     */
    public final int[] counts;
    /**
     * In mode 0, onError sets flags[0] so that handleComments takes its error branch instead of
     * the empty-result branch.
     */
    public final boolean[] flags;
    public final int mode;

    /**
     * Decrements counts[0] and acts only when it reaches zero or below. For example, with
     * counts[0] starting at 3, the first two calls only count down to 2 and 1, and the third
     * updates the activity. Non-empty items go to the refresh dialog; otherwise flags[0] picks the
     * branch.
     */
    public void handleComments(ArrayList<ForumItem> items, int[] counts) {
        CommentNoticeActivity target = (CommentNoticeActivity)this.target;
        counts[0] = counts[0] - 1;
        if (counts[0] <= 0) {
            CommentNoticeActivity activity = target;
            CommentNoticeActivity.finishRefreshFor(activity);
            boolean hasReplyItems = !items.isEmpty();
            if (hasReplyItems) {
                CommentNoticeActivity.showDialogRefreshForum(activity, items);
                return;
            }
            if (flags[0]) {
                Toast.makeText(activity, "\u6d88\u606f\u52a0\u8f7d\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5", 0).show();
                int currentTabOf = CommentNoticeActivity.getCurrentTabOf(activity);
                // The empty state is shown only on tab 0 and only when there are no cached reply
                // items to display.
                if (currentTabOf == 0 && CommentNoticeActivity.getCachedReplyItemsOf(activity).isEmpty()) {
                    CommentNoticeActivity.showEmptyFor(activity, "\u52a0\u8f7d\u5931\u8d25", "\u4e0b\u62c9\u5237\u65b0\u518d\u8bd5\u4e00\u6b21");
                }
            } else {
                // With no items and no error, the stored reminder count is reset to 0 and the
                // reply cache is cleared before the empty state is shown.
                BoxStoreHolder.saveCommentReminderCount(activity, 0);
                CommentNoticeActivity.clearReplyCacheFor(activity);
                int currentTabOf = CommentNoticeActivity.getCurrentTabOf(activity);
                if (currentTabOf == 0) {
                    CommentNoticeActivity.showEmptyFor(activity, "\u6682\u65e0\u5b98\u65b9\u56de\u590d", "\u7ba1\u7406\u5458\u56de\u590d\u4f60\u7684\u53cd\u9988\u4f1a\u663e\u793a\u5728\u8fd9\u91cc");
                }
            }

        }
    }

    private void clearDisposable(Disposable disposable) {
    }

    private void holdDisposable(Disposable disposable) {

    }

    @Override
    public final void onComplete() {
        // Completion and error both end in the same hand-off, so a source that ends in either way
        // counts down once.
        switch (mode) {
            default:
                MenuUserFragment.finishReplyReminder((MenuUserFragment)target, (int[])list, counts, flags);
                break;
            case 0:
                handleComments((ArrayList<ForumItem>)list, counts);
                break;
        }
    }

    @Override
    public final void onError(Throwable throwable) {

        switch (mode) {
            default:
                MenuUserFragment.finishReplyReminder((MenuUserFragment)target, (int[])list, counts, flags);
                break;
            case 0:
                forum.getForum_id();
                if(throwable != null) {
                    String errorMessage = throwable.getMessage();
                }
                ArrayList<ForumItem> items = (ArrayList<ForumItem>)list;
                // A failed stream is what flags[0] reports to handleComments.
                flags[0] = true;
                handleComments(items, counts);
                break;
        }
    }

    @Override
    public final void onNext(Object obj) {
        switch (mode) {
            default: {
                List responses = (List)obj;
                // Each emission in this mode sets flags[0], which finishReplyReminder then
                // receives.
                flags[0] = true;
                long expireTime = BoxStoreHolder.getCommentReplyExpire(((MenuUserFragment)target).getContext(), forum);
                // Responses are counted only once this forum's stored expiry time has passed. An
                // expiry in the future leaves counts[0] unchanged, and a null list adds 0.
                if (expireTime <= System.currentTimeMillis()) {
                    int size = responses == null ? 0 : responses.size();
                    counts[0] += size;
                }
                break;
            }
            case 0: {
                List<Forum> list = (List<Forum>)obj;
                ArrayList<ForumItem> items = (ArrayList<ForumItem>)this.list;
                CommentNoticeActivity target = (CommentNoticeActivity)this.target;
                Forum forum = this.forum;
                // notExpired is computed once per emission, so every item built from this list
                // carries the same value.
                long expireTime = BoxStoreHolder.getCommentReplyExpire(target, forum);
                boolean notExpired = expireTime > System.currentTimeMillis();
                // A null emission is treated as an empty list and null entries are skipped, so
                // neither adds items.
                List<Forum> forums = list != null ? list : new ArrayList<>();
                for (Forum forum2 : forums) {
                    if (forum2 == null) {
                        continue;
                    }
                    ForumItem item = new ForumItem(forum2, forum, null, notExpired);
                    items.add(item);
                }
                break;
            }

        }
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
    }


    /**
     * Constructor for the fragment flow (mode 1), where list is an int array.
     */
    public CommentLoadObserver(MenuUserFragment target, boolean[] flags, Forum forum, int[] counts, int[] list) {
        this.mode = 1;
        this.target = target;
        this.flags = flags;
        this.forum = forum;
        this.counts = counts;
        this.list = list;
    }

    /**
     * Constructor for the activity flow (mode 0), where items is the list that onNext fills and
     * handleComments reads.
     */
    public CommentLoadObserver(CommentNoticeActivity target, Forum forum, ArrayList<ForumItem> items, int[] counts, boolean[] flags) {
        this.mode = 0;
        this.target = target;
        this.forum = forum;
        this.list = items;
        this.counts = counts;
        this.flags = flags;
    }

}
