package com.galveto.jian.view.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.galveto.jian.R;
import com.galveto.jian.app.App;
import com.galveto.jian.base.Forum;
import com.galveto.jian.base.Player;
import com.galveto.jian.base.PlayerItem;
import com.galveto.jian.base.Video;
import com.galveto.jian.base.Videos;
import com.galveto.jian.utils.BoxStoreHolder;
import com.galveto.jian.utils.CommonUtils;
import com.galveto.jian.utils.DismissDispatcher;
import com.galveto.jian.utils.PlayUrlParser;
import com.galveto.jian.utils.ResolveCallback;
import com.galveto.jian.utils.RxSchedulers;
import com.galveto.jian.view.activity.ActivityAssistHandler;
import com.galveto.jian.view.activity.ClickHandler;
import com.galveto.jian.view.activity.PlayerDelayedTask;
import com.galveto.jian.view.activity.RunnableDispatcher;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.kk.taurus.playerbase.assist.RelationAssist;
import com.kk.taurus.playerbase.entity.DataSource;

import api.ForumApi;
import api.NetworkManager;
import app.ui.list.CompositeVideoAdapter;
import app.ui.list.ForumActionListener;
import app.ui.list.ForumAdapter;
import app.ui.list.VideoItemHolder;
import app.ui.list.VideoListAdapter;
import bus.EventBus;
import bus.annotation.Subscribe;
import bus.annotation.Tag;
import dialog.RecordUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

/**
 * Short-drama tab: a vertical feed of short dramas, one per screen and 8 a page, that plays the
 * visible one inline. Each drama's episode is played from the first source that gives a playable
 * item; a source that fails hands on to the next. The card offers a seek bar, clean and serial
 * modes, speed, landscape (the video page), collect, comments, episodes and share.
 */
