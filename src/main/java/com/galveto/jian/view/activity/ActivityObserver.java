/*
 * Receives the result of one reactive request for one of five screens, with the type code picking
 * the screen and the activity field cast to that screen's class in every callback, so a mismatched
 * pair throws ClassCastException on first use. onSubscribe hands the Disposable to the screen for
 * some types, onNext renders or stores the result, onError rolls back state or shows a fallback,
 * and onComplete clears loading state or, for the player, offers a download source. Type 0 is a
 * paged video list, 1 app notices, 2 a feedback submission, 3 help content, and any other code
 * player source groups.
 */
package com.galveto.jian.view.activity;

import android.text.TextUtils;

import api.ApiException;

import com.alibaba.fastjson.JSON;
import com.galveto.jian.base.AppHelp;
import com.galveto.jian.base.Forum;
import com.galveto.jian.base.Videos;
import com.galveto.jian.utils.AppHelper;
import com.galveto.jian.utils.VideoPageCache;
import com.galveto.jian.utils.BoxStoreHolder;
import com.galveto.jian.view.dialog.SourceSwitchDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import bus.EventBus;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public final class ActivityObserver implements Observer {
    /**
     * Selects the branch in every callback; 0 to 3 are explicit and every other value takes the
     * player branch.
     */
    public final int type;
    public final BaseActivity activity;

    public ActivityObserver(BaseActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }

    private void clearPending() {
    }

    private void releasePending() {
    }

    private void onDisposableAttached(Disposable disposable) {
    }

    private void onDisposableDetached(Disposable disposable) {
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        // Types 1 and 2 do not pass the Disposable to their screen; types 0, 3 and the default
        // store it on the screen through its static setter.
        switch (this.type) {
            case 0:
                AllVideosActivity.assignDisposable((AllVideosActivity) this.activity, disposable);
                return;
            case 1:
            case 2:
                break;
            case 3:
                HelpActivity.setHelpDisposable((HelpActivity) this.activity, disposable);
                break;
            default:
                PlayerActivity.setPlayerSourcesDisposable((PlayerActivity) this.activity, disposable);
                return;
        }
    }

    @Override
    public final void onNext(Object value) {
        switch (this.type) {
            case 0:
                List data = (List) value;
                AllVideosActivity activity = (AllVideosActivity) this.activity;
                SmartRefreshLayout refreshLayout = activity.refreshLayout;
                // Both refresh and load-more indicators stop with success before the empty check,
                // so an empty page still ends the spinners but changes nothing else.
                if (refreshLayout != null) {
                    refreshLayout.finishRefresh(true);
                    activity.refreshLayout.finishLoadMore(true);
                }
                if (data == null || data.size() == 0) {
                    return;
                }
                // Only page 1 is cached, under the screen's cache key; the same page test gives
                // the render flag, e.g. page 1 renders with true and page 3 with false.
                if (AllVideosActivity.pageOf(activity) == 1) {
                    VideoPageCache.putCachedVideos(AllVideosActivity.videosCacheKeyOf(activity), data);
                }
                AllVideosActivity.callRenderVideos(activity, data, AllVideosActivity.pageOf(activity) == 1);
                return;
            case 1:
                // The notice JSON is parsed, written back as JSON under the app_notice_cache_json
                // preference, and the reminder count is posted on the updateCommentReminder topic
                // before the list is shown.
                List data2 = BoxStoreHolder.parseNoticesJson((String) value);
                data2.size();
                CommentNoticeActivity activity2 = (CommentNoticeActivity) this.activity;
                BoxStoreHolder.putPref(activity2, JSON.toJSONString(data2), "app_notice_cache_json");
                EventBus.getInstance().post(BoxStoreHolder.getCommentReminderCount(activity2), "updateCommentReminder");
                CommentNoticeActivity.showAppNoticesFor(activity2, data2);
                return;
            case 2:
                Forum forum = (Forum) value;
                FeedbackActivity activity3 = (FeedbackActivity) this.activity;
                // Any alert dialog the screen holds is dismissed and its reference cleared first,
                // whatever the outcome.
                if (FeedbackActivity.getAlertDialog(activity3) != null) {
                    FeedbackActivity.getAlertDialog(activity3).dismiss();
                    FeedbackActivity.clearAlertDialog(activity3);
                }
                // A non-null Forum is saved to its ObjectBox box and the screen closes; a null
                // result is treated as a failure, resetting the submit state and showing the
                // failure snackbar.
                if (forum != null) {
                    BoxStoreHolder.getBoxStore().boxFor(Forum.class).put(forum);
                    activity3.finish();
                    return;
                }
                FeedbackActivity.resetSubmit(activity3);
                AppHelper.showSnackbar(activity3.getWindow().getDecorView().findViewById(android.R.id.content), "提交失败", 0).show();
                return;
            case 3:
                AppHelp help = (AppHelp) value;
                HelpActivity.applyHelp((HelpActivity) this.activity, help);
                return;
            default:
                List list = (List) value;
                // An empty source list is ignored, so no groups are set on the screen.
                if (!list.isEmpty()) {
                    PlayerActivity.callSetPlayerSourceGroups((PlayerActivity) this.activity, list);
                    return;
                }
                return;
        }
    }

    @Override
    public final void onError(Throwable e) {
        String message;
        switch (this.type) {
            case 0:
                AllVideosActivity activity = (AllVideosActivity) this.activity;
                // The loading flag is cleared on every error before the error kind is checked.
                AllVideosActivity.clearIsLoad(activity);
                // An ApiException with code 9999 only marks the list as having no more data; the
                // page counter is not rolled back in that case.
                if ((e instanceof ApiException) && ((ApiException) e).code == 9999) {
                    SmartRefreshLayout refreshLayout = activity.refreshLayout;
                    if (refreshLayout != null) {
                        refreshLayout.setNoMoreData(true);
                        return;
                    }
                    return;
                }
                // Any other error rolls the page counter back by one, e.g. a failed page 4 leaves
                // it at 3, and the error report built next shows page=3.
                AllVideosActivity.assignPage(activity, AllVideosActivity.pageOf(activity) - 1);
                BoxStoreHolder.reportApiError(activity, "Jww.Vod.Videos", "筛选列表加载失败 page=" + AllVideosActivity.pageOf(activity) + ", typeId=" + activity.typeId, e);
                // The snackbar appears only when the raw message is non-empty, though its text
                // comes from toUserMessage.
                if (!TextUtils.isEmpty(e.getMessage())) {
                    AppHelper.showSnackbar(activity.getWindow().getDecorView().findViewById(android.R.id.content), BoxStoreHolder.toUserMessage(e), 0).show();
                }
                SmartRefreshLayout refreshLayout2 = activity.refreshLayout;
                if (refreshLayout2 != null) {
                    // Unlike onNext, the indicators stop here with failure.
                    refreshLayout2.finishRefresh(0, false, null);
                    activity.refreshLayout.finishLoadMore(false);
                    return;
                }
                return;
            case 1:
                CommentNoticeActivity activity2 = (CommentNoticeActivity) this.activity;
                if (e != null) {
                    e.getMessage();
                }
                // The refresh indicator stops, then notices from loadAppNotices are shown; when
                // there are none the notice cache is cleared and an empty state is shown only if
                // tab 1 is current.
                CommentNoticeActivity.finishRefreshFor(activity2);
                List cachedNotices = BoxStoreHolder.loadAppNotices(activity2);
                if (cachedNotices.isEmpty()) {
                    CommentNoticeActivity.clearNoticeCacheFor(activity2);
                    if (CommentNoticeActivity.getCurrentTabOf(activity2) == 1) {
                        CommentNoticeActivity.showEmptyFor(activity2, "暂无公告", "系统公告和更新说明会显示在这里");
                        return;
                    }
                    return;
                }
                CommentNoticeActivity.showAppNoticesFor(activity2, cachedNotices);
                return;
            case 2:
                FeedbackActivity activity3 = (FeedbackActivity) this.activity;
                if (FeedbackActivity.getAlertDialog(activity3) != null) {
                    FeedbackActivity.getAlertDialog(activity3).dismiss();
                    FeedbackActivity.clearAlertDialog(activity3);
                }
                FeedbackActivity.resetSubmit(activity3);
                // A null throwable gives an empty message. Messages containing hostname are
                // reported under Jww.Forum.Add and shown through toUserMessage; any other message
                // is shown as the plain failure text, with the raw message appended when there is
                // one.
                String message2 = e == null ? "" : e.getMessage();
                if (!TextUtils.isEmpty(message2) && message2.contains("hostname")) {
                    BoxStoreHolder.reportApiError(activity3, "Jww.Forum.Add", "意见反馈提交失败", e);
                    AppHelper.showSnackbar(activity3.getWindow().getDecorView().findViewById(android.R.id.content), BoxStoreHolder.toUserMessage(e), 0).show();
                    return;
                } else {
                    AppHelper.showSnackbar(activity3.getWindow().getDecorView().findViewById(android.R.id.content), TextUtils.isEmpty(message2) ? "提交失败" : "提交失败: " + message2, 0).show();
                    return;
                }
            case 3:
                // An empty message gives the generic help failure text; otherwise the message is
                // appended to the failure prefix.
                message = e.getMessage();
                HelpActivity.showErrorMessage((HelpActivity) this.activity, TextUtils.isEmpty(message) ? "帮助内容加载失败，请稍后重试" : "帮助内容加载失败：" + message);
                return;
            default:
                PlayerActivity activity4 = (PlayerActivity) this.activity;
                // When loading source groups fails, the download dialog opens for the screen's
                // current source instead.
                PlayerActivity.callShowDownloadPlayersDialogForSource(activity4, PlayerActivity.getCurrentPlayersVideos(activity4), false);
                return;
        }
    }

    @Override
    public final void onComplete() {
        switch (this.type) {
            case 0:
                // Type 0 clears its loading flag here on success and in onError on failure, since
                // Rx delivers only one of the two.
                AllVideosActivity.clearIsLoad((AllVideosActivity) this.activity);
                return;
            case 1:
                CommentNoticeActivity.finishRefreshFor((CommentNoticeActivity) this.activity);
                return;
            case 2:
                // Types 2 and 3 finish their work in onNext and onError, so completion does
                // nothing.
                return;
            case 3:
                return;
            default:
                PlayerActivity activity = (PlayerActivity) this.activity;
                List<Videos> sources = PlayerActivity.callGetAvailablePlayerSourceGroups(activity);
                // With zero or one available group the download dialog opens directly, for that
                // single group or, when there are none, the current source; sizes 0 and 1 never
                // show a picker.
                if (sources.size() <= 1) {
                    PlayerActivity.callShowDownloadPlayersDialogForSource(activity, sources.size() == 1 ? sources.get(0) : PlayerActivity.getCurrentPlayersVideos(activity), false);
                    return;
                }
                // Two or more groups open a source picker preselecting the screen's selected
                // source, with a callback object built from this observer.
                SourceSwitchDialog dialog = new SourceSwitchDialog(sources, PlayerActivity.getSelectedSource(activity), true, "选择下载源", new androidx.constraintlayout.core.state.a_2(14, this), 0);
                dialog.show(activity.getSupportFragmentManager(), dialog.getTag());
                return;
        }
    }
}
