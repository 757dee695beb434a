/*
 * RxJava observer shared by two screens and selected by kind: 0 handles the forum comment list in
 * PlayerActivity, and any other value shows MainActivity's update dialog for an AppUpdate. For
 * kind 0, the Disposable is stored on the activity and forum items become adapters. A refresh
 * replaces the existing adapters while a non-refresh appends to them, and completion clears the
 * load flag and drains a pending comment load. For other kinds only onNext acts.
 */
package com.galveto.jian.view.activity;

import com.galveto.jian.base.AppUpdate;
import com.galveto.jian.base.Videos;

import app.ui.list.ForumActionListener;
import app.ui.list.ForumAdapter;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public final class SwitchObserver implements Observer {
    public final int kind;
    public final BaseActivity activity;
    /**
     * For kind 0, true replaces the forum list and false appends a page; for other kinds the value
     * is passed on to showUpdateDialogNow.
     */
    public final boolean refresh;

    public SwitchObserver(BaseActivity activity, boolean refresh, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.refresh = refresh;
    }

    private void resetState() {
    }

    private void handleError(Throwable throwable) {
    }

    private void trackSubscription(Disposable disposable) {
    }

    @Override
    public void onNext(Object o) {
        switch (kind) {
            case 0: {
                List<Videos> list = (List<Videos>) o;
                PlayerActivity activity = (PlayerActivity) this.activity;
                PlayerActivity.resetSuppressNextForumRefreshError(activity);
                // Both refreshLayout calls are made with true on every result, empty or not,
                // before the list is checked.
                if (activity.refreshLayout != null) {
                    activity.refreshLayout.finishRefresh(true);
                    activity.refreshLayout.finishLoadMore(true);
                }
                // An empty or null result runs the same closing steps as a full one, minus
                // building adapters: on refresh the old adapters are cleared, then comments and
                // the forum API are marked loaded and the count is updated.
                if (list == null || list.isEmpty()) {
                    if (refresh) PlayerActivity.getForumContentAdapters(activity).clear();
                    PlayerActivity.setCommentLoaded(activity);
                    PlayerActivity.setCommentForumApiLoaded(activity);
                    PlayerActivity.callUpdateCommentCountFromKnownForums(activity, refresh);
                    if (PlayerActivity.isCommentModeOf(activity)) PlayerActivity.renderDetailAdaptersOf(activity);
                    PlayerActivity.callScrollToCommentTopIfNeeded(activity);
                    break;
                }
                // Receives the raw list before the filter below, including non-forum items.
                PlayerActivity.invokeRememberServerCommentTotal(activity, list);
                ForumActionListener l = PlayerActivity.getForumActionListener(activity);
                List<ForumAdapter> temp = new ArrayList<>();
                if (!list.isEmpty()) {
                    for (Videos videos : list) {
                        // item type 13 marks a forum entry
                        if (videos != null && videos.getItemType() == 13 && videos.getForum() != null) {

                            temp.add(new ForumAdapter(new LinearLayoutHelper(), videos.getForum(), l));
                        }
                    }
                }
                // With refresh false, new forum entries are appended after those already loaded;
                // e.g. a page of 10 after 10 gives 20 adapters.
                if (refresh) PlayerActivity.getForumContentAdapters(activity).clear();
                PlayerActivity.getForumContentAdapters(activity).addAll(temp);
                PlayerActivity.setCommentLoaded(activity);
                PlayerActivity.setCommentForumApiLoaded(activity);
                PlayerActivity.callUpdateCommentCountFromKnownForums(activity, refresh);
                if (PlayerActivity.isCommentModeOf(activity)) PlayerActivity.renderDetailAdaptersOf(activity);
                PlayerActivity.callScrollToCommentTopIfNeeded(activity);
                break;
            }
            default: {
                AppUpdate updates = (AppUpdate) o;
                // For any kind other than 0, activity must be a MainActivity, or this cast fails.
                MainActivity.showUpdateDialogNow((MainActivity) this.activity, updates, this.refresh);
                break;
            }
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
        switch (kind) {
            case 0: {
                PlayerActivity.setForumDisposable(((PlayerActivity) activity), d);
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void onError(Throwable error) {
        switch (kind) {
            case 0: {
                PlayerActivity.callHandleError(((PlayerActivity) activity), error);
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void onComplete() {
        switch (kind) {
            case 0: {
                PlayerActivity activity = (PlayerActivity) this.activity;
                // The load flag is cleared first, then any comment load queued while this one was
                // in flight is run.
                PlayerActivity.setLoad(activity, false);
                PlayerActivity.runDrainPendingCommentLoad(activity);
                break;
            }
            default: {
                break;
            }
        }
    }
}