@Route(path = "/menu/short")
public class MenuShortDramaFragment extends BaseFragment {
    private static final int PAGE_SIZE = 8;
    private static final float[] SPEEDS = {1.0f, 1.25f, 1.5f, 2.0f, 0.75f};
    private static final long AUTO_PLAY_DELAY = 120L;
    private static final long CONTROLS_HIDE_DELAY = 3000L;
    private static final long EPISODE_PROMPT_DELAY = 1500L;
    private static final long GUIDE_DELAY = 4000L;
    private static final String GUIDE_SHOWN_KEY = "short_drama_guide_shown";
    /** Player event codes of PlayerBase: prepared and play complete. */
    private static final int EVENT_PREPARED = -99018;
    private static final int EVENT_PLAY_COMPLETE = -99016;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.emptyState)
    View emptyState;
    @BindView(R.id.emptyTitle)
    TextView emptyTitle;
    @BindView(R.id.emptySubtitle)
    TextView emptySubtitle;
    @BindView(R.id.loadingView)
    View loadingView;
    private TextView promptView;
    private View guideView;

    private VideoListAdapter adapter;
    private ShortDramaLayoutManager layoutManager;
    private RelationAssist assist;
    private Disposable disposable;
    private Disposable playerSourcesDisposable;
    private Disposable playerItemDisposable;
    private Disposable commentsDisposable;
    private Disposable commentDisposable;
    private BottomSheetDialog sheetDialog;

    private int page = 1;
    private boolean hasMore = true;
    private boolean loading;
    private Video pendingOpenVideo;
    /** Set when another screen opened a drama here, so back returns to that screen. */
    private boolean returnToSourceList;
    private boolean pageVisible = true;

    private boolean scrolling;
    private int scrollCount;
    private int touchDownScrollCount;

    /** Incremented for every playback request, so results of older requests are dropped. */
    private int requestSeq;
    private int playingPosition = -1;
    private long playingVodId;
    private int playingEpisode = 1;
    private String playingTitle = "";
    private String playingReportSource = "";
    private final ArrayList<Player> shortSourceCandidates = new ArrayList<>();
    private int shortSourceCandidateIndex;
    private final HashMap<Long, Integer> episodeCounts = new HashMap<>();
    private boolean pausedByUser;
    /** Set when no source of the playing episode could be played. */
    private boolean playFailed;
    private boolean progressDragging;
    private int speedIndex;

    private boolean cleanMode;
    private boolean cleanControlsVisible;
    private boolean serialMode;
    private boolean serialControlsVisible;
    private boolean capturing;

    private final PlaybackRunnable progressTask = new PlaybackRunnable(this, 0);
    private final PlaybackRunnable revealTask = new PlaybackRunnable(this, 1);
    private final PlaybackRunnable cleanHideTask = new PlaybackRunnable(this, 2);
    private final PlaybackRunnable serialHideTask = new PlaybackRunnable(this, 3);
    private final PlaybackRunnable episodePromptTask = new PlaybackRunnable(this, 4);
    private final Runnable autoPlayTask = this::playCurrentPage;

    // Entry points for the listener, observer and runnable classes of this screen.
    public static VideoListAdapter getAdapter(MenuShortDramaFragment fragment) {
        return fragment.adapter;
    }

    public static VideoListAdapter getDramaAdapter(MenuShortDramaFragment fragment) {
        return fragment.adapter;
    }

    public static LinearLayoutManager getListLayoutManager(MenuShortDramaFragment fragment) {
        return fragment.layoutManager;
    }

    public static RelationAssist getShortAssist(MenuShortDramaFragment fragment) {
        return fragment.assist;
    }

    public static ArrayList<Player> getShortSourceCandidates(MenuShortDramaFragment fragment) {
        return fragment.shortSourceCandidates;
    }

    public static void resetShortSourceCandidateIndex(MenuShortDramaFragment fragment) {
        fragment.shortSourceCandidateIndex = 0;
    }

    public static void setDisposable(MenuShortDramaFragment fragment, Disposable disposable) {
        fragment.disposable = disposable;
    }

    public static void setPlayerSourcesDisposable(MenuShortDramaFragment fragment, Disposable disposable) {
        dispose(fragment.playerSourcesDisposable);
        fragment.playerSourcesDisposable = disposable;
    }

    public static void setPlayerItemDisposable(MenuShortDramaFragment fragment, Disposable disposable) {
        dispose(fragment.playerItemDisposable);
        fragment.playerItemDisposable = disposable;
    }

    public static void setCommentsDisposable(MenuShortDramaFragment fragment, Disposable disposable) {
        dispose(fragment.commentsDisposable);
        fragment.commentsDisposable = disposable;
    }

    public static void setCommentDisposable(MenuShortDramaFragment fragment, Disposable disposable) {
        fragment.commentDisposable = disposable;
    }

    public static int getPage(MenuShortDramaFragment fragment) {
        return fragment.page;
    }

    public static void setPage2(MenuShortDramaFragment fragment, int page) {
        fragment.page = page;
    }

    public static void setHasMore(MenuShortDramaFragment fragment, boolean hasMore) {
        fragment.hasMore = hasMore;
    }

    public static boolean hasMoreData(MenuShortDramaFragment fragment) {
        return fragment.hasMore;
    }

    public static boolean isLoadingMore(MenuShortDramaFragment fragment) {
        return fragment.loading;
    }

    public static void clearLoading(MenuShortDramaFragment fragment) {
        fragment.loading = false;
    }

    public static void hideLoading(MenuShortDramaFragment fragment) {
        if (fragment.loadingView != null) {
            fragment.loadingView.setVisibility(View.GONE);
        }
    }

    public static void loadMore(MenuShortDramaFragment fragment) {
        fragment.loadPage(false);
    }

    public static void updateEmptyState2(MenuShortDramaFragment fragment) {
        fragment.updateEmptyState();
    }

    public static Video getPendingOpenVideo(MenuShortDramaFragment fragment) {
        return fragment.pendingOpenVideo;
    }

    public static void openPendingDrama(MenuShortDramaFragment fragment) {
        Video video = fragment.pendingOpenVideo;
        fragment.pendingOpenVideo = null;
        if (video != null && fragment.recyclerView != null) {
            fragment.recyclerView.post(new RunnableDispatcher(fragment, video, 9));
        }
    }

    public static void openVideo(MenuShortDramaFragment fragment, Video video) {
        fragment.openDrama(video);
    }

    public static void requestCurrentPagePlay(MenuShortDramaFragment fragment, boolean afterLayout) {
        fragment.requestCurrentPagePlay(afterLayout);
    }

    public static boolean isScrollLocked(MenuShortDramaFragment fragment) {
        // Serial mode keeps the drama on screen: episodes change, the feed does not move.
        return fragment.serialMode;
    }

    public static void setScrolling(MenuShortDramaFragment fragment, boolean scrolling) {
        fragment.scrolling = scrolling;
        // The list came to rest: the page now on screen plays.
        if (!scrolling) {
            fragment.requestCurrentPagePlay(true);
        }
    }

    public static int getScrollCount(MenuShortDramaFragment fragment) {
        return fragment.scrollCount;
    }

    public static void setScrollCount(MenuShortDramaFragment fragment, int scrollCount) {
        fragment.scrollCount = scrollCount;
        fragment.scrolling = true;
        if (fragment.guideView != null) {
            hideGuideView(fragment.guideView);
        }
    }

    public static void handleListTouch(MenuShortDramaFragment fragment, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            fragment.touchDownScrollCount = fragment.scrollCount;
        }
    }

    /**
     * A tap that ends a scroll (the list moved since the finger went down) does not toggle
     * playback.
     */
    public static boolean shouldSuppressTogglePlay(MenuShortDramaFragment fragment) {
        return fragment.scrolling || fragment.scrollCount != fragment.touchDownScrollCount;
    }

    public static void pausePlayback(MenuShortDramaFragment fragment) {
        if (fragment.assist != null && fragment.assist.isPlaying()) {
            fragment.assist.pause();
        }
        fragment.updatePlayIcon();
    }

    public static void hideProgressBar(MenuShortDramaFragment fragment) {
        VideoItemHolder holder = fragment.playingHolder();
        if (holder != null && holder.menuArea != null) {
            holder.menuArea.setVisibility(View.GONE);
        }
    }

    public static void cancelAutoPlay(MenuShortDramaFragment fragment) {
        if (fragment.recyclerView != null) {
            fragment.recyclerView.removeCallbacks(fragment.autoPlayTask);
        }
    }

    public static void stopProgressUpdates(MenuShortDramaFragment fragment) {
        if (fragment.recyclerView != null) {
            fragment.recyclerView.removeCallbacks(fragment.progressTask);
        }
    }

    public static void beginProgressUpdates(MenuShortDramaFragment fragment) {
        if (fragment.recyclerView == null) {
            return;
        }
        VideoItemHolder holder = fragment.playingHolder();
        if (holder != null && holder.menuArea != null && !(fragment.cleanMode && !fragment.cleanControlsVisible)) {
            holder.menuArea.setVisibility(View.VISIBLE);
        }
        fragment.recyclerView.removeCallbacks(fragment.progressTask);
        fragment.recyclerView.post(fragment.progressTask);
    }

    public static void updateVisiblePlaybackProgress2(MenuShortDramaFragment fragment) {
        fragment.updatePlaybackProgress();
    }

    public static void setShortProgressDragging(MenuShortDramaFragment fragment, boolean dragging) {
        fragment.progressDragging = dragging;
        if (dragging) {
            stopProgressUpdates(fragment);
        }
    }

    /**
     * Milliseconds as "mm:ss", or "h:mm:ss" from one hour on: 75000 gives "01:15".
     */
    public static String formatPlaybackTime(MenuShortDramaFragment fragment, int millis) {
        int seconds = Math.max(0, millis) / 1000;
        int hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.CHINA, "%d:%02d:%02d", hours, (seconds % 3600) / 60, seconds % 60);
        }
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static String formatEpisodeTitle(MenuShortDramaFragment fragment, int episode) {
        return "第" + Math.max(1, episode) + "集";
    }

    public static boolean isShortPageVisible(MenuShortDramaFragment fragment) {
        return fragment.pageVisible && fragment.isResumed() && !fragment.isHidden();
    }

    public static long getPlayingVodId(MenuShortDramaFragment fragment) {
        return fragment.playingVodId;
    }

    public static int getPlayingEpisode(MenuShortDramaFragment fragment) {
        return fragment.playingEpisode;
    }

    public static int getPlayingPosition(MenuShortDramaFragment fragment) {
        return fragment.playingPosition;
    }

    public static String getPlayingReportSource(MenuShortDramaFragment fragment) {
        return fragment.playingReportSource;
    }

    public static boolean matchesCurrentRequest(int seq, Video video, MenuShortDramaFragment fragment) {
        return seq == fragment.requestSeq && video != null && video.getVod_id() == fragment.playingVodId;
    }

    public static boolean isRequestCurrent(int seq, Video video, MenuShortDramaFragment fragment) {
        return fragment.isAdded() && matchesCurrentRequest(seq, video, fragment);
    }

    public static List<Player> collectEpisodeCandidates2(MenuShortDramaFragment fragment, List sources, int episode) {
        return fragment.collectEpisodeCandidates(sources, episode);
    }

    public static void retryNextShortSource(int seq, Video video, MenuShortDramaFragment fragment) {
        fragment.retryNextShortSource(seq, video);
    }

    public static PlayerItem pickFirstPlayableItem(MenuShortDramaFragment fragment, List items, String preferredSource) {
        if (items == null) {
            return null;
        }
        PlayerItem first = null;
        for (Object object : items) {
            PlayerItem item = (PlayerItem) object;
            if (item == null || (TextUtils.isEmpty(item.url) && (item.jiexiUrls == null || item.jiexiUrls.isEmpty()))) {
                continue;
            }
            // An item of the source that played last wins; otherwise the first playable one.
            if (!TextUtils.isEmpty(preferredSource)
                    && (TextUtils.equals(preferredSource, item.player_name_en) || TextUtils.equals(preferredSource, item.match))) {
                return item;
            }
            if (first == null) {
                first = item;
            }
        }
        return first;
    }

    public static void playSelectedPlayerItem(MenuShortDramaFragment fragment, int seq, Video video, String title, PlayerItem item) {
        fragment.playSelectedPlayerItem(seq, video, title, item);
    }

    public static void onPlayItemResolved(MenuShortDramaFragment fragment, int seq, Video video, String title, PlayerItem item) {
        if (item == null || TextUtils.isEmpty(item.url)) {
            fragment.handleCandidateFailure(video, title, "解析结果为空");
            return;
        }
        // A resolved item is a direct address now.
        item.player_type = 0;
        item.jiexiUrls = null;
        fragment.playSelectedPlayerItem(seq, video, title, item);
    }

    public static void onPlayItemFailed(MenuShortDramaFragment fragment, Video video, String title, String reason) {
        fragment.handleCandidateFailure(video, title, reason);
    }

    public static void onShortPlayerSourceReady(MenuShortDramaFragment fragment, int seq, Video video, DataSource dataSource) {
        fragment.startDataSource(seq, video, dataSource);
    }

    public static void handleCandidateFailure(MenuShortDramaFragment fragment, Video video, String title, String message) {
        fragment.handleCandidateFailure(video, title, message);
    }

    public static void handleShortPlayFailureWithMessage(MenuShortDramaFragment fragment, Video video, String message) {
        fragment.handleShortPlayFailure(video, message);
    }

    public static void revealCurrentVideoContainer(MenuShortDramaFragment fragment) {
        VideoItemHolder holder = fragment.playingHolder();
        if (holder == null) {
            return;
        }
        holder.coverFrame.setVisibility(View.VISIBLE);
        holder.badgeImage.setVisibility(View.GONE);
        fragment.updatePlayIcon();
    }

    public static void togglePlaybackVideo(MenuShortDramaFragment fragment, Video video) {
        fragment.togglePlayback(video);
    }

    public static void toggleCollectVideo(MenuShortDramaFragment fragment, Video video) {
        fragment.toggleCollect(video);
    }

    public static void copyShareText2(MenuShortDramaFragment fragment, Video video) {
        fragment.copyShareText(video);
    }

    public static void dismissThenPerformCaptureFeatureFromScreen(MenuShortDramaFragment fragment) {
        fragment.captureScreen();
    }

    public static void resetCaptureStateFromScreen(MenuShortDramaFragment fragment) {
        fragment.capturing = false;
    }

    public static void cycleShortSpeed2(MenuShortDramaFragment fragment) {
        fragment.speedIndex = (fragment.speedIndex + 1) % SPEEDS.length;
        if (fragment.assist != null && fragment.assist.isInPlaybackState()) {
            fragment.assist.setSpeed(SPEEDS[fragment.speedIndex]);
        }
        fragment.updateVisibleModeUi();
        showPromptText(fragment, "倍速 " + fragment.speedText());
    }

    public static void launchLandscapePlayer(MenuShortDramaFragment fragment, Video video) {
        fragment.launchLandscape(video);
    }

    public static void enterCleanMode2(MenuShortDramaFragment fragment) {
        fragment.cleanMode = true;
        fragment.cleanControlsVisible = false;
        fragment.updateVisibleModeUi();
        showPromptText(fragment, "已进入清屏模式，轻点屏幕显示控件");
    }

    public static void exitCleanMode2(MenuShortDramaFragment fragment) {
        fragment.cleanMode = false;
        fragment.cleanControlsVisible = false;
        if (fragment.recyclerView != null) {
            fragment.recyclerView.removeCallbacks(fragment.cleanHideTask);
        }
        fragment.updateVisibleModeUi();
    }

    public static void enterSerialMode2(MenuShortDramaFragment fragment, Video video) {
        fragment.enterSerialMode(video);
    }

    public static void exitSerialMode2(MenuShortDramaFragment fragment) {
        fragment.serialMode = false;
        fragment.serialControlsVisible = false;
        if (fragment.recyclerView != null) {
            fragment.recyclerView.removeCallbacks(fragment.serialHideTask);
        }
        fragment.updateVisibleModeUi();
    }

    public static boolean isCleanMode(MenuShortDramaFragment fragment) {
        return fragment.cleanMode;
    }

    public static boolean isSerialMode(MenuShortDramaFragment fragment) {
        return fragment.serialMode;
    }

    public static boolean isCleanControlsVisible(MenuShortDramaFragment fragment) {
        return fragment.cleanControlsVisible;
    }

    public static boolean isSerialControlsVisible(MenuShortDramaFragment fragment) {
        return fragment.serialControlsVisible;
    }

    public static void revealCleanControls(MenuShortDramaFragment fragment) {
        fragment.cleanControlsVisible = true;
        fragment.updateVisibleModeUi();
        scheduleCleanHide(fragment);
    }

    public static void revealSerialControls(MenuShortDramaFragment fragment) {
        fragment.serialControlsVisible = true;
        fragment.updateVisibleModeUi();
        scheduleSerialHide(fragment);
    }

    public static void scheduleCleanHide(MenuShortDramaFragment fragment) {
        if (fragment.recyclerView != null) {
            fragment.recyclerView.removeCallbacks(fragment.cleanHideTask);
            fragment.recyclerView.postDelayed(fragment.cleanHideTask, CONTROLS_HIDE_DELAY);
        }
    }

    public static void scheduleSerialHide(MenuShortDramaFragment fragment) {
        if (fragment.recyclerView != null) {
            fragment.recyclerView.removeCallbacks(fragment.serialHideTask);
            fragment.recyclerView.postDelayed(fragment.serialHideTask, CONTROLS_HIDE_DELAY);
        }
    }

    public static void setCleanControlsHidden(MenuShortDramaFragment fragment) {
        fragment.cleanControlsVisible = false;
    }

    public static void hideSerialControlsFlag(MenuShortDramaFragment fragment) {
        fragment.serialControlsVisible = false;
    }

    public static void updateVisibleModeUi2(MenuShortDramaFragment fragment) {
        fragment.updateVisibleModeUi();
    }

    public static void hideEpisodeSwitchPromptView(MenuShortDramaFragment fragment) {
        if (fragment.promptView != null) {
            fragment.promptView.setVisibility(View.GONE);
        }
    }

    public static void hideGuideView(View view) {
        view.setVisibility(View.GONE);
    }

    public static void showPromptText(MenuShortDramaFragment fragment, String text) {
        if (fragment.getContext() != null && !TextUtils.isEmpty(text)) {
            Toast.makeText(fragment.getContext(), text, Toast.LENGTH_SHORT).show();
        }
    }

    public static void openCommentSheet(MenuShortDramaFragment fragment, Video video) {
        fragment.openCommentSheet(video);
    }

    public static void openEpisodeSheet(MenuShortDramaFragment fragment, Video video) {
        fragment.openEpisodeSheet(video);
    }

    public static void playEpisodeFromSheet(MenuShortDramaFragment fragment, BottomSheetDialog dialog, Video video, int episode) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        fragment.playEpisode(video, episode);
    }

    /** The close button of a sheet. */
    public static void onGuardRuleClick(BottomSheetDialog dialog, View view) {
        dialog.dismiss();
    }

    /** The comment sheet is gone: its layout watcher goes with it. */
    public static void onDialogDismissed(View root, RunOnGlobalLayout layoutWatcher, DialogInterface dialog) {
        root.getViewTreeObserver().removeOnGlobalLayoutListener(layoutWatcher);
    }

    public static int updateShortCommentHeader2(MenuShortDramaFragment fragment, Video video, TextView headerView, ArrayList items) {
        int count = items == null ? 0 : items.size();
        if (headerView != null) {
            headerView.setText(count > 0 ? "评论 " + count : "评论");
        }
        return count;
    }

    /**
     * The card of the video shows the count the sheet lists from now on.
     */
    public static void syncCommentDisplayCount(int count, Video video, MenuShortDramaFragment fragment) {
        if (video == null || fragment.adapter == null) {
            return;
        }
        fragment.adapter.commentCounts.put(video.getVod_id(), count);
        VideoItemHolder holder = fragment.holderAt(fragment.adapter.indexOfVideoId(video.getVod_id()));
        if (holder != null) {
            holder.commentText.setText(VideoListAdapter.formatCount(count));
        }
    }

    public static void updateCommentEmptyView(MenuShortDramaFragment fragment, TextView emptyView, int count) {
        if (emptyView == null) {
            return;
        }
        emptyView.setText("还没有评论，快来抢沙发吧");
        emptyView.setVisibility(count > 0 ? View.GONE : View.VISIBLE);
    }

    public static Forum buildSubmittedForum2(MenuShortDramaFragment fragment, Forum data, Forum forum, Forum parentForum, String content) {
        Forum submitted = data != null ? data : new Forum();
        if (TextUtils.isEmpty(submitted.getForum_content())) {
            submitted.setForum_content(content);
        }
        if (submitted.getForum_addtime() <= 0) {
            submitted.setForum_addtime((int) (System.currentTimeMillis() / 1000L));
        }
        if (submitted.getForum_uid() <= 0 && App.currentUser != null) {
            submitted.setForum_uid(App.currentUser.getUser_id());
            submitted.setForum_user_name(App.currentUser.getUser_name());
            submitted.setForum_display_name(App.currentUser.getUser_display_name());
            submitted.setForum_avatar_id(App.currentUser.getUser_avatar_id());
        }
        if (forum != null && submitted.getForum_pid() <= 0) {
            submitted.setForum_pid(forum.getForum_id());
        }
        // A reply to a reply names the one it answers.
        if (parentForum != null && parentForum != forum && submitted.getForum_reply_to_id() <= 0) {
            submitted.setForum_reply_to_id(parentForum.getForum_id());
            submitted.setForum_reply_to_name(parentForum.getForum_display_name());
        }
        return submitted;
    }

    public static void insertSubmittedReplyInto(MenuShortDramaFragment fragment, Forum root, Forum submitted) {
        List<Forum> replies = root.getForum_replys();
        if (replies == null) {
            replies = new ArrayList<>();
            root.setForum_replys(replies);
        }
        replies.add(submitted);
        root.setForum_reply_count(Math.max(root.getForum_reply(), root.getForum_reply_count()) + 1);
        root.setForum_replys_expanded(true);
    }

    public static void insertSubmittedCommentInto(MenuShortDramaFragment fragment, ArrayList items, ForumActionListener listener, Forum submitted) {
        items.add(0, new ForumAdapter(new LinearLayoutHelper(), submitted, listener));
    }

    public static void resetShortReplyHint(MenuShortDramaFragment fragment, EditText input, TextView replyTargetView, Forum[] replyRoot, Forum[] replyTarget) {
        replyRoot[0] = null;
        replyTarget[0] = null;
        if (input != null) {
            input.setHint("说点什么…");
        }
        if (replyTargetView != null) {
            replyTargetView.setVisibility(View.GONE);
        }
    }

    public static void hideCommentKeyboard(MenuShortDramaFragment fragment, EditText input) {
        if (input == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(input.getWindowToken(), 0);
        }
    }

    /**
     * The input bar is open while the input has focus or text; otherwise the one-line hint stands
     * in for it.
     */
    public static void applyShortCommentInputFocus2(MenuShortDramaFragment fragment, View inputBar, EditText input, TextView hintView) {
        boolean open = input != null && (input.hasFocus() || input.length() > 0);
        if (inputBar != null) {
            inputBar.setVisibility(open ? View.VISIBLE : View.GONE);
        }
        if (hintView != null) {
            hintView.setVisibility(open ? View.GONE : View.VISIBLE);
        }
    }

    public static void expandShortCommentInput(MenuShortDramaFragment fragment, View inputBar, EditText input, TextView hintView, View view) {
        inputBar.setVisibility(View.VISIBLE);
        hintView.setVisibility(View.GONE);
        input.requestFocus();
        InputMethodManager manager = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void showShortCommentHint(MenuShortDramaFragment fragment, View progressView, View inputBar, String message) {
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
        if (inputBar != null && !TextUtils.isEmpty(message)) {
            Toast.makeText(inputBar.getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }

    public static String formatCommentError(MenuShortDramaFragment fragment, Throwable error) {
        return BoxStoreHolder.toUserMessage(error);
    }

    /**
     * Replying: root is the comment the reply goes under, target the one it answers (the same
     * for a reply to the comment itself).
     */
    public static void enterShortReplyMode2(MenuShortDramaFragment fragment, EditText input, TextView replyTargetView,
                                            Forum[] replyRoot, Forum[] replyTarget, Forum root, Forum target) {
        if (root == null) {
            return;
        }
        replyRoot[0] = root;
        replyTarget[0] = target != null ? target : root;
        String name = replyTarget[0].getForum_display_name();
        if (replyTargetView != null) {
            replyTargetView.setText("回复 @" + name);
            replyTargetView.setVisibility(View.VISIBLE);
        }
        if (input != null) {
            input.setHint("回复 @" + name);
            input.requestFocus();
            InputMethodManager manager = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (manager != null) {
                manager.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    }

    public static void toggleShortCommentReplies2(MenuShortDramaFragment fragment, Forum forum, CompositeVideoAdapter listAdapter) {
        fragment.toggleCommentReplies(forum, listAdapter);
    }

    public static void confirmDeleteShortForum2(MenuShortDramaFragment fragment, Video video, Forum forum, CompositeVideoAdapter listAdapter,
                                                ArrayList items, TextView headerView, TextView emptyView) {
        fragment.confirmDeleteForum(video, forum, listAdapter, items, headerView, emptyView);
    }

    public static void applyDeletedShortForum2(MenuShortDramaFragment fragment, Video video, Forum forum, CompositeVideoAdapter listAdapter,
                                               ArrayList items, TextView headerView, TextView emptyView) {
        for (Iterator iterator = items.iterator(); iterator.hasNext(); ) {
            ForumAdapter section = (ForumAdapter) iterator.next();
            if (section.forum == forum || section.forum.getForum_id() == forum.getForum_id()) {
                iterator.remove();
                break;
            }
            List<Forum> replies = section.forum.getForum_replys();
            if (replies != null && replies.remove(forum)) {
                section.forum.setForum_reply_count(Math.max(0, Math.max(section.forum.getForum_reply(), section.forum.getForum_reply_count()) - 1));
                section.forum.setForum_reply(Math.min(section.forum.getForum_reply(), section.forum.getForum_reply_count()));
                break;
            }
        }
        listAdapter.setAdapters(items);
        listAdapter.notifyDataSetChanged();
        syncCommentDisplayCount(updateShortCommentHeader2(fragment, video, headerView, items), video, fragment);
        updateCommentEmptyView(fragment, emptyView, items.size());
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_menu_short_drama;
    }

    @Override
    public void initView() {
        View root = (View) recyclerView.getParent();
        promptView = root.findViewById(R.id.short_drama_prompt);
        guideView = root.findViewById(R.id.short_drama_guide);
        adapter = new VideoListAdapter(new FragmentRefreshListener(this, 3));
        layoutManager = new ShortDramaLayoutManager(this, getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // A changed card is rebound in place, so the player inside it stays where it is.
        if (recyclerView.getItemAnimator() instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        }
        new PagerSnapHelper().attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new ShortDramaScrollListener(this));
        recyclerView.addOnItemTouchListener(new ShortDramaTouchListener(this));

        assist = new RelationAssist(getContext());
        assist.setEventAssistHandler(new ActivityAssistHandler(3, this));
        assist.setOnPlayerEventListener(this::onShortPlayerEvent);
        assist.setOnErrorEventListener((eventCode, bundle) -> onShortPlayerError());

        EventBus.get().register(this);
        showGuideOnce();
        loadPage(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        requestCurrentPagePlay(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        cancelAutoPlay(this);
        pausePlayback(this);
        stopProgressUpdates(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            cancelAutoPlay(this);
            pausePlayback(this);
            stopProgressUpdates(this);
        } else {
            requestCurrentPagePlay(true);
        }
    }

    @Override
    public boolean onBackPressed() {
        if (cleanMode) {
            exitCleanMode2(this);
            return true;
        }
        if (serialMode) {
            exitSerialMode2(this);
            return true;
        }
        if (returnToSourceList) {
            returnToSourceList = false;
            EventBus.get().post(Boolean.TRUE, "returnShortDramaSourceList");
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        EventBus.get().unregister(this);
        if (recyclerView != null) {
            recyclerView.removeCallbacks(progressTask);
            recyclerView.removeCallbacks(revealTask);
            recyclerView.removeCallbacks(cleanHideTask);
            recyclerView.removeCallbacks(serialHideTask);
            recyclerView.removeCallbacks(episodePromptTask);
            recyclerView.removeCallbacks(autoPlayTask);
        }
        dispose(disposable);
        dispose(playerSourcesDisposable);
        dispose(playerItemDisposable);
        dispose(commentsDisposable);
        dispose(commentDisposable);
        if (sheetDialog != null && sheetDialog.isShowing()) {
            sheetDialog.dismiss();
        }
        if (assist != null) {
            assist.destroy();
        }
        super.onDestroy();
    }

    /** MainActivity tells whether the short-drama page is the one on screen. */
    @Subscribe(tags = {@Tag("shortDramaVisibility")})
    public void onShortDramaVisibility(Boolean visible) {
        pageVisible = visible != null && visible;
        if (pageVisible) {
            requestCurrentPagePlay(true);
        } else {
            cancelAutoPlay(this);
            pausePlayback(this);
            stopProgressUpdates(this);
        }
    }

    /** Another screen opens a drama here (MainActivity.openShortDramaVideo). */
    @Subscribe(tags = {@Tag("openShortDramaVideo")})
    public void onOpenShortDramaVideo(Video video) {
        if (video == null) {
            return;
        }
        returnToSourceList = true;
        // While the first page is still on its way, the drama opens when it arrives.
        if (loading && (adapter == null || adapter.videos.isEmpty())) {
            pendingOpenVideo = video;
            return;
        }
        pendingOpenVideo = video;
        openPendingDrama(this);
    }

    private static void dispose(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    private void loadPage(boolean refresh) {
        if (loading || (!refresh && !hasMore)) {
            return;
        }
        if (!App.isShortDramaEnabled() || App.checkProxyAndStart()) {
            hideLoading(this);
            updateEmptyState();
            return;
        }
        loading = true;
        if (refresh) {
            page = 1;
            hasMore = true;
            if (adapter.videos.isEmpty() && loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }
        }
        String order = App.appHost == null || TextUtils.isEmpty(App.appHost.shortOrder) ? "latest" : App.appHost.shortOrder;
        Observable<List<Video>> observable = NetworkManager.INSTANCE.getApi()
                .shortVideos("Jww.Vod.ShortVideos", App.getShortTypeId(), page, PAGE_SIZE, order);
        // The page observer replaces the list on a refresh and appends otherwise.
        RxSchedulers.applySchedulers(AndroidSchedulers.mainThread(), observable)
                .subscribe(new ShortDramaPageObserver(this, refresh));
    }

    private void updateEmptyState() {
        if (emptyState == null) {
            return;
        }
        boolean empty = adapter == null || adapter.videos.isEmpty();
        emptyState.setVisibility(empty && !loading ? View.VISIBLE : View.GONE);
        if (!App.isShortDramaEnabled()) {
            emptyTitle.setText("短剧暂未开放");
            emptySubtitle.setText("敬请期待");
        } else {
            emptyTitle.setText("暂无短剧");
            emptySubtitle.setText("稍后再来看看吧");
        }
    }

    private void showGuideOnce() {
        if (guideView == null || getContext() == null) {
            return;
        }
        Object shown = BoxStoreHolder.getPref(getContext(), Boolean.FALSE, GUIDE_SHOWN_KEY);
        if (Boolean.TRUE.equals(shown)) {
            return;
        }
        BoxStoreHolder.putPref(getContext(), Boolean.TRUE, GUIDE_SHOWN_KEY);
        guideView.setVisibility(View.VISIBLE);
        guideView.postDelayed(new FragmentTaskRunnable(3, guideView), GUIDE_DELAY);
    }

    private void requestCurrentPagePlay(boolean afterLayout) {
        if (recyclerView == null) {
            return;
        }
        recyclerView.removeCallbacks(autoPlayTask);
        if (afterLayout) {
            recyclerView.postDelayed(autoPlayTask, AUTO_PLAY_DELAY);
        } else {
            playCurrentPage();
        }
    }

    private void playCurrentPage() {
        if (!isShortPageVisible(this) || adapter == null || adapter.videos.isEmpty() || scrolling) {
            return;
        }
        int position = layoutManager.findFirstCompletelyVisibleItemPosition();
        if (position == RecyclerView.NO_POSITION) {
            position = layoutManager.findFirstVisibleItemPosition();
        }
        if (position == RecyclerView.NO_POSITION) {
            position = Math.max(0, Math.min(playingPosition, adapter.videos.size() - 1));
        }
        Video video = adapter.getVideo(position);
        if (video == null) {
            return;
        }
        if (position == playingPosition && video.getVod_id() == playingVodId && !assist.isInPlaybackState() && !playFailed) {
            // Its sources are still being tried.
            return;
        }
        if (position == playingPosition && video.getVod_id() == playingVodId && assist.isInPlaybackState()) {
            // Back on the drama that was playing: it goes on where it stopped.
            attachPlayer();
            revealCurrentVideoContainer(this);
            if (!pausedByUser) {
                assist.resume();
                beginProgressUpdates(this);
            }
            updatePlayIcon();
            updateVisibleModeUi();
            return;
        }
        startEpisode(position, video, 1);
    }

    private void openDrama(Video video) {
        if (video == null || adapter == null) {
            return;
        }
        int position = adapter.indexOfVideoId(video.getVod_id());
        if (position < 0) {
            // A drama not in the feed goes on top of it.
            adapter.videos.add(0, video);
            adapter.notifyItemInserted(0);
            position = 0;
            updateEmptyState();
        }
        recyclerView.scrollToPosition(position);
        startEpisode(position, adapter.getVideo(position), 1);
    }

    private void playEpisode(Video video, int episode) {
        if (video == null || adapter == null) {
            return;
        }
        int position = adapter.indexOfVideoId(video.getVod_id());
        if (position < 0) {
            return;
        }
        if (promptView != null) {
            promptView.setText("即将播放 " + formatEpisodeTitle(this, episode));
            promptView.setVisibility(View.VISIBLE);
            recyclerView.removeCallbacks(episodePromptTask);
            recyclerView.postDelayed(episodePromptTask, EPISODE_PROMPT_DELAY);
        }
        startEpisode(position, video, episode);
    }

    /**
     * Stops what plays and asks for the sources of the episode; the observers take it from there
     * (ShortDramaEpisodesObserver → retryNextShortSource → ShortDramaPlayUrlObserver).
     */
    private void startEpisode(int position, Video video, int episode) {
        stopPlayback();
        requestSeq++;
        playingPosition = position;
        playingVodId = video.getVod_id();
        playingEpisode = Math.max(1, episode);
        playingTitle = formatEpisodeTitle(this, playingEpisode);
        pausedByUser = false;
        playFailed = false;
        attachPlayer();
        updateVisibleModeUi();
        Observable<List<Videos>> observable = NetworkManager.INSTANCE.getApi()
                .playerSources("Jww.Vod.PlayerSources", video.getVod_id());
        RxSchedulers.applySchedulers(AndroidSchedulers.mainThread(), observable)
                .subscribe(new ShortDramaEpisodesObserver(this, requestSeq, video, playingEpisode));
    }

    private void stopPlayback() {
        dispose(playerSourcesDisposable);
        dispose(playerItemDisposable);
        stopProgressUpdates(this);
        if (recyclerView != null) {
            recyclerView.removeCallbacks(revealTask);
        }
        if (assist != null && assist.isInPlaybackState()) {
            assist.stop();
        }
        VideoItemHolder holder = playingHolder();
        if (holder != null) {
            holder.coverFrame.setVisibility(View.GONE);
            holder.menuArea.setVisibility(View.GONE);
            holder.seekBar.setProgress(0);
        }
        shortSourceCandidates.clear();
        shortSourceCandidateIndex = 0;
    }

    /** Puts the player into the card that plays, with its seek bar. */
    private void attachPlayer() {
        VideoItemHolder holder = playingHolder();
        if (holder == null || assist == null) {
            return;
        }
        assist.attachContainer(holder.coverFrame);
        holder.seekBar.setOnSeekBarChangeListener(new ShortDramaSeekBarListener(this, holder.categoryText));
    }

    private List<Player> collectEpisodeCandidates(List sources, int episode) {
        ArrayList<Player> candidates = new ArrayList<>();
        int total = 0;
        if (sources != null) {
            for (Object object : sources) {
                Videos source = (Videos) object;
                List<Player> players = source == null ? null : source.getPlayers();
                if (players == null || players.isEmpty()) {
                    continue;
                }
                total = Math.max(total, players.size());
                // Each source that has the episode is one candidate, in the order the server
                // lists the sources.
                if (episode <= players.size() && players.get(episode - 1) != null) {
                    candidates.add(players.get(episode - 1));
                }
            }
        }
        if (total > 0) {
            episodeCounts.put(playingVodId, total);
            updateVisibleModeUi();
        }
        return candidates;
    }

    private void retryNextShortSource(int seq, Video video) {
        if (!matchesCurrentRequest(seq, video, this)) {
            return;
        }
        if (shortSourceCandidateIndex >= shortSourceCandidates.size()) {
            handleShortPlayFailure(video, "暂无可播放的播放源");
            return;
        }
        Player player = shortSourceCandidates.get(shortSourceCandidateIndex++);
        if (!TextUtils.isEmpty(player.title)) {
            playingTitle = player.title;
        }
        Observable<List<PlayerItem>> observable = NetworkManager.INSTANCE.getApi()
                .playerItem("Jww.Vod.PlayerItem", video.getVod_id(), player.url);
        RxSchedulers.applySchedulers(AndroidSchedulers.mainThread(), observable)
                .subscribe(new ShortDramaPlayUrlObserver(this, seq, video, player));
    }

    private void playSelectedPlayerItem(int seq, Video video, String title, PlayerItem item) {
        if (!matchesCurrentRequest(seq, video, this)) {
            return;
        }
        String source = !TextUtils.isEmpty(item.player_name_en) ? item.player_name_en : item.match;
        if (!TextUtils.isEmpty(source)) {
            playingReportSource = source;
        }
        if (item.player_type == 0 && !TextUtils.isEmpty(item.url)) {
            DataSource dataSource = new DataSource();
            dataSource.setUri(Uri.parse(item.url));
            dataSource.setTitle(video.getVod_name() + " " + (TextUtils.isEmpty(title) ? formatEpisodeTitle(this, playingEpisode) : title));
            dataSource.setTag("short-" + video.getVod_id() + "-" + playingEpisode);
            if (item.headers != null) {
                dataSource.setExtra(new HashMap<>(item.headers));
            }
            // Started from the next frame, once the card holding the player is laid out.
            recyclerView.post(new PlayerDelayedTask(this, seq, video, dataSource, 1));
            return;
        }
        if (item.player_type == 1 && item.jiexiUrls != null && !item.jiexiUrls.isEmpty() && !TextUtils.isEmpty(item.url)) {
            String userAgent = item.headers == null ? null : item.headers.get("User-Agent");
            PlayUrlParser.fetchUrl(getContext(), item.jiexiUrls.get(0) + item.url, item.headers, userAgent, true,
                    new ResolveCallback(this, seq, video, title));
            return;
        }
        handleCandidateFailure(video, title, "暂不支持该播放源");
    }

    private void startDataSource(int seq, Video video, DataSource dataSource) {
        if (!matchesCurrentRequest(seq, video, this) || assist == null) {
            return;
        }
        attachPlayer();
        assist.setDataSource(dataSource);
        assist.play();
        // The play records list opens a "short" record back in this tab (AppHelper.openShortRecord).
        RecordUtils.saveRecord(video.getVod_id(), video.getVod_name(), video.getVod_pic(), "short", playingTitle);
        if (!isShortPageVisible(this)) {
            assist.pause();
        }
        recyclerView.removeCallbacks(revealTask);
        recyclerView.post(revealTask);
        beginProgressUpdates(this);
        updateVisibleModeUi();
    }

    private void handleCandidateFailure(Video video, String title, String message) {
        if (video == null || video.getVod_id() != playingVodId) {
            return;
        }
        // The next source that has the episode takes over; only when none is left does the
        // failure show.
        if (shortSourceCandidateIndex < shortSourceCandidates.size()) {
            retryNextShortSource(requestSeq, video);
            return;
        }
        handleShortPlayFailure(video, (TextUtils.isEmpty(title) ? "" : title + " ") + message);
    }

    private void handleShortPlayFailure(Video video, String message) {
        if (video == null || video.getVod_id() != playingVodId) {
            return;
        }
        playFailed = true;
        stopProgressUpdates(this);
        hideProgressBar(this);
        updatePlayIcon();
        showPromptText(this, message);
    }

    private void onShortPlayerEvent(int eventCode, Bundle bundle) {
        if (eventCode == EVENT_PREPARED) {
            assist.setSpeed(SPEEDS[speedIndex]);
        } else if (eventCode == EVENT_PLAY_COMPLETE) {
            onPlayComplete();
        }
    }

    private void onShortPlayerError() {
        Video video = adapter == null ? null : adapter.getVideo(playingPosition);
        handleCandidateFailure(video, formatEpisodeTitle(this, playingEpisode), "播放遇到问题");
    }

    /** The next episode follows; after the last one the feed moves on, unless serial mode holds it. */
    private void onPlayComplete() {
        Video video = adapter.getVideo(playingPosition);
        if (video == null) {
            return;
        }
        Integer total = episodeCounts.get(video.getVod_id());
        if (total != null && playingEpisode < total) {
            playEpisode(video, playingEpisode + 1);
        } else if (!serialMode && playingPosition + 1 < adapter.videos.size()) {
            recyclerView.smoothScrollToPosition(playingPosition + 1);
        }
    }

    private void togglePlayback(Video video) {
        if (video == null) {
            return;
        }
        int position = adapter.indexOfVideoId(video.getVod_id());
        if (position < 0) {
            return;
        }
        if (position != playingPosition || video.getVod_id() != playingVodId) {
            startEpisode(position, video, 1);
            return;
        }
        if (assist.isPlaying()) {
            pausedByUser = true;
            assist.pause();
            stopProgressUpdates(this);
        } else if (assist.isInPlaybackState()) {
            pausedByUser = false;
            assist.resume();
            beginProgressUpdates(this);
        } else {
            startEpisode(position, video, playingEpisode);
        }
        updatePlayIcon();
    }

    private void toggleCollect(Video video) {
        if (video == null) {
            return;
        }
        boolean collected = RecordUtils.hasLikeOfType(video.getVod_id(), "me");
        if (collected) {
            RecordUtils.removeMyLikes(video.getVod_id());
        } else {
            // The like list shows this remark as the drama's serial and hands it to the player, as
            // the video page's collect does with its episode.
            String remark = video.getVod_id() == playingVodId ? playingTitle : video.getVod_serial();
            RecordUtils.saveLike(video.getVod_id(), video.getVod_name(), video.getVod_pic(), remark);
        }
        VideoItemHolder holder = holderAt(adapter.indexOfVideoId(video.getVod_id()));
        if (holder != null && getContext() != null) {
            if (collected) {
                holder.progressIcon.setColorFilter(ContextCompat.getColor(getContext(), android.R.color.white));
            } else {
                holder.progressIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.colorAccent));
            }
        }
        showPromptText(this, collected ? "已取消收藏" : "已收藏");
    }

    private String buildShareText(Video video) {
        StringBuilder text = new StringBuilder("我正在看短剧《").append(video.getVod_name()).append("》");
        if (video.getVod_id() == playingVodId) {
            text.append(formatEpisodeTitle(this, playingEpisode));
        }
        if (App.appUpdate != null && !TextUtils.isEmpty(App.appUpdate.getShare_url())) {
            text.append("，快来一起看：").append(App.appUpdate.getShare_url());
        }
        return text.toString();
    }

    /**
     * Copies the share text, shows that it did, then (PlayerTitleResolver) takes the prompt away
     * and captures the screen as the share poster.
     */
    private void copyShareText(Video video) {
        if (video == null || getContext() == null) {
            return;
        }
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("short_drama_share", buildShareText(video)));
        }
        if (capturing || promptView == null) {
            return;
        }
        capturing = true;
        promptView.setText("分享文案已复制");
        promptView.setVisibility(View.VISIBLE);
        promptView.postDelayed(new PlayerTitleResolver(this, 0), EPISODE_PROMPT_DELAY);
    }

    private void captureScreen() {
        if (promptView != null) {
            promptView.setVisibility(View.GONE);
        }
        View root = getView();
        if (capturing && root != null && root.getWidth() > 0 && root.getHeight() > 0) {
            String path = BoxStoreHolder.saveViewAsShareImage(root);
            showPromptText(this, TextUtils.isEmpty(path) ? "截图保存失败" : "分享截图已保存：" + path);
        }
        if (root != null) {
            root.post(new PlayerTitleResolver(this, 1));
        } else {
            capturing = false;
        }
    }

    private void launchLandscape(Video video) {
        if (video == null || getActivity() == null) {
            return;
        }
        pausePlayback(this);
        stopProgressUpdates(this);
        boolean playing = video.getVod_id() == playingVodId;
        ARouter.getInstance().build("/player/video")
                .withLong("video_id", video.getVod_id())
                .withString("vod_name", video.getVod_name())
                .withString("vod_serial", video.getVod_serial())
                .withBoolean("start_landscape_fullscreen", true)
                .withString("target_player_title", playing ? playingTitle : formatEpisodeTitle(this, 1))
                .withBoolean("short_drama_landscape_entry", true)
                .navigation(getActivity());
    }

    private void enterSerialMode(Video video) {
        serialMode = true;
        serialControlsVisible = true;
        if (video != null && video.getVod_id() != playingVodId) {
            togglePlayback(video);
        }
        updateVisibleModeUi();
        scheduleSerialHide(this);
        showPromptText(this, "已进入追剧模式，自动连播下一集");
    }

    private String speedText() {
        float speed = SPEEDS[speedIndex];
        return (speed == (int) speed ? String.format(Locale.CHINA, "%.1f", speed) : String.valueOf(speed)) + "x";
    }

    /** Shows the controls each mode leaves on the cards on screen. */
    private void updateVisibleModeUi() {
        if (recyclerView == null || adapter == null) {
            return;
        }
        boolean overlays = !cleanMode || cleanControlsVisible;
        boolean serialControls = serialMode && (serialControlsVisible || !cleanMode);
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            RecyclerView.ViewHolder viewHolder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
            if (!(viewHolder instanceof VideoItemHolder)) {
                continue;
            }
            VideoItemHolder holder = (VideoItemHolder) viewHolder;
            boolean playing = viewHolder.getAdapterPosition() == playingPosition;
            int visibility = overlays ? View.VISIBLE : View.GONE;
            holder.actionArea.setVisibility(serialMode && !serialControls ? View.GONE : visibility);
            holder.titleArea.setVisibility(visibility);
            holder.bottomArea.setVisibility(visibility);
            holder.moreArea.setVisibility(serialControls ? View.VISIBLE : View.GONE);
            holder.dividerArea.setVisibility(cleanMode && cleanControlsVisible ? View.VISIBLE : View.GONE);
            holder.dateText.setText(speedText());
            holder.dateText.setVisibility(playing && overlays ? View.VISIBLE : View.GONE);
            holder.hintArea.setVisibility(playing && overlays ? View.VISIBLE : View.GONE);
            if (playing) {
                Video video = adapter.getVideo(playingPosition);
                Integer total = video == null ? null : episodeCounts.get(video.getVod_id());
                int count = total != null ? total : (video == null ? 0 : video.getVod_episode_count());
                holder.shareText.setText(VideoListAdapter.formatEpisodeProgress(playingEpisode, count));
                holder.countText.setText(VideoListAdapter.formatEpisodeProgress(playingEpisode, count));
                if (video != null) {
                    holder.authorText.setText(video.getVod_name() + " " + formatEpisodeTitle(this, playingEpisode));
                }
            }
        }
    }

    private void updatePlaybackProgress() {
        VideoItemHolder holder = playingHolder();
        if (holder == null || assist == null || progressDragging) {
            return;
        }
        int duration = Math.max(0, assist.getDuration());
        int position = Math.max(0, Math.min(assist.getCurrentPosition(), duration > 0 ? duration : Integer.MAX_VALUE));
        // The seek bar counts milliseconds, as its listener seeks to its progress.
        holder.seekBar.setMax(duration);
        holder.seekBar.setProgress(position);
        holder.categoryText.setText(formatPlaybackTime(this, position) + " / " + formatPlaybackTime(this, duration));
    }

    private void updatePlayIcon() {
        VideoItemHolder holder = playingHolder();
        if (holder != null && assist != null) {
            holder.playIcon.setVisibility(assist.isPlaying() || !assist.isInPlaybackState() ? View.GONE : View.VISIBLE);
        }
    }

    private VideoItemHolder playingHolder() {
        return holderAt(playingPosition);
    }

    private VideoItemHolder holderAt(int position) {
        if (recyclerView == null || position < 0) {
            return null;
        }
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        return holder instanceof VideoItemHolder ? (VideoItemHolder) holder : null;
    }

    private void openEpisodeSheet(Video video) {
        if (video == null || getContext() == null) {
            return;
        }
        BottomSheetDialog dialog = new BottomSheetDialog(getContext());
        View root = LayoutInflater.from(getContext()).inflate(R.layout.dialog_short_drama_episodes, null);
        TextView title = root.findViewById(R.id.short_episode_title);
        RecyclerView list = root.findViewById(R.id.short_episode_list);
        Integer total = episodeCounts.get(video.getVod_id());
        int count = Math.max(1, total != null ? total : video.getVod_episode_count());
        boolean playing = video.getVod_id() == playingVodId;
        title.setText(video.getVod_name() + " · 共" + count + "集");
        EpisodeAdapter episodeAdapter = new EpisodeAdapter(playing ? playingEpisode : 1,
                new androidx.media3.exoplayer.source.h_2(this, dialog, video));
        episodeAdapter.minEpisode = 1;
        episodeAdapter.maxEpisode = count;
        list.setLayoutManager(new GridLayoutManager(getContext(), 4));
        list.setAdapter(episodeAdapter);
        root.findViewById(R.id.short_episode_close).setOnClickListener(new DialogClickListener2(8, dialog));
        dialog.setContentView(root);
        sheetDialog = dialog;
        dialog.show();
    }

    private void openCommentSheet(Video video) {
        if (video == null || getContext() == null) {
            return;
        }
        BottomSheetDialog dialog = new BottomSheetDialog(getContext());
        View root = LayoutInflater.from(getContext()).inflate(R.layout.dialog_short_drama_comments, null);
        TextView header = root.findViewById(R.id.short_comment_header);
        TextView emptyView = root.findViewById(R.id.short_comment_empty);
        RecyclerView list = root.findViewById(R.id.short_comment_list);
        View progress = root.findViewById(R.id.short_comment_progress);
        TextView replyTargetView = root.findViewById(R.id.short_comment_reply_target);
        TextView hint = root.findViewById(R.id.short_comment_hint);
        View inputBar = root.findViewById(R.id.short_comment_input_bar);
        EditText input = root.findViewById(R.id.short_comment_input);

        VirtualLayoutManager commentLayoutManager = new VirtualLayoutManager(getContext());
        list.setLayoutManager(commentLayoutManager);
        CompositeVideoAdapter listAdapter = new CompositeVideoAdapter(commentLayoutManager);
        list.setAdapter(listAdapter);
        ArrayList items = new ArrayList();
        Forum[] replyRoot = new Forum[1];
        Forum[] replyTarget = new Forum[1];
        ShortDramaForumListener forumListener = new ShortDramaForumListener(this, input, replyTargetView,
                replyRoot, replyTarget, listAdapter, video, items, header, emptyView);

        hint.setOnClickListener(new ClickHandler(this, inputBar, input, hint, 3));
        root.findViewById(R.id.short_comment_send).setOnClickListener(view -> submitComment(video, input, replyRoot, replyTarget,
                items, forumListener, listAdapter, header, emptyView, replyTargetView, inputBar, hint, progress));
        RunOnGlobalLayout layoutWatcher = new RunOnGlobalLayout(() -> applyShortCommentInputFocus2(this, inputBar, input, hint));
        root.getViewTreeObserver().addOnGlobalLayoutListener(layoutWatcher);
        dialog.setOnDismissListener(new DismissDispatcher(root, layoutWatcher, 2));
        dialog.setContentView(root);
        sheetDialog = dialog;
        dialog.show();

        updateShortCommentHeader2(this, video, header, items);
        emptyView.setVisibility(View.GONE);
        Observable<List<Videos>> observable = NetworkManager.INSTANCE.getApi()
                .getForums("Jww.Forum.GetForums", video.getVod_id(), 1, 1, 50);
        RxSchedulers.applySchedulers(AndroidSchedulers.mainThread(), observable)
                .subscribe(new CommentLoadObserver(this, forumListener, items, listAdapter, video, header, emptyView));
    }

    private void submitComment(Video video, EditText input, Forum[] replyRoot, Forum[] replyTarget, ArrayList items,
                               ForumActionListener forumListener, CompositeVideoAdapter listAdapter, TextView header,
                               TextView emptyView, TextView replyTargetView, View inputBar, TextView hint, View progress) {
        String content = input.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showShortCommentHint(this, progress, inputBar, "请输入评论内容");
            return;
        }
        if (App.checkProxyAndStart()) {
            return;
        }
        Forum root = replyRoot[0];
        Forum target = replyTarget[0] != null ? replyTarget[0] : root;
        boolean isReply = root != null;
        long replyToId = isReply && target != root ? target.getForum_id() : 0L;
        String replyToName = isReply && target != root ? target.getForum_display_name() : "";
        int episode = video.getVod_id() == playingVodId ? playingEpisode : 1;
        progress.setVisibility(View.VISIBLE);
        Observable<Forum> observable = NetworkManager.INSTANCE.getApi().addForum("Jww.Forum.AddForum", video.getVod_id(), episode, 1,
                isReply ? root.getForum_id() : 0L, replyToId, replyToName,
                "用户评论视频ID为：" + video.getVod_id() + "的影片", content);
        RxSchedulers.applySchedulers(AndroidSchedulers.mainThread(), observable)
                .subscribe(new CommentPostObserver(this, input, isReply, root, target, content, items, forumListener,
                        listAdapter, video, header, emptyView, replyTargetView, replyRoot, replyTarget, inputBar, hint, progress));
    }

    /**
     * Opens or closes a comment's replies; replies not loaded yet are fetched first.
     */
    private void toggleCommentReplies(Forum forum, CompositeVideoAdapter listAdapter) {
        if (forum == null) {
            return;
        }
        if (forum.isForum_replys_expanded()) {
            forum.setForum_replys_expanded(false);
            listAdapter.notifyDataSetChanged();
            return;
        }
        List<Forum> loaded = forum.getForum_replys();
        int total = Math.max(forum.getForum_reply(), forum.getForum_reply_count());
        if (loaded != null && loaded.size() >= total) {
            forum.setForum_replys_expanded(true);
            listAdapter.notifyDataSetChanged();
            return;
        }
        Observable<List<Forum>> observable = NetworkManager.INSTANCE.getApi()
                .getCommentReplys("Jww.Forum.GetCommentReplys", forum.getForum_id());
        RxSchedulers.applySchedulers(AndroidSchedulers.mainThread(), observable).subscribe(new io.reactivex.Observer<List<Forum>>() {
            @Override
            public void onSubscribe(Disposable d) {
                setCommentsDisposable(MenuShortDramaFragment.this, d);
            }

            @Override
            public void onNext(List<Forum> replies) {
                forum.setForum_replys(replies == null ? new ArrayList<>() : new ArrayList<>(replies));
                forum.setForum_replys_expanded(true);
                listAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable e) {
                showPromptText(MenuShortDramaFragment.this, formatCommentError(MenuShortDramaFragment.this, e));
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void confirmDeleteForum(Video video, Forum forum, CompositeVideoAdapter listAdapter, ArrayList items,
                                    TextView headerView, TextView emptyView) {
        if (forum == null || getContext() == null) {
            return;
        }
        if (!CommonUtils.isOwnForum(forum)) {
            showPromptText(this, "只能删除自己的评论");
            return;
        }
        new AlertDialog.Builder(getContext())
                .setMessage("删除这条评论？")
                .setNegativeButton("取消", null)
                .setPositiveButton("删除", (dialog, which) -> {
                    // The callback carries what the list needs once the server has deleted it.
                    PermissionRequester callback = new PermissionRequester();
                    callback.fragment = this;
                    callback.context = video;
                    callback.popupHolder = forum;
                    callback.grantedSet = listAdapter;
                    callback.items = items;
                    callback.itemsB = headerView;
                    callback.itemsC = emptyView;
                    ForumApi.deleteForum(forum.getForum_id(), callback);
                })
                .show();
    }
}
