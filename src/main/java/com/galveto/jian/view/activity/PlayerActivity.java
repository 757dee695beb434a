package com.galveto.jian.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Rational;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import adapters.VideoDetailTabsAdapter;

import api.ApiException;
import api.ForumApi;
import api.NetworkManager;

import app.download.task.DispatchRunnable;
import app.ui.list.CompositeVideoAdapter;
import app.ui.list.EpisodeGridCell;
import app.ui.list.ForumActionListener;
import app.ui.list.ForumAdapter;
import app.ui.list.NativeAdAdapter;
import app.ui.list.VideoGridAdapter2;
import app.ui.list.VideoInfoCell;
import app.ui.list.VideoInfoItem;
import app.ui.list.ViewBinder;

import bus.EventBus;
import bus.annotation.Subscribe;
import bus.annotation.Tag;

import cast.LocalCastHttpServer;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.galveto.jian.R;
import com.galveto.jian.app.App;
import com.galveto.jian.base.ADLock;
import com.galveto.jian.base.Forum;
import com.galveto.jian.base.Player;
import com.galveto.jian.base.PlayerItem;
import com.galveto.jian.base.Thunder;
import com.galveto.jian.base.User;
import com.galveto.jian.base.Video;
import com.galveto.jian.base.Videos;
import com.galveto.jian.utils.AppHelper;
import com.galveto.jian.utils.BoxStoreHolder;
import com.galveto.jian.utils.CommonUtils;
import com.galveto.jian.utils.CrashReporter;
import com.galveto.jian.utils.DanmakuObserver;
import com.galveto.jian.utils.DanmakuOverlay;
import com.galveto.jian.utils.EditorActionDispatcher;
import com.galveto.jian.utils.FullScreenUtils;
import com.galveto.jian.utils.LoginObserver;
import com.galveto.jian.utils.PlayTimingLog;
import com.galveto.jian.utils.PlayUrlParser;
import com.galveto.jian.utils.PlayerBootstrap;
import com.galveto.jian.utils.RxSchedulers;
import com.galveto.jian.utils.SnifferController;
import com.galveto.jian.utils.SnifferResult;
import com.galveto.jian.utils.Utils;
import com.galveto.jian.utils.VideoSourceHelper;
import com.galveto.jian.view.dialog.DownPlayersDialog;
import com.galveto.jian.view.dialog.PlayersDialog;
import com.galveto.jian.view.dialog.SourceSwitchDialog;
import com.galveto.jian.view.view.DownVideoWebView;
import com.galveto.jian.view.view.VideoWebView;
import com.galveto.jian.view.video.cover.ErrorCover;
import com.galveto.jian.view.video.cover.GestureCover;
import com.kk.taurus.playerbase.assist.OnAssistPlayEventHandler;
import com.kk.taurus.playerbase.assist.RelationAssist;
import com.kk.taurus.playerbase.config.PlayerConfig;
import com.kk.taurus.playerbase.config.PlayerLibrary;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;
import com.orhanobut.hawk.Hawk;
import com.p2p.P2PClass;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.xunlei.downloadlib.XLTaskHelper;
import com.xunlei.downloadlib.parameter.XLTaskInfo;

import dialog.RecordUtils;

import dlna.DlnaClient;
import dlna.DlnaManager;
import dlna.StringPair;

import download.HttpDownloadTask;

import hls.HlsDownloadTask;

import io.objectbox.Box;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import pip.PictureInPictureHost;
import pip.PictureInPictureManager;

import receivers.ReceiverGroupFactory;

import tasks.ActivityEvent;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.SocketException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The video page. It loads the video's detail (info, source groups with their episodes, related
 * videos, comments), plays the chosen episode: the episode's play items come from the server and
 * each is played directly, parsed, sniffed in a hidden web view, or fetched by the P2P or Thunder
 * engine. It saves the play record, and carries the player's fullscreen, speed, ratio, lock,
 * picture-in-picture and DLNA hand-off, the comment tab and the episode download queue.
 * Every request carries a playback session id, so a late answer of an earlier episode is dropped.
 */
@Route(path = "/player/video")
public class PlayerActivity extends BaseActivity implements PictureInPictureHost {

    private static final String TAG = "PlayerActivity";
    private static final int REQUEST_DLNA_CAST = 9041;
    /**
     * Time a started source gets to begin playing before the stall guard counts it as failed.
     */
    private static final long STALL_GUARD_MS = 20000L;
    private static final int FORUM_PAGE_SIZE = 20;

    @BindView(R.id.dataRecyclerView)
    RecyclerView dataRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.player_appBar)
    View playerAppBar;
    @BindView(R.id.forums_edit_text)
    AppCompatEditText forumsEditText;
    @BindView(R.id.forums_send)
    TextView forumsSend;
    @BindView(R.id.videoView)
    FrameLayout videoView;
    @BindView(R.id.video_webView_container)
    FrameLayout videoWebViewContainer;
    @BindView(R.id.mVideoView)
    FrameLayout mVideoViewFrameLayout;
    @BindView(R.id.player_video_container)
    View playerVideoContainer;
    @BindView(R.id.player_switch_mask)
    View playerSwitchMask;
    @BindView(R.id.down_video_webView_container)
    FrameLayout downVideoWebViewContainer;
    @BindView(R.id.forums_main_edit)
    View forumsMainEditView;

    @Autowired(name = "video_id")
    long video_id;
    @Autowired(name = "vod_name")
    String vod_name;
    @Autowired(name = "vod_serial")
    String vod_serial;
    @Autowired(name = "start_landscape_fullscreen")
    boolean startLandscapeFullscreen;
    /**
     * Episode title to start with instead of the last one played.
     */
    @Autowired(name = "target_player_title")
    String targetPlayerTitle;
    /**
     * Opened from the short-drama tab's landscape button: back returns there.
     */
    @Autowired(name = "short_drama_landscape_entry")
    boolean shortDramaLandscapeEntry;

    // player
    private RelationAssist mAssist;
    private ReceiverGroup mReceiverGroup;
    private DataSource dataSource;
    private final OnAssistPlayEventHandler mOnEventAssistHandler = new ActivityAssistHandler(1, this);
    private PlayerHandler handler;
    private boolean isLock;
    private boolean isLandscape;
    private boolean isDlna;
    private boolean preDlan;
    private boolean pictureInPictureStartedFromFullscreen;
    private LocalCastHttpServer mHttpServer;
    private int localCastHttpPort;
    private final PlayTimingLog playbackMetrics = new PlayTimingLog();

    // what plays
    private int playbackSession;
    private int snifferSessionId;
    private int thunderSessionId;
    private Player player;
    private PlayerItem playerItem;
    private String playerTitle = "";
    private Thunder thunder;
    private boolean startPlayer;
    private boolean loadingPlayerItemSelection;
    private boolean applyingPreferredPlayerItem;
    private boolean autoSelectingPlayerItemFromSourceGroup;
    private boolean sniffing;
    private PlayerActionRunnable stallGuard;
    private SnifferController snifferController;
    private VideoWebView videoWebView;
    /**
     * Source keys that failed during this episode's playback; the automatic switch skips them.
     */
    private final HashSet<String> failedSourceKeys = new HashSet<>();

    // detail
    private Video currentDetailVideo;
    private Videos currentPlayersVideos;
    private String currentPlayerSourceKey = "";
    private String currentPlayerSourceTitle = "";
    private String currentPlayRecordRemark = "";
    private String imgUrl = "";
    private final List<Videos> detailSourceGroups = new ArrayList<>();
    private final List<Videos> playerSourceGroups = new ArrayList<>();
    private boolean isLoad;
    private boolean authRefreshTried;
    private Disposable disposable;
    private Disposable disposablePlay;
    private Disposable playerSourcesDisposable;
    private Disposable authRefreshDisposable;
    private Disposable forumDisposable;

    // list and comments
    private VirtualLayoutManager layoutManager;
    private CompositeVideoAdapter baseDelegateAdapter;
    private PlayerActivityListener itemListener;
    private VideoDetailTabsAdapter videoDetailTabsAdapter;
    private final List<DelegateAdapter.Adapter> videoContentAdapters = new ArrayList<>();
    private final List<DelegateAdapter.Adapter> forumContentAdapters = new ArrayList<>();
    private ForumActionListener forumActionListener;
    private PlayersDialog playersDialog;
    private boolean commentMode;
    private int page;
    private int commentCount;
    private int serverCommentTotal = -1;
    private boolean commentLoaded;
    private boolean commentForumApiLoaded;
    private boolean commentSubmitting;
    private boolean pendingCommentLoad;
    private boolean pendingCommentRefresh;
    private boolean suppressNextForumRefreshError;
    private boolean scrollCommentTopPending;
    private int addForumsIndex;
    private Forum replyForum;
    private Forum replyParentForum;
    private AlertDialog alertDialog;
    private NativeAdAdapter nativeAdAdapter;
    private int adInsertPos = -1;
    private DanmakuOverlay danmakuController;
    private PlayerPageHelper pageHelper;

    // download queue
    private final List<Player> downPlayers = new ArrayList<>();
    private int downPlayerIndex = -1;
    private String downPlayer_title = "";
    private String downFileName = "";
    private boolean endSnifferDown;
    private DownVideoWebView downVideoWebView;

    @Override
    public int getLayout() {
        return R.layout.activity_ng_player;
    }

    @Override
    public boolean applyLightStatusBarInDayMode() {
        return false;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        EventBus.get().register(this);
        PlayerConfig.playRecord(true);
        PlayerLibrary.init(this);
        PlayerBootstrap.initPlayer(this);
        handler = new PlayerHandler(this, Looper.getMainLooper());
        pageHelper = new PlayerPageHelper(this);
        vod_name = vod_name == null ? "" : vod_name;
        initList();
        initForumInput();
        initPlayer();
        initSniffer();
        callSyncShortDramaLandscapeFlagToCovers(this);
        // The page shows first; danmaku and the ad come after.
        dataRecyclerView.post(new PlayerActivityTask(this, 6));
        if (startLandscapeFullscreen || shortDramaLandscapeEntry) {
            dataRecyclerView.post(new PlayerActivityTask(this, 7));
        }
        callGetMovies(this, video_id);
    }

    private void initList() {
        layoutManager = new VirtualLayoutManager(this);
        dataRecyclerView.setLayoutManager(layoutManager);
        baseDelegateAdapter = new CompositeVideoAdapter(layoutManager);
        itemListener = new PlayerActivityListener(this, 0);
        // A row tap reaches invokeInitViewItemClick, a tap on a row's button dispatchInitViewClick.
        baseDelegateAdapter.setClickListener(itemListener);
        baseDelegateAdapter.setActionListener(itemListener);
        dataRecyclerView.setAdapter(baseDelegateAdapter);
        dataRecyclerView.addOnScrollListener(new PlayerScrollListener(this));
        dataRecyclerView.addOnItemTouchListener(new PlayerTouchListener(this));
        CloudParseCallback listener = new CloudParseCallback(this, 1);
        forumActionListener = listener;
        refreshLayout.setOnRefreshLoadMoreListener(listener);
        refreshLayout.setEnableLoadMore(false);
        videoDetailTabsAdapter = new VideoDetailTabsAdapter(this, 0);
    }

    private void initForumInput() {
        forumsMainEditView.setVisibility(View.GONE);
        forumsEditText.setOnEditorActionListener(new EditorActionDispatcher(1, this));
        forumsEditText.setOnFocusChangeListener(new FocusChangeHandler(0, this));
    }

    private void initPlayer() {
        mAssist = new RelationAssist(this);
        mAssist.setOnPlayerEventListener(new PlayerActivityListener(this, 0));
        mAssist.setOnErrorEventListener((eventCode, bundle) -> playerFail("视频播放出错"));
        mAssist.setEventAssistHandler(mOnEventAssistHandler);
        mReceiverGroup = ReceiverGroupFactory.createReceiverGroup(this);
        mReceiverGroup.getGroupValue().putBoolean("screen_switch_enable", true);
        mReceiverGroup.getGroupValue().putBoolean("network_resource", true);
        mReceiverGroup.getGroupValue().putBoolean("controller_top_enable", true);
        mReceiverGroup.getGroupValue().putBoolean("isLandscape", false);
        if (App.userSettings != null && App.userSettings.isCanPlayerRotate) {
            mReceiverGroup.getGroupValue().putBoolean("isCanRotate", true);
        }
        mReceiverGroup.addReceiver("gesture_cover", new GestureCover(this));
        mReceiverGroup.addReceiver("error_cover", new ErrorCover(this));
        mAssist.setReceiverGroup(mReceiverGroup);
        mAssist.attachContainer(videoView);
        dataSource = createCurrentDataSource(this);
    }

    private void initSniffer() {
        videoWebView = new VideoWebView(this);
        videoWebViewContainer.addView(videoWebView, new FrameLayout.LayoutParams(1, 1));
        snifferController = new SnifferController(handler, videoWebView, videoWebViewContainer);
    }

    // ---- lifecycle ----

    @Override
    public void onResume() {
        super.onResume();
        PictureInPictureManager.hostRef = new WeakReference<>(this);
        if (isDlna || mAssist == null) {
            return;
        }
        if (mAssist.isInPlaybackState()) {
            mAssist.resume();
        }
        if (danmakuController != null) {
            danmakuController.paused = false;
            danmakuController.resumeAnimations();
            startDanmakuFrames();
        }
        PictureInPictureManager.updateParams(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isInPictureInPictureMode()) {
            return;
        }
        if (danmakuController != null) {
            danmakuController.paused = true;
        }
        runSafeAssistPause(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Closing the picture-in-picture window stops the activity while it is still in that mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isInPictureInPictureMode()) {
            handler.post(new PlayerActivityTask(this, 2));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.get().unregister(this);
        if (PictureInPictureManager.hostRef.get() == this) {
            PictureInPictureManager.hostRef.clear();
        }
        if (isDlna) {
            DlnaClient.INSTANCE.disconnect();
            DlnaManager.MAIN_HANDLER.removeCallbacks(DlnaManager.executor);
            DlnaManager.release();
        }
        handler.removeCallbacksAndMessages(null);
        disposeAll(disposable, disposablePlay, playerSourcesDisposable, authRefreshDisposable, forumDisposable);
        if (thunder != null && thunder.taskId > 0) {
            XLTaskHelper.instance().stopTask(thunder.taskId);
        }
        if (danmakuController != null) {
            danmakuController.mainHandler.removeCallbacks(danmakuController.frameCallback);
            danmakuController.disposables.clear();
            danmakuController.clearAll();
        }
        if (snifferController != null) {
            snifferController.reset();
        }
        if (videoWebView != null) {
            videoWebView.destroy();
        }
        if (downVideoWebView != null) {
            downVideoWebView.destroy();
        }
        if (mAssist != null) {
            mReceiverGroup.getGroupValue().putBoolean("onDestroy", true);
            mAssist.reset();
            mAssist.destroy();
            mAssist = null;
        }
        if (mHttpServer != null) {
            mHttpServer.stop();
            mHttpServer = null;
            localCastHttpPort = 0;
        }
    }

    private static void disposeAll(Disposable... disposables) {
        for (Disposable d : disposables) {
            if (d != null && !d.isDisposed()) {
                d.dispose();
            }
        }
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        if (isLock) {
            return;
        }
        if (isLandscape) {
            if (shortDramaLandscapeEntry) {
                runReturnToShortDramaPortrait(this);
            } else {
                callUpdateVideoDefault(this);
            }
            return;
        }
        if (replyForum != null) {
            clearReplyInputOf(this);
            return;
        }
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        dataRecyclerView.post(new PlayerActivityTask(this, 0));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The picture-in-picture window's fullscreen action brings this page back with this extra.
        if (intent != null && intent.getBooleanExtra("extra_pip_expand_to_fullscreen", false)) {
            PictureInPictureManager.fullscreenRequested = true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_DLNA_CAST && resultCode == RESULT_OK) {
            isDlna = true;
            preDlan = true;
            runSafeAssistPause(this);
            mReceiverGroup.getGroupValue().putBoolean("dlna_show", true);
        }
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        if (!isInPictureInPictureMode) {
            boolean restore = PictureInPictureManager.fullscreenRequested;
            PictureInPictureManager.fullscreenRequested = false;
            if (restore || pictureInPictureStartedFromFullscreen) {
                callStartFullScreen(this, false);
            } else {
                callUpdateVideoDefault(this);
            }
            pictureInPictureStartedFromFullscreen = false;
        }
    }

    // ---- bus ----

    /**
     * A web view of the page failed to load the sniffed page, or the player reports a failure.
     * Tries the next play item of the episode, then another source group, then shows the error.
     */
    @Subscribe(tags = @Tag("playerFail"))
    public void playerFail(String msg) {
        if (isFinishing() || isDlna) {
            return;
        }
        handler.removeMessages(2);
        if (stallGuard != null) {
            handler.removeCallbacks(stallGuard);
        }
        sniffing = false;
        String reason = TextUtils.isEmpty(msg) ? "播放失败" : msg;
        runDiagPlayer(this, "player fail session=" + playbackSession + ",reason=" + reason);
        playbackMetrics.logElapsed("player_fail", reason);
        if (player != null && playerItem != null && player.playerItems != null) {
            int index = player.playerItems.indexOf(playerItem);
            if (index >= 0 && index + 1 < player.playerItems.size()) {
                playerItemIndex(index + 1);
                return;
            }
        }
        if (player != null) {
            reportPlaybackFailureOf(this, reason, player.title, player.vod_id > 0 ? player.vod_id : video_id, currentPlayerSourceKey, playerItem == null ? "" : playerItem.url);
        }
        if (callShouldAutoSwitchPlayerSourceOnFail(this) && callTryAutoSwitchSourceGroupAfterItemsFailed(this, reason)) {
            return;
        }
        callShowPlaybackFailedPrompt(this, reason, false);
    }

    /**
     * Plays the item at index of the current episode's play items (the controller's line menu
     * posts it too).
     */
    @Subscribe(tags = @Tag("playerItemIndex"))
    public void playerItemIndex(int index) {
        if (player == null || player.playerItems == null || player.playerItems.isEmpty()) {
            return;
        }
        int safeIndex = Math.max(0, Math.min(index, player.playerItems.size() - 1));
        for (int i = 0; i < player.playerItems.size(); i++) {
            player.playerItems.get(i).click = i == safeIndex ? 2 : 1;
        }
        playerItem = player.playerItems.get(safeIndex);
        // A line the user picks is remembered for this video, one the page picks is not.
        if (!loadingPlayerItemSelection && isRememberPlayerSource()) {
            sourcePrefs().edit().putString("item_" + video_id, BoxStoreHolder.playerItemKey(playerItem)).apply();
        }
        mReceiverGroup.getGroupValue().putObject("controller_top_picture_quality_data", player);
        callAnalyzePlayerItem(this, playerItem);
    }

    /**
     * The controller's episode list and next button.
     */
    @Subscribe(tags = @Tag("viewAnalyzePalyer"))
    public void viewAnalyzePalyer(Player next) {
        playEpisode(next);
    }

    /**
     * The controller's source menu.
     */
    @Subscribe(tags = @Tag("selectPlayerSource"))
    public void selectPlayerSource(Videos videos) {
        callSelectSource(videos, this, BoxStoreHolder.videoKey(videos, -1));
    }

    /**
     * The sniffing web view found a media request; the session's handler picks it up.
     */
    @Subscribe(tags = @Tag("onSniffer"))
    public void onSniffer(Map found) {
        if (videoWebView != null && found == videoWebView.sniffedResources && sniffing) {
            handler.post(new PlayerActionRunnable(this, snifferSessionId, 1));
        }
    }

    /**
     * The download web view found a media request for the episode being queued.
     */
    @Subscribe(tags = @Tag("onSnifferDown"))
    public void onSnifferDown(Map found) {
        if (downVideoWebView == null || found != downVideoWebView.sniffedHeaders || endSnifferDown || found.isEmpty()) {
            return;
        }
        Map.Entry entry = (Map.Entry) found.entrySet().iterator().next();
        setEndSnifferDown(this);
        handler.removeMessages(3);
        HashMap headers = entry.getValue() instanceof HashMap ? (HashMap) entry.getValue() : new HashMap();
        createDownloadFromSnifferHitOf(this, (String) entry.getKey(), headers);
        runDownNextPlayer(this);
    }

    // ---- click handlers ----

    public void onViewClicked(View view) {
        onViewClicked();
    }

    /**
     * The send button of the comment input.
     */
    public void onViewClicked() {
        String content = forumsEditText.getText() == null ? "" : forumsEditText.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            callShowCommentMessage(this, "请输入评论内容");
            return;
        }
        if (commentSubmitting || App.checkProxyAndStart()) {
            return;
        }
        commentSubmitting = true;
        Forum target = replyForum;
        Forum parent = replyParentForum;
        long pid = parent == null ? 0 : parent.getForum_id();
        long replyToId = target == null ? 0 : target.getForum_id();
        String replyToName = parent != null && target != null && target.getForum_id() != parent.getForum_id()
                ? target.getForum_display_name() : "";
        Observable<Forum> observable = NetworkManager.INSTANCE.getApi().addForum("Jww.Forum.AddForum", video_id,
                callGetForumPlayerIndex(this), 1, pid, replyToId, replyToName, "用户评论视频ID为：" + video_id + "的影片", content);
        RxSchedulers.applySchedulers(AndroidSchedulers.mainThread(), observable)
                .subscribe(new PlayerForumObserver(this, target, parent, false, currentPlayerSourceTitle));
    }

    // ---- the episode ----

    /**
     * Starts a new session for the episode: marks it playing, keeps its record and asks the
     * server for its play items.
     */
    private void playEpisode(Player next) {
        if (next == null || isFinishing()) {
            return;
        }
        playbackSession++;
        failedSourceKeys.clear();
        int session = playbackSession;
        handler.removeMessages(0);
        handler.removeMessages(2);
        sniffing = false;
        if (snifferController != null) {
            snifferController.started = true;
            snifferController.stop();
        }
        stopThunder();
        if (currentPlayersVideos != null && currentPlayersVideos.getPlayers() != null) {
            for (Player p : currentPlayersVideos.getPlayers()) {
                if (p != null && p != next && p.click == 2) {
                    p.click = 1;
                }
            }
        }
        next.click = 2;
        player = next;
        playerItem = null;
        playerTitle = next.title;
        currentPlayRecordRemark = next.title;
        if (next.vod_id <= 0) {
            next.vod_id = video_id;
        }
        saveEpisodeRecord(next);
        if (playersDialog != null && playersDialog.adapter != null) {
            playersDialog.adapter.notifyDataSetChanged();
        }
        invokeRefreshCommentAdaptersInPlace(this);
        runSafeAssistStop(this);
        playerSwitchMask.setVisibility(View.VISIBLE);
        mReceiverGroup.getGroupValue().putBoolean("error_show", false);
        mReceiverGroup.getGroupValue().putBoolean("load_show", true);
        mReceiverGroup.getGroupValue().putObject("controller_top_picture_quality_data", next);
        dataSource = createCurrentDataSource(this);
        CrashReporter.setPlayInfo(video_id, "player", vod_name, currentPlayerSourceKey, next.title);
        playbackMetrics.sessionId = session;
        playbackMetrics.startTime = android.os.SystemClock.elapsedRealtime();
        playbackMetrics.logElapsed("episode_start", "episode=" + next.title);
        if (App.checkProxyAndStart()) {
            return;
        }
        Observable<List<PlayerItem>> observable = NetworkManager.INSTANCE.getApi().playerItem("Jww.Vod.PlayerItem", next.vod_id, next.url);
        RxSchedulers.applySchedulers(AndroidSchedulers.mainThread(), observable)
                .subscribe(new PlayerItemsObserver(this, session, next));
    }

    /**
     * Keeps the episode's local record (ObjectBox Player, the time says which was played last)
     * and the page's play record (history), unless the page plays a short drama.
     */
    private void saveEpisodeRecord(Player episode) {
        try {
            Box<Player> box = BoxStoreHolder.getBoxStore().boxFor(Player.class);
            episode.time = System.currentTimeMillis();
            box.put(episode);
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        if (!shortDramaLandscapeEntry) {
            RecordUtils.saveRecord(video_id, vod_name, imgUrl, "me", episode.title);
        }
        EventBus.getInstance().post(new Object(), "playerRecoreVideo");
    }

    private void startPlayback(DataSource source, boolean guard) {
        handler.removeMessages(2);
        sniffing = false;
        if (mAssist == null || source == null || source.getUri() == null) {
            return;
        }
        dataSource = source;
        playerSwitchMask.setVisibility(View.GONE);
        mReceiverGroup.getGroupValue().putBoolean("error_show", false);
        playbackMetrics.logElapsed("player_start", "uri=" + source.getUri());
        if (isDlna) {
            return;
        }
        mAssist.stop();
        mAssist.setDataSource(source);
        mAssist.play();
        if (stallGuard != null) {
            handler.removeCallbacks(stallGuard);
        }
        if (guard) {
            stallGuard = new PlayerActionRunnable(this, playbackSession, 0);
            handler.postDelayed(stallGuard, STALL_GUARD_MS);
        }
    }

    private void stopThunder() {
        if (thunder != null && thunder.taskId > 0) {
            try {
                XLTaskHelper.instance().stopTask(thunder.taskId);
            } catch (RuntimeException ignored) {
            }
        }
        thunder = null;
    }

    private SharedPreferences sourcePrefs() {
        return getSharedPreferences("player_source_switch", Context.MODE_PRIVATE);
    }

    private static boolean isRememberPlayerSource() {
        return Hawk.get("remember_player_source", Boolean.FALSE);
    }

    private void toast(String msg) {
        RxSchedulers.showSnackbar(android.R.id.content, 0, this, msg);
    }

    // ---- fullscreen ----

    @SuppressLint("SourceLockedOrientationActivity")
    private void startFullScreen(boolean reverse) {
        setRequestedOrientation(reverse ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        isLandscape = true;
        FullScreenUtils.enterFullScreen(this);
        refreshLayout.setVisibility(View.GONE);
        forumsMainEditView.setVisibility(View.GONE);
        setPlayerHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        mReceiverGroup.getGroupValue().putBoolean("isLandscape", true);
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private void updateVideoDefault() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        isLandscape = false;
        FullScreenUtils.exitFullScreen(this);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        refreshLayout.setVisibility(View.VISIBLE);
        forumsMainEditView.setVisibility(commentMode ? View.VISIBLE : View.GONE);
        // 16:9 of the screen's shorter side.
        int width = Math.min(getResources().getDisplayMetrics().widthPixels, getResources().getDisplayMetrics().heightPixels);
        setPlayerHeight(width * 9 / 16);
        mReceiverGroup.getGroupValue().putBoolean("isLandscape", false);
    }

    private void setPlayerHeight(int height) {
        ViewGroup.LayoutParams appBarParams = playerAppBar.getLayoutParams();
        appBarParams.height = height == ViewGroup.LayoutParams.MATCH_PARENT ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
        playerAppBar.setLayoutParams(appBarParams);
        ViewGroup.LayoutParams params = playerVideoContainer.getLayoutParams();
        params.height = height;
        playerVideoContainer.setLayoutParams(params);
    }

    // ---- picture in picture ----

    private void enterPictureInPictureFromPlayer() {
        if (isDlna || DlnaClient.INSTANCE.connected) {
            toast("投屏中暂不支持画中画");
            return;
        }
        pictureInPictureStartedFromFullscreen = isLandscape;
        if (!isLandscape) {
            // The picture goes fullscreen first, so the window shows only the video.
            startFullScreen(false);
            dataRecyclerView.post(new PlayerActivityTask(this, 4));
            return;
        }
        enterPictureInPictureAfterLayout(this);
    }

    @Override
    public boolean canEnterPictureInPicture() {
        return !isDlna && mAssist != null && dataSource != null && dataSource.getUri() != null;
    }

    @Override
    public Rational getPictureInPictureAspectRatio() {
        return new Rational(16, 9);
    }

    @Override
    public Activity getPipActivity() {
        return this;
    }

    @Override
    public boolean isPictureInPicturePlaying() {
        return mAssist != null && mAssist.isPlaying();
    }

    @Override
    public int getPictureInPictureCurrentPosition() {
        return mAssist != null ? mAssist.getCurrentPosition() : 0;
    }

    @Override
    public int getPictureInPictureDuration() {
        return mAssist != null ? mAssist.getDuration() : 0;
    }

    @Override
    public boolean isPictureInPicturePlaybackReady() {
        return mAssist != null && dataSource != null && dataSource.getUri() != null;
    }

    @Override
    public void onPictureInPictureActionNotSupported() {
        toast("当前设备或播放状态暂不支持画中画");
    }

    @Override
    public void playInPictureInPicture() {
        runResumeLocalPlayback(this);
    }

    @Override
    public void pauseInPictureInPicture() {
        if (mAssist != null && mAssist.isInPlaybackState()) {
            mAssist.pause();
        }
    }

    @Override
    public void seekToInPictureInPicture(int position) {
        if (mAssist != null) {
            mAssist.seekTo(position);
        }
    }

    @Override
    public void seekByInPictureInPicture(int offset) {
        if (mAssist != null) {
            int target = Math.max(0, mAssist.getCurrentPosition() + offset);
            mAssist.seekTo(mAssist.getDuration() > 0 ? Math.min(target, mAssist.getDuration()) : target);
        }
    }

    // ---- DLNA ----

    /**
     * Title and URL for the renderer; a loopback address gets this device's address and a local
     * file is served by the cast server. An empty URL means nothing can be cast.
     */
    private StringPair buildDlnaCastSource() {
        if (dataSource == null || dataSource.getUri() == null) {
            return new StringPair("", "");
        }
        String title = dataSource.getTitle();
        String url = dataSource.getUri().toString();
        try {
            if (AppHelper.isLocalHttpUrl(url)) {
                String host = LocalCastHttpServer.localIpv4Address();
                if (TextUtils.isEmpty(host)) {
                    return new StringPair(title, "");
                }
                url = AppHelper.replaceUrlHost(url, host);
            } else if ("file".equals(dataSource.getUri().getScheme())
                    && new File(dataSource.getUri().getPath()).exists()) {
                String host = LocalCastHttpServer.localIpv4Address();
                if (TextUtils.isEmpty(host)) {
                    return new StringPair(title, "");
                }
                url = "http://" + host + ":" + ensureLocalCastHttpServerStarted() + Uri.encode(dataSource.getUri().getPath(), "/");
            }
        } catch (SocketException e) {
            e.printStackTrace();
            return new StringPair(title, "");
        } catch (IOException e) {
            e.printStackTrace();
            return new StringPair(title, "");
        }
        return new StringPair(title, url);
    }

    private int ensureLocalCastHttpServerStarted() throws IOException {
        if (mHttpServer != null && localCastHttpPort > 0) {
            return localCastHttpPort;
        }
        IOException lastError = null;
        for (int port : new int[]{18699, 18700, 18701}) {
            LocalCastHttpServer server = new LocalCastHttpServer(port);
            try {
                server.start();
                mHttpServer = server;
                localCastHttpPort = port;
                return port;
            } catch (IOException e) {
                lastError = e;
                server.stop();
            }
        }
        throw lastError == null ? new IOException("Local cast server unavailable") : lastError;
    }

    private void showDlan() {
        StringPair pair = buildDlnaCastSource();
        if (TextUtils.isEmpty(pair.second)) {
            toast("投屏地址暂不可用");
            return;
        }
        runSafeAssistPause(this);
        Intent intent = new Intent(this, DlnaCastActivity.class);
        intent.putExtra("dlna_title", pair.first);
        intent.putExtra("dlna_url", pair.second);
        intent.putExtra("dlna_keep_existing_cast_on_cancel", isDlna && DlnaClient.INSTANCE.connected);
        startActivityForResult(intent, REQUEST_DLNA_CAST);
    }

    // ---- rendering ----

    private void renderDetailAdapters() {
        List<DelegateAdapter.Adapter> adapters = new ArrayList<>();
        videoDetailTabsAdapter.commentMode = commentMode;
        videoDetailTabsAdapter.commentCount = commentCount;
        adapters.add(videoDetailTabsAdapter);
        if (commentMode) {
            adapters.addAll(forumContentAdapters);
        } else {
            adapters.addAll(videoContentAdapters);
            if (nativeAdAdapter != null) {
                int pos = adInsertPos < 0 ? adapters.size() : Math.min(adInsertPos + 1, adapters.size());
                adapters.add(pos, nativeAdAdapter);
            }
        }
        baseDelegateAdapter.setAdapters(adapters);
        baseDelegateAdapter.notifyDataSetChanged();
    }

    /**
     * Switches between the detail tab and the comment tab (the tabs row and a horizontal swipe).
     */
    public static void selectDetailTabOf(PlayerActivity activity, boolean comments) {
        if (activity.commentMode == comments) {
            return;
        }
        activity.commentMode = comments;
        activity.refreshLayout.setEnableLoadMore(comments);
        activity.forumsMainEditView.setVisibility(comments && !activity.isLandscape ? View.VISIBLE : View.GONE);
        if (comments && !activity.commentForumApiLoaded) {
            activity.page = 0;
            callGetForums(activity, true);
        }
        activity.scrollCommentTopPending = true;
        activity.renderDetailAdapters();
        callScrollToCommentTopIfNeeded(activity);
    }

    private void openPlayersDialog() {
        if (currentPlayersVideos == null || currentPlayersVideos.getPlayers() == null || currentPlayersVideos.getPlayers().isEmpty()) {
            toast("暂无剧集");
            return;
        }
        playersDialog = new PlayersDialog();
        playersDialog.videoInfo = currentPlayersVideos;
        playersDialog.playerHolder = itemListener;
        playersDialog.show(getSupportFragmentManager(), "players");
    }

    private void openSourceSwitchDialog() {
        List<Videos> groups = callGetAvailablePlayerSourceGroups(this);
        if (groups.isEmpty()) {
            toast("暂无其他播放源");
            return;
        }
        SourceSwitchDialog dialog = new SourceSwitchDialog(groups, currentPlayerSourceKey, true, "选择播放源", new PlayerActivityListener(this, 3), 1);
        dialog.show(getSupportFragmentManager(), dialog.getTag());
    }

    private void toggleLike() {
        Video video = currentDetailVideo;
        if (video == null) {
            return;
        }
        boolean liked = video.isVod_user_like() || RecordUtils.hasLikeOfType(video_id, "me");
        if (liked) {
            RecordUtils.removeMyLikes(video_id);
            video.setVod_user_like(false);
            toast("已取消收藏");
        } else {
            RecordUtils.saveLike(video_id, vod_name, imgUrl, currentPlayRecordRemark);
            video.setVod_user_like(true);
            toast("已收藏");
        }
        EventBus.getInstance().post(new Object(), "likeRecoreVideo");
        baseDelegateAdapter.notifyDataSetChanged();
    }

    private void requestDownloadSources() {
        if (App.checkProxyAndStart()) {
            return;
        }
        Observable<List<Videos>> observable = NetworkManager.INSTANCE.getApi().playerSources("Jww.Vod.PlayerSources", video_id);
        RxSchedulers.applySchedulers(AndroidSchedulers.mainThread(), observable).subscribe(new ActivityObserver(this, 4));
    }

    private void showVideoIntro() {
        if (currentDetailVideo == null) {
            return;
        }
        String content = currentDetailVideo.getVod_content();
        new AlertDialog.Builder(this)
                .setTitle(vod_name)
                .setMessage(TextUtils.isEmpty(content) ? "暂无简介" : android.text.Html.fromHtml(content).toString())
                .setPositiveButton("关闭", null)
                .show();
    }

    private void shareVideo() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "《" + vod_name + "》" + (TextUtils.isEmpty(currentPlayRecordRemark) ? "" : " " + currentPlayRecordRemark));
        startActivity(Intent.createChooser(intent, "分享"));
    }

    private void openTypeUrl(Videos videos) {
        String url = videos == null ? null : videos.getType_url();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.startsWith("app://")) {
            ARouter.getInstance().build(Uri.parse(url)).navigation();
        } else {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    // ---- accessors for the page's helpers ----

    /**
     * Posted by DispatchRunnable type 17: the download service takes a new task under "onCreate".
     */
    public static void onCreate(ActivityEvent event) {
        EventBus.getInstance().post(event, "onCreate");
    }

    public static RelationAssist getAssist(PlayerActivity activity) {
        return activity.mAssist;
    }

    public static DataSource getDataSource(PlayerActivity activity) {
        return activity.dataSource;
    }

    public static void setDataSource(PlayerActivity activity, DataSource dataSource) {
        activity.dataSource = dataSource;
    }

    public static ReceiverGroup getReceiverGroup(PlayerActivity activity) {
        return activity.mReceiverGroup;
    }

    public static PlayerHandler getHandler(PlayerActivity activity) {
        return activity.handler;
    }

    public static Player getPlayer(PlayerActivity activity) {
        return activity.player;
    }

    public static void setPlayer(PlayerActivity activity, Player player) {
        activity.player = player;
    }

    public static PlayerItem getPlayerItem(PlayerActivity activity) {
        return activity.playerItem;
    }

    public static void setPlayerTitle(PlayerActivity activity, String title) {
        activity.playerTitle = title == null ? "" : title;
    }

    public static PlayTimingLog getPlaybackMetrics(PlayerActivity activity) {
        return activity.playbackMetrics;
    }

    public static void setLock(PlayerActivity activity, boolean lock) {
        activity.isLock = lock;
    }

    public static void setDlna(PlayerActivity activity) {
        activity.isDlna = false;
    }

    public static void setPreDlan(PlayerActivity activity) {
        activity.preDlan = false;
    }

    public static boolean isActivityLandscape(PlayerActivity activity) {
        return activity.isLandscape;
    }

    public static boolean isActivityLoad(PlayerActivity activity) {
        return activity.isLoad;
    }

    public static void setLoad(PlayerActivity activity, boolean load) {
        activity.isLoad = load;
    }

    public static boolean isShortDramaPlaybackModeOf(PlayerActivity activity) {
        return activity.shortDramaLandscapeEntry;
    }

    public static boolean startPlayerFlagOf(PlayerActivity activity) {
        return activity.startPlayer;
    }

    public static void setStartPlayer(PlayerActivity activity) {
        activity.startPlayer = true;
    }

    public static void setDisposable(PlayerActivity activity, Disposable disposable) {
        activity.disposable = disposable;
    }

    public static void setDisposablePlay(PlayerActivity activity, Disposable disposable) {
        if (activity.disposablePlay != null && !activity.disposablePlay.isDisposed()) {
            activity.disposablePlay.dispose();
        }
        activity.disposablePlay = disposable;
    }

    public static void setPlayerSourcesDisposable(PlayerActivity activity, Disposable disposable) {
        activity.playerSourcesDisposable = disposable;
    }

    public static void setAuthRefreshDisposable(PlayerActivity activity, Disposable disposable) {
        activity.authRefreshDisposable = disposable;
    }

    public static void setForumDisposable(PlayerActivity activity, Disposable disposable) {
        activity.forumDisposable = disposable;
    }

    public static String getImgUrl(PlayerActivity activity) {
        return activity.imgUrl;
    }

    public static void setImgUrl(PlayerActivity activity, String imgUrl) {
        activity.imgUrl = imgUrl == null ? "" : imgUrl;
    }

    public static Video getCurrentDetailVideo(PlayerActivity activity) {
        return activity.currentDetailVideo;
    }

    public static void setCurrentDetailVideo(PlayerActivity activity, Video video) {
        activity.currentDetailVideo = video;
    }

    public static Videos getCurrentPlayersVideos(PlayerActivity activity) {
        return activity.currentPlayersVideos;
    }

    public static void setCurrentPlayersVideos(PlayerActivity activity, Videos videos) {
        activity.currentPlayersVideos = videos;
    }

    public static String getCurrentPlayerSourceKey(PlayerActivity activity) {
        return activity.currentPlayerSourceKey;
    }

    public static void setCurrentPlayerSourceKey(PlayerActivity activity, String key) {
        activity.currentPlayerSourceKey = key == null ? "" : key;
        activity.mReceiverGroup.getGroupValue().putObject("controller_source_key", activity.currentPlayerSourceKey);
    }

    public static String getCurrentPlayerSourceTitle(PlayerActivity activity) {
        return activity.currentPlayerSourceTitle;
    }

    public static void setCurrentPlayerSourceTitle(PlayerActivity activity, String title) {
        activity.currentPlayerSourceTitle = title == null ? "" : title;
        activity.mReceiverGroup.getGroupValue().putObject("controller_source_title", activity.currentPlayerSourceTitle);
    }

    public static void setCurrentPlayRecordRemark(PlayerActivity activity, String remark) {
        activity.currentPlayRecordRemark = remark == null ? "" : remark;
    }

    /**
     * The history line: the episode playing, or the video's remark before one plays.
     */
    public static String callGetCurrentDetailRemark(PlayerActivity activity) {
        if (!TextUtils.isEmpty(activity.currentPlayRecordRemark)) {
            return activity.currentPlayRecordRemark;
        }
        Video video = activity.currentDetailVideo;
        return video == null || TextUtils.isEmpty(video.getVod_remarks()) ? "" : video.getVod_remarks();
    }

    /**
     * The group key remembered for this video (settings: remember source), or "".
     */
    public static String getPreferredPlayerSourceKey(PlayerActivity activity) {
        if (!isRememberPlayerSource()) {
            return "";
        }
        return activity.sourcePrefs().getString("source_" + activity.video_id, "");
    }

    public static String getSelectedSource(PlayerActivity activity) {
        return activity.currentPlayerSourceKey;
    }

    public static String resolveSourceKeyOf(PlayerActivity activity, Videos videos) {
        return BoxStoreHolder.videoKey(videos, -1);
    }

    public static String getSourceTitle(PlayerActivity activity, Videos videos) {
        return BoxStoreHolder.videoTitle(videos);
    }

    public static boolean containsPlayerSourceGroupOf(PlayerActivity activity, List<Videos> videosList, String key) {
        if (TextUtils.isEmpty(key) || videosList == null) {
            return false;
        }
        for (Videos videos : videosList) {
            if (videos != null && videos.getItemType() == 12 && TextUtils.equals(BoxStoreHolder.videoKey(videos, -1), key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps the detail's source group (index counts groups) and gives every episode its video id.
     */
    public static void normalizePlayerSourceGroupOf(PlayerActivity activity, Videos videos, int index) {
        if (index == 0) {
            activity.detailSourceGroups.clear();
        }
        if (TextUtils.isEmpty(videos.getSourceKey())) {
            videos.setSourceKey(BoxStoreHolder.videoKey(videos, index));
        }
        if (videos.getPlayers() != null) {
            for (Player p : videos.getPlayers()) {
                if (p != null && p.vod_id <= 0) {
                    p.vod_id = activity.video_id;
                }
            }
        }
        activity.detailSourceGroups.add(videos);
    }

    /**
     * The episode the route asked for (target_player_title, or the given key), or null.
     */
    public static Player callFindRouteTargetPlayer(Videos videos, PlayerActivity activity, String key) {
        String title = !TextUtils.isEmpty(activity.targetPlayerTitle) ? activity.targetPlayerTitle : key;
        return BoxStoreHolder.findPlayerByTitle(videos, activity.currentPlayersVideos, title, title);
    }

    public static void callSyncShortDramaLandscapeFlagToCovers(PlayerActivity activity) {
        activity.mReceiverGroup.getGroupValue().putBoolean("short_drama_landscape_entry", activity.shortDramaLandscapeEntry);
    }

    public static List videoContentAdaptersOf(PlayerActivity activity) {
        return activity.videoContentAdapters;
    }

    public static List getForumContentAdapters(PlayerActivity activity) {
        return activity.forumContentAdapters;
    }

    public static CompositeVideoAdapter getBaseDelegateAdapter(PlayerActivity activity) {
        return activity.baseDelegateAdapter;
    }

    public static VideoDetailTabsAdapter videoDetailTabsAdapterOf(PlayerActivity activity) {
        return activity.videoDetailTabsAdapter;
    }

    public static VideoDetailTabsAdapter createVideoDetailTabsAdapterOf(PlayerActivity activity, int count) {
        VideoDetailTabsAdapter adapter = new VideoDetailTabsAdapter(activity, count);
        adapter.commentMode = activity.commentMode;
        adapter.danmakuServerEnabled = activity.videoDetailTabsAdapter.danmakuServerEnabled;
        adapter.danmakuVisible = activity.videoDetailTabsAdapter.danmakuVisible;
        return adapter;
    }

    public static void setVideoDetailTabsAdapter(PlayerActivity activity, VideoDetailTabsAdapter adapter) {
        activity.videoDetailTabsAdapter = adapter;
    }

    public static void renderDetailAdaptersOf(PlayerActivity activity) {
        activity.renderDetailAdapters();
    }

    public static ForumActionListener getForumActionListener(PlayerActivity activity) {
        return activity.forumActionListener;
    }

    public static void setAddForumsIndex(PlayerActivity activity, int index) {
        activity.addForumsIndex = index;
    }

    public static String describeDetailList(PlayerActivity activity, List<Videos> list) {
        if (list == null) {
            return "list=null";
        }
        StringBuilder types = new StringBuilder();
        for (Videos videos : list) {
            types.append(videos == null ? "null" : String.valueOf(videos.getItemType())).append(' ');
        }
        return "count=" + list.size() + ",types=" + types.toString().trim();
    }

    public static String summarizePlayerItems(PlayerActivity activity, List<PlayerItem> items) {
        if (items == null) {
            return "items=null";
        }
        StringBuilder types = new StringBuilder();
        for (PlayerItem item : items) {
            types.append(item == null ? "null" : String.valueOf(item.player_type)).append(' ');
        }
        return "items=" + items.size() + ",types=" + types.toString().trim();
    }

    public static String callErrorSummary(PlayerActivity activity, Throwable e) {
        if (e == null) {
            return "null";
        }
        return e.getClass().getSimpleName() + ":" + e.getMessage();
    }

    public static void runDiagPlayer(PlayerActivity activity, String message) {
        Log.d(TAG, message);
    }

    public static boolean checkForumTitle(PlayerActivity activity, Videos videos) {
        String title = videos.getType_title();
        return !TextUtils.isEmpty(title) && title.contains("评论");
    }

    public static boolean checkGuessLikeTitle(PlayerActivity activity, Videos videos) {
        String title = videos.getType_title();
        return !TextUtils.isEmpty(title) && (title.contains("猜你喜欢") || title.contains("相关"));
    }

    // ---- detail and sources ----

    /**
     * Loads the video's detail (Jww.Vod.Video); PlayerDetailObserver builds the page from it.
     */
    public static void callGetMovies(PlayerActivity activity, long vodId) {
        if (App.checkProxyAndStart()) {
            return;
        }
        activity.isLoad = true;
        activity.forumContentAdapters.clear();
        activity.commentForumApiLoaded = false;
        activity.page = 0;
        Observable<List<Videos>> observable = NetworkManager.INSTANCE.getApi().video("Jww.Vod.Video", vodId);
        RxSchedulers.applySchedulers(AndroidSchedulers.mainThread(), observable)
                .subscribe(new PlayerDetailObserver(activity, vodId, activity.targetPlayerTitle, true));
    }

    /**
     * The same load after a refreshed login; this one does not refresh the login again.
     */
    public static void callGetMoviesRefreshing(PlayerActivity activity, long vodId) {
        if (App.checkProxyAndStart()) {
            return;
        }
        activity.isLoad = true;
        Observable<List<Videos>> observable = NetworkManager.INSTANCE.getApi().video("Jww.Vod.Video", vodId);
        RxSchedulers.applySchedulers(AndroidSchedulers.mainThread(), observable)
                .subscribe(new PlayerDetailObserver(activity, vodId, activity.targetPlayerTitle, false));
    }

    /**
     * An auth failure (401/403) of the first detail load refreshes the login once.
     */
    public static boolean callShouldRefreshAuthForDetail(PlayerActivity activity, Throwable e, boolean autoPlay) {
        if (!autoPlay || activity.authRefreshTried) {
            return false;
        }
        if (e instanceof ApiException) {
            int code = ((ApiException) e).code;
            return code == 401 || code == 403;
        }
        if (e instanceof retrofit2.HttpException) {
            int code = ((retrofit2.HttpException) e).code();
            return code == 401 || code == 403;
        }
        return false;
    }

    public static void invokeRefreshAuthThenRetryDetail(PlayerActivity activity, long vodId, Throwable e) {
        activity.authRefreshTried = true;
        if (App.checkProxyAndStart()) {
            return;
        }
        String deviceId = CommonUtils.getClientInfo(activity);
        String phone = AppHelper.sha1Hex(AppHelper.getDeviceId(activity));
        if (TextUtils.isEmpty(phone)) {
            phone = UUID.randomUUID().toString().replace("-", "");
        }
        Observable<User> observable = NetworkManager.INSTANCE.getApi().login("Jww.User.Login", deviceId, deviceId,
                Utils.stringToMD5(phone), CommonUtils.getCpuArch(), CommonUtils.trimOrEmpty(Build.BRAND),
                CommonUtils.trimOrEmpty(Build.MODEL), CommonUtils.getNetworkTypeName(activity));
        RxSchedulers.applySchedulers(AndroidSchedulers.mainThread(), observable)
                .subscribe(new VideoAuthObserver(activity, vodId, e));
    }

    public static void invokeHandleDetailRequestError(PlayerActivity activity, long vodId, Throwable e) {
        callHandleDetailRequestError(activity, vodId, e);
    }

    /**
     * Reports the failure and shows it on the player; a video the server no longer has (9999)
     * leaves the history and closes the page.
     */
    public static void callHandleDetailRequestError(PlayerActivity activity, long vodId, Throwable e) {
        activity.isLoad = false;
        activity.refreshLayout.finishRefresh(false);
        BoxStoreHolder.reportApiError(activity, "Jww.Vod.Video", "视频详情加载失败", e);
        String message = BoxStoreHolder.toUserMessage(e);
        activity.mReceiverGroup.getGroupValue().putObject("error_info", message);
        activity.mReceiverGroup.getGroupValue().putBoolean("load_show", false);
        activity.mReceiverGroup.getGroupValue().putBoolean("error_show", true);
        activity.toast(message);
        if (e instanceof ApiException && ((ApiException) e).code == 9999) {
            activity.handler.postDelayed(new PlayerTimedRunnable(activity, vodId, 0), 1500L);
        }
    }

    public static void callHandleInvalidVodRecord(PlayerActivity activity, long vodId) {
        if (vodId != activity.video_id || activity.isFinishing()) {
            return;
        }
        RecordUtils.removeRecordsOfType(String.valueOf(vodId), "me");
        EventBus.getInstance().post(new Object(), "playerRecoreVideo");
        activity.finish();
    }

    /**
     * The episode to start once the detail is shown: the one PlayerDetailObserver picked, else the
     * first episode of the current group.
     */
    public static void invokeStartAutoPlayAfterDetailRendered(PlayerActivity activity, long vodId, Player picked) {
        if (vodId != activity.video_id) {
            return;
        }
        Player next = picked;
        if (next == null) {
            // A reload of a page that already plays keeps its episode.
            if (activity.player != null || activity.currentPlayersVideos == null
                    || activity.currentPlayersVideos.getPlayers() == null || activity.currentPlayersVideos.getPlayers().isEmpty()) {
                return;
            }
            next = activity.currentPlayersVideos.getPlayers().get(0);
            activity.startPlayer = true;
        }
        activity.mReceiverGroup.getGroupValue().putObject("controller_top_episode_data", activity.currentPlayersVideos);
        activity.playEpisode(next);
    }

    public static void invokeSchedulePlayerSourceGroupsLoad(PlayerActivity activity, long vodId) {
        activity.handler.postDelayed(new PlayerTimedRunnable(activity, vodId, 2), 300L);
    }

    /**
     * Loads every source group of the video (Jww.Vod.PlayerSources) for the source menus.
     */
    public static void callLoadPlayerSourceGroupsDelayed(PlayerActivity activity, long vodId) {
        if (vodId != activity.video_id || App.checkProxyAndStart()) {
            return;
        }
        Observable<List<Videos>> observable = NetworkManager.INSTANCE.getApi().playerSources("Jww.Vod.PlayerSources", vodId);
        RxSchedulers.applySchedulers(AndroidSchedulers.mainThread(), observable)
                .subscribe(new PlayerSourcesConsumer(activity, vodId));
    }

    public static void callSetPlayerSourceGroups(PlayerActivity activity, List groups) {
        activity.playerSourceGroups.clear();
        for (Object o : groups) {
            if (o instanceof Videos && ((Videos) o).getPlayers() != null && !((Videos) o).getPlayers().isEmpty()) {
                activity.playerSourceGroups.add((Videos) o);
            }
        }
        invokeApplyLatestPlayerSourceMeta(activity);
    }

    /**
     * Gives the controller the groups known now and the current one.
     */
    public static void invokeApplyLatestPlayerSourceMeta(PlayerActivity activity) {
        activity.mReceiverGroup.getGroupValue().putObject("controller_source_groups", new ArrayList<>(callGetAvailablePlayerSourceGroups(activity)));
        activity.mReceiverGroup.getGroupValue().putObject("controller_source_title", activity.currentPlayerSourceTitle);
        activity.mReceiverGroup.getGroupValue().putObject("controller_source_key", activity.currentPlayerSourceKey);
    }

    public static List<Videos> callGetAvailablePlayerSourceGroups(PlayerActivity activity) {
        return new ArrayList<>(activity.playerSourceGroups.isEmpty() ? activity.detailSourceGroups : activity.playerSourceGroups);
    }

    /**
     * Makes the group current, shows its episodes and plays its episode with the title playing now
     * (else its first one).
     */
    public static void callSelectSource(Videos videos, PlayerActivity activity, String sourceKey) {
        if (videos == null || videos.getPlayers() == null || videos.getPlayers().isEmpty()) {
            activity.toast("该线路暂无剧集");
            return;
        }
        Videos previous = activity.currentPlayersVideos;
        String key = TextUtils.isEmpty(sourceKey) ? BoxStoreHolder.videoKey(videos, -1) : sourceKey;
        activity.applySourceGroup(videos, key);
        if (isRememberPlayerSource()) {
            activity.sourcePrefs().edit().putString("source_" + activity.video_id, key).apply();
        }
        String title = activity.player == null ? null : activity.player.title;
        Player next = TextUtils.isEmpty(title) ? null : BoxStoreHolder.findPlayerByTitle(videos, previous, title, title);
        activity.playEpisode(next != null ? next : videos.getPlayers().get(0));
    }

    private void applySourceGroup(Videos videos, String key) {
        for (int i = 0; i < videoContentAdapters.size(); i++) {
            if (videoContentAdapters.get(i) instanceof VideoInfoCell) {
                videoContentAdapters.set(i, new VideoInfoCell(new LinearLayoutHelper(), videos));
            }
        }
        currentPlayersVideos = videos;
        setCurrentPlayerSourceKey(this, key);
        setCurrentPlayerSourceTitle(this, BoxStoreHolder.videoTitle(videos));
        mReceiverGroup.getGroupValue().putObject("controller_top_episode_data", videos);
        renderDetailAdapters();
    }

    public static boolean callShouldAutoSwitchPlayerSourceOnFail(PlayerActivity activity) {
        return Hawk.get("auto_switch_player_source_on_fail", Boolean.TRUE);
    }

    /**
     * Moves to the next group not failed yet that has the episode (or any episode); false when
     * there is none.
     */
    public static boolean callTryAutoSwitchSourceGroupAfterItemsFailed(PlayerActivity activity, String reason) {
        activity.failedSourceKeys.add(activity.currentPlayerSourceKey);
        for (Videos group : callGetAvailablePlayerSourceGroups(activity)) {
            String key = BoxStoreHolder.videoKey(group, -1);
            if (activity.failedSourceKeys.contains(key) || group.getPlayers() == null || group.getPlayers().isEmpty()) {
                continue;
            }
            HashSet<String> failed = new HashSet<>(activity.failedSourceKeys);
            activity.autoSelectingPlayerItemFromSourceGroup = true;
            activity.toast(reason + "，已切换到" + BoxStoreHolder.videoTitle(group));
            callSelectSource(group, activity, key);
            activity.failedSourceKeys.addAll(failed);
            return true;
        }
        return false;
    }

    public static void setAutoSelectingPlayerItemFromSourceGroup(PlayerActivity activity) {
        activity.autoSelectingPlayerItemFromSourceGroup = false;
    }

    public static void setApplyingPreferredPlayerItem(PlayerActivity activity) {
        activity.applyingPreferredPlayerItem = false;
    }

    public static void setLoadingPlayerItemSelection(PlayerActivity activity, boolean loading) {
        activity.loadingPlayerItemSelection = loading;
        if (loading) {
            activity.applyingPreferredPlayerItem = true;
        }
    }

    /**
     * The remembered line of this video when it is among the items, else the first.
     */
    public static int resolvePlayerItemIndexOf(PlayerActivity activity, List<PlayerItem> items) {
        if (items == null || items.isEmpty()) {
            return 0;
        }
        if (isRememberPlayerSource()) {
            String key = activity.sourcePrefs().getString("item_" + activity.video_id, "");
            for (int i = 0; i < items.size(); i++) {
                if (BoxStoreHolder.matchesPlayerItem(items.get(i), key)) {
                    return i;
                }
            }
        }
        return 0;
    }

    public static boolean callIsCurrentPlaybackSession(PlayerActivity activity, int session) {
        return session == activity.playbackSession && !activity.isFinishing();
    }

    public static int snifferSessionIdOf(PlayerActivity activity) {
        return activity.snifferSessionId;
    }

    public static int thunderSessionIdOf(PlayerActivity activity) {
        return activity.thunderSessionId;
    }

    public static DataSource createCurrentDataSource(PlayerActivity activity) {
        DataSource source = new DataSource();
        String episode = activity.player == null ? "" : activity.player.title;
        source.setTitle(TextUtils.isEmpty(episode) ? activity.vod_name : activity.vod_name + " " + episode);
        source.setTag(Utils.stringToMD5(activity.video_id + "-" + episode));
        return source;
    }

    /**
     * Plays the item: straight from its URL, through a parse address, by sniffing its page in the
     * hidden web view, or through the P2P (4) or Thunder (5) engine.
     */
    public static void callAnalyzePlayerItem(PlayerActivity activity, PlayerItem item) {
        if (item == null || TextUtils.isEmpty(item.url)) {
            activity.playerFail("播放地址为空");
            return;
        }
        int session = activity.playbackSession;
        activity.playerItem = item;
        DataSource source = activity.dataSource == null ? createCurrentDataSource(activity) : activity.dataSource;
        activity.dataSource = source;
        HashMap<String, String> headers = new HashMap<>();
        if (item.headers != null) {
            headers.putAll(item.headers);
        }
        if (!TextUtils.isEmpty(item.player_user_agent)) {
            headers.put("User-Agent", item.player_user_agent);
        }
        activity.playbackMetrics.logElapsed("item_analyze", "type=" + item.player_type);
        switch (item.player_type) {
            case 1:
                if (item.jiexiUrls != null && !item.jiexiUrls.isEmpty()) {
                    PlayUrlParser.fetchUrl(activity, item.jiexiUrls.get(0) + item.url, headers, item.player_user_agent, true, new CloudParseCallback(activity, 1));
                    return;
                }
                break;
            case 2:
            case 3:
                SnifferResult cached = BoxStoreHolder.loadSnifferCache(item.url);
                if (cached != null && !TextUtils.isEmpty(cached.url)) {
                    source.setUri(Uri.parse(cached.url));
                    source.setExtra(cached.headers == null ? headers : new HashMap<>(cached.headers));
                    callStartPlayerForSession(session, activity, source);
                    return;
                }
                activity.snifferSessionId = session;
                activity.sniffing = true;
                activity.snifferController.started = false;
                activity.handler.removeMessages(2);
                activity.handler.sendEmptyMessageDelayed(2, 30000L);
                if (VideoSourceHelper.isPlayPage(item)) {
                    VideoSourceHelper.preloadPlayPage(activity, item, headers, new SnifferCallbackImpl(activity, session, headers, item));
                } else {
                    VideoSourceHelper.preloadSource(activity, item, headers, new SnifferCallbackImpl(activity, session, item, false, headers));
                }
                return;
            case 4:
                activity.handler.post(new PlayerActivityDataTask(activity, item.url, session, 0, 1));
                return;
            case 5:
                Thunder next = new Thunder();
                next.url = item.url;
                File dir = new File(activity.getCacheDir(), "thunder");
                dir.mkdirs();
                next.savePath = dir.getAbsolutePath();
                next.saveTorrentPath = dir.getAbsolutePath();
                next.fileName = XLTaskHelper.instance().getFileName(item.url);
                next.torrentName = next.fileName;
                activity.handler.post(new PlayerDelayedTask(activity, 0, next, next.fileName, 0));
                return;
            default:
                break;
        }
        source.setUri(Uri.parse(item.url));
        source.setExtra(headers);
        callStartPlayerForSession(session, activity, source);
    }

    public static void callStartPlayerForSession(int session, PlayerActivity activity, DataSource source) {
        if (callIsCurrentPlaybackSession(activity, session)) {
            activity.startPlayback(source, true);
        }
    }

    /**
     * A source already on this device (a download, the P2P or Thunder engine's local address).
     */
    public static void callStartResolvedPlayerForSession(int session, PlayerActivity activity, DataSource source) {
        if (callIsCurrentPlaybackSession(activity, session)) {
            activity.startPlayback(source, false);
        }
    }

    public static void playerFailForSessionOf(PlayerActivity activity, String msg, int session) {
        if (callIsCurrentPlaybackSession(activity, session)) {
            activity.playerFail(msg);
        }
    }

    /**
     * Fails the session when its source has not started playing by now.
     */
    public static void callScheduleLocalProxyStallGuard(PlayerActivity activity, int session) {
        if (!callIsCurrentPlaybackSession(activity, session) || activity.mAssist == null || activity.isDlna) {
            return;
        }
        if (!activity.mAssist.isPlaying() && activity.mAssist.getCurrentPosition() <= 0) {
            activity.playerFail("播放超时");
        }
    }

    public static void callShowPlaybackFailedPrompt(PlayerActivity activity, String msg, boolean noItems) {
        activity.playerSwitchMask.setVisibility(View.GONE);
        activity.mReceiverGroup.getGroupValue().putObject("error_info", noItems ? msg + "，请切换其他线路" : msg);
        activity.mReceiverGroup.getGroupValue().putBoolean("load_show", false);
        activity.mReceiverGroup.getGroupValue().putBoolean("error_show", true);
    }

    public static void reportPlaybackFailureOf(PlayerActivity activity, String msg, String title, long vodId, String sourceKey, String detail) {
        CrashReporter.reportPlayFailure(activity, vodId, activity.vod_name, sourceKey, callGetCurrentEpisodeIndex(activity) + 1, title, msg, detail);
    }

    /**
     * Tells the server this video has a broken episode (Jww.Forum.ErrorVideo).
     */
    public static void addErrorVideoOf(PlayerActivity activity, String content) {
        if (App.checkProxyAndStart()) {
            return;
        }
        Observable<Forum> observable = NetworkManager.INSTANCE.getApi().errorVideo("Jww.Forum.ErrorVideo", activity.video_id,
                callGetForumPlayerIndex(activity), activity.vod_name + " - " + content,
                activity.playerItem == null ? "" : activity.playerItem.url, activity.playerTitle,
                activity.playerItem == null ? "" : String.valueOf(activity.playerItem.player_type),
                CommonUtils.getClientInfo(App.instance), CommonUtils.getCpuArch(), CommonUtils.trimOrEmpty(Build.BRAND),
                CommonUtils.trimOrEmpty(Build.MODEL), CommonUtils.getNetworkTypeName(App.instance), CommonUtils.getOsVersion());
        RxSchedulers.applySchedulers(AndroidSchedulers.mainThread(), observable).subscribe(new LoginObserver(2));
    }

    // ---- sniffing ----

    public static SnifferController callGetSnifferController(PlayerActivity activity) {
        return activity.snifferController;
    }

    public static SnifferController snifferControllerOf(PlayerActivity activity) {
        return activity.snifferController;
    }

    /**
     * Plays the first media request the sniffing web view found for the session.
     */
    public static void callOnSniffer(PlayerActivity activity, int session) {
        SnifferController controller = activity.snifferController;
        if (!callIsCurrentPlaybackSession(activity, session) || controller.started || !activity.sniffing) {
            return;
        }
        Map<String, HashMap<String, String>> found = activity.videoWebView.sniffedResources;
        if (found.isEmpty()) {
            return;
        }
        Map.Entry<String, HashMap<String, String>> hit = found.entrySet().iterator().next();
        controller.started = true;
        controller.reset();
        activity.handler.removeMessages(2);
        controller.stop();
        if (activity.playerItem != null) {
            BoxStoreHolder.saveSnifferCache(activity.playerItem.url, hit.getKey(), hit.getValue());
        }
        activity.dataSource.setUri(Uri.parse(hit.getKey()));
        activity.dataSource.setExtra(hit.getValue());
        callStartPlayerForSession(session, activity, activity.dataSource);
    }

    public static String runSafeDecodeUrl(PlayerActivity activity, String url) {
        try {
            return URLDecoder.decode(url, "UTF-8");
        } catch (Exception e) {
            return url;
        }
    }

    public static P2PClass callGetReadyP2PClass(PlayerActivity activity) {
        P2PClass p2p = App.getP2PClient();
        return p2p != null && p2p.isServiceReady() ? p2p : null;
    }

    public static int callStartXiguaTask(PlayerActivity activity, P2PClass p2p, byte[] titleByte) {
        return p2p.P2Pdoxstart(titleByte);
    }

    /**
     * Plays a P2P (xg://) address through the engine's local server; retries arg index times while
     * the engine is still starting.
     */
    public static void runXiguaPlayer(int session, int retry, PlayerActivity activity, String url) {
        if (!callIsCurrentPlaybackSession(activity, session)) {
            return;
        }
        if (!App.isP2PSupported()) {
            activity.playerFail("当前设备暂不支持该片源，请切换其他线路");
            return;
        }
        P2PClass p2p = callGetReadyP2PClass(activity);
        if (p2p == null) {
            if (retry < 10) {
                activity.handler.postDelayed(new PlayerActivityDataTask(activity, url, session, retry + 1, 1), 500L);
            } else {
                activity.playerFail("播放组件准备中，请稍后重试");
            }
            return;
        }
        String path = runSafeDecodeUrl(activity, url.trim());
        int taskId = callStartXiguaTask(activity, p2p, path.getBytes());
        if (taskId <= 0) {
            activity.playerFail("播放组件启动失败");
            return;
        }
        activity.dataSource.setUri(Uri.parse("http://127.0.0.1:" + P2PClass.port + "/" + Uri.parse(path).getLastPathSegment()));
        callStartResolvedPlayerForSession(session, activity, activity.dataSource);
    }

    /**
     * Starts the Thunder engine on a magnet or link and polls it (PlayerHandler message 0) until
     * the file has data.
     */
    public static void forwardXunleiPlayer(PlayerActivity activity, int index, Thunder next, String name) {
        activity.stopThunder();
        activity.thunderSessionId = activity.playbackSession;
        next.index = index;
        try {
            next.taskId = next.url.startsWith("magnet:")
                    ? XLTaskHelper.instance().addMagentTask(next.url, next.saveTorrentPath, name)
                    : XLTaskHelper.instance().addThunderTask(next.url, next.savePath, name);
        } catch (Exception e) {
            next.taskId = -1;
        }
        if (next.taskId < 1) {
            activity.playerFail("迅雷任务创建失败");
            return;
        }
        activity.thunder = next;
        activity.handler.sendEmptyMessage(0);
    }

    /**
     * One poll of the Thunder task: true while it should poll again. Once data arrives the file
     * plays; a failed task throws so the session fails.
     */
    public static boolean checkDownloadMagent(PlayerActivity activity) {
        Thunder current = activity.thunder;
        if (current == null) {
            return false;
        }
        XLTaskInfo info = XLTaskHelper.instance().getTaskInfo(current.taskId);
        if (info == null) {
            return true;
        }
        if (info.mTaskStatus == 3) {
            throw new IllegalStateException("thunder task failed");
        }
        if (info.mTaskStatus == 2 || info.mDownloadSize > 2 * 1024 * 1024) {
            activity.dataSource.setUri(Uri.fromFile(new File(current.savePath, current.fileName)));
            callStartResolvedPlayerForSession(activity.thunderSessionId, activity, activity.dataSource);
            return false;
        }
        return true;
    }

    // ---- episode position ----

    public static int callGetCurrentEpisodeIndex(PlayerActivity activity) {
        if (activity.player == null || activity.currentPlayersVideos == null || activity.currentPlayersVideos.getPlayers() == null) {
            return -1;
        }
        return activity.currentPlayersVideos.getPlayers().indexOf(activity.player);
    }

    /**
     * 1-based episode number comments and danmaku are filed under.
     */
    public static int callGetForumPlayerIndex(PlayerActivity activity) {
        return Math.max(1, callGetCurrentEpisodeIndex(activity) + 1);
    }

    public static String callGetCurrentEpisodeTitle(PlayerActivity activity) {
        return activity.player == null || activity.player.title == null ? "" : activity.player.title;
    }

    // ---- player controls ----

    public static void callStartFullScreen(PlayerActivity activity, boolean reverse) {
        activity.startFullScreen(reverse);
    }

    public static void callEnterPlayerFullscreenFromWindowed(PlayerActivity activity) {
        activity.startFullScreen(false);
    }

    public static void callUpdateVideoDefault(PlayerActivity activity) {
        activity.updateVideoDefault();
    }

    public static void callExitShortDramaLandscapeToSmallScreen(PlayerActivity activity) {
        activity.updateVideoDefault();
    }

    /**
     * The short-drama tab opened this page for landscape: leaving landscape returns there.
     */
    public static void runReturnToShortDramaPortrait(PlayerActivity activity) {
        activity.finish();
    }

    /**
     * Plays the source again from position after a layout switch of a short drama.
     */
    public static void restartShortLandscapeSmallPlayer(PlayerActivity activity, DataSource source, int position, int session) {
        if (!callIsCurrentPlaybackSession(activity, session) || activity.mAssist == null || source == null) {
            return;
        }
        activity.dataSource = source;
        activity.mAssist.setDataSource(source);
        activity.mAssist.rePlay(Math.max(0, position));
    }

    public static void applyStartLandscapeFullscreenIfNeeded(PlayerActivity activity) {
        if ((activity.startLandscapeFullscreen || activity.shortDramaLandscapeEntry) && !activity.isLandscape) {
            activity.startFullScreen(false);
        }
    }

    public static void runFullscreenUiRefresh(PlayerActivity activity) {
        if (activity.isLandscape) {
            FullScreenUtils.applyImmersiveUi(activity);
        }
        activity.playerVideoContainer.requestLayout();
    }

    public static void runSafeAssistPause(PlayerActivity activity) {
        try {
            if (activity.mAssist != null && activity.mAssist.isInPlaybackState()) {
                activity.mAssist.pause();
            }
        } catch (RuntimeException ignored) {
        }
    }

    public static void runSafeAssistStop(PlayerActivity activity) {
        try {
            if (activity.mAssist != null) {
                activity.mAssist.stop();
            }
        } catch (RuntimeException ignored) {
        }
    }

    public static void runResumeLocalPlayback(PlayerActivity activity) {
        if (activity.mAssist == null) {
            return;
        }
        if (activity.mAssist.isInPlaybackState()) {
            activity.mAssist.resume();
        } else if (activity.dataSource != null && activity.dataSource.getUri() != null) {
            activity.mAssist.setDataSource(activity.dataSource);
            activity.mAssist.play();
        }
    }

    public static void callShowDlan(PlayerActivity activity) {
        activity.showDlan();
    }

    public static void callEnterPictureInPictureFromPlayer(PlayerActivity activity) {
        activity.enterPictureInPictureFromPlayer();
    }

    public static void callEnterPictureInPicture(PlayerActivity activity) {
        activity.enterPictureInPictureFromPlayer();
    }

    public static void enterPictureInPictureAfterLayout(PlayerActivity activity) {
        if (PictureInPictureManager.enterPictureInPicture(activity)) {
            activity.handler.post(new PlayerActivityTask(activity, 3));
        } else {
            PictureInPictureManager.updateParams(activity);
        }
    }

    public static void launchHomeBehindPictureInPicture(PlayerActivity activity) {
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.addCategory(Intent.CATEGORY_HOME);
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(home);
    }

    /**
     * The picture-in-picture window was closed: playback stops with it.
     */
    public static void schedulePictureInPictureCloseOf(PlayerActivity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !activity.isFinishing()) {
            runSafeAssistPause(activity);
        }
    }

    /**
     * Player events: the saved speed once prepared, the picture started, the screen kept on while
     * playing.
     */
    public static void invokeLambdaCallback(PlayerActivity activity, int eventCode, android.os.Bundle bundle) {
        switch (eventCode) {
            case -99018:
                activity.mAssist.setSpeed(Hawk.get("play_speed", 1.0f));
                activity.playbackMetrics.logElapsed("player_prepared", "");
                break;
            case -99015:
                if (activity.stallGuard != null) {
                    activity.handler.removeCallbacks(activity.stallGuard);
                }
                activity.playerSwitchMask.setVisibility(View.GONE);
                activity.mReceiverGroup.getGroupValue().putBoolean("load_show", false);
                break;
            case -99004:
            case -99006:
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                break;
            case -99005:
            case -99007:
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                break;
            case -99016:
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                break;
            default:
                break;
        }
        PictureInPictureManager.updateParams(activity);
    }

    public static void activitySyncDanmakuStateToOutputQueue(PlayerActivity activity, boolean available, boolean enabled) {
        activity.mReceiverGroup.getGroupValue().putBoolean("danmaku_available", available);
        activity.mReceiverGroup.getGroupValue().putBoolean("danmaku_enabled", enabled);
    }

    public static DanmakuOverlay getDanmakuController(PlayerActivity activity) {
        return activity.danmakuController;
    }

    /**
     * Work after the page shows: the danmaku layer over the picture and its server settings.
     */
    public static void runDeferredPlayerTask(PlayerActivity activity) {
        if (activity.isFinishing() || activity.danmakuController != null) {
            return;
        }
        FrameLayout layer = new FrameLayout(activity);
        activity.mVideoViewFrameLayout.addView(layer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        activity.danmakuController = new DanmakuOverlay(activity, activity.pageHelper, layer);
        if (!App.checkProxyAndStart()) {
            RxSchedulers.applySchedulers(AndroidSchedulers.mainThread(), NetworkManager.INSTANCE.getApi().danmakuConfig("Jww.Danmaku.Config"))
                    .subscribe(new DanmakuObserver(activity.danmakuController, 0));
        }
        activity.startDanmakuFrames();
    }

    private void startDanmakuFrames() {
        danmakuController.mainHandler.removeCallbacks(danmakuController.frameCallback);
        danmakuController.mainHandler.post(danmakuController.frameCallback);
    }

    // ---- list taps ----

    /**
     * A row tap: an episode plays, a related video opens.
     */
    public static void invokeInitViewItemClick(PlayerActivity activity, ViewBinder binder, View view, int position) {
        if (binder instanceof EpisodeGridCell) {
            EpisodeGridCell cell = (EpisodeGridCell) binder;
            int index = cell.toPlayerIndex(cell.owner2.getRange().getLower() <= position ? position - cell.owner2.getRange().getLower() : position);
            if (index >= 0 && cell.videos.getPlayers() != null && index < cell.videos.getPlayers().size()) {
                if (cell.videos != activity.currentPlayersVideos) {
                    activity.applySourceGroup(cell.videos, BoxStoreHolder.videoKey(cell.videos, -1));
                }
                activity.playEpisode(cell.videos.getPlayers().get(index));
            }
            if (activity.playersDialog != null && activity.playersDialog.isAdded()) {
                activity.playersDialog.dismiss();
            }
        } else if (binder instanceof VideoGridAdapter2) {
            Videos videos = (Videos) binder.data;
            int offset = activity.baseDelegateAdapter.findOffsetPosition(position);
            if (videos.getVideos() != null && offset >= 0 && offset < videos.getVideos().size()) {
                promptJumpVideoFor(activity, videos.getVideos().get(offset));
            }
        }
    }

    /**
     * A tap on a button of a row: like, favourite, download, share, sources, intro, the episode
     * list, the title row's "more".
     */
    public static void dispatchInitViewClick(PlayerActivity activity, ViewBinder binder, View view, int position) {
        int id = view.getId();
        if (id == R.id.explicitly_lower_button || id == R.id.v_load_more_text_end || id == R.id.detail_playlist_entry) {
            activity.toggleLike();
        } else if (id == R.id.sensor_test) {
            activity.requestDownloadSources();
        } else if (id == R.id.winapp_view) {
            activity.shareVideo();
        } else if (id == R.id.detail_all_channels_entry) {
            activity.openSourceSwitchDialog();
        } else if (id == R.id.remark) {
            activity.showVideoIntro();
        } else if (id == R.id.tvod_play_serial || id == R.id.tvod_play_serial_text || id == R.id.tvod_play_serial_info) {
            activity.openPlayersDialog();
        } else if (binder != null && binder.data instanceof Videos) {
            activity.openTypeUrl((Videos) binder.data);
        }
    }

    public static void callHandleVideoItem(PlayerActivity activity, Videos videos, ViewBinder binder, View view, int position) {
        if (videos.getVideos() != null && position >= 0 && position < videos.getVideos().size()) {
            promptJumpVideoFor(activity, videos.getVideos().get(position));
        }
    }

    /**
     * Asks before leaving this video for another one.
     */
    public static void promptJumpVideoFor(PlayerActivity activity, Video video) {
        if (video == null) {
            return;
        }
        if (App.isShortVideo(video)) {
            AppHelper.openShortVideo(activity, video);
            return;
        }
        activity.alertDialog = new AlertDialog.Builder(activity)
                .setMessage("播放《" + video.getVod_name() + "》？")
                .setNegativeButton("取消", null)
                .setPositiveButton("播放", (dialog, which) -> {
                    ARouter.getInstance().build("/player/video")
                            .withLong("video_id", video.getVod_id())
                            .withString("vod_name", video.getVod_name())
                            .withString("vod_serial", video.getVod_serial())
                            .navigation();
                    activity.finish();
                })
                .show();
    }

    public static boolean isTouchOnHorizontalChildOf(PlayerActivity activity, RecyclerView rv, float rawX, float rawY) {
        View child = rv.findChildViewUnder(rawX - screenX(rv), rawY - screenY(rv));
        return child != null && hasHorizontalScroller(child, (int) rawX, (int) rawY);
    }

    private static int screenX(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[0];
    }

    private static int screenY(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[1];
    }

    private static boolean hasHorizontalScroller(View view, int rawX, int rawY) {
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        if (!rect.contains(rawX, rawY)) {
            return false;
        }
        if (view instanceof HorizontalScrollView || view instanceof ViewPager
                || (view instanceof RecyclerView && ((RecyclerView) view).getLayoutManager() != null
                && ((RecyclerView) view).getLayoutManager().canScrollHorizontally())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasHorizontalScroller(group.getChildAt(i), rawX, rawY)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A mostly horizontal swipe of at least 80dp moves between the detail and comment tabs.
     */
    public static void callHandleDetailTabSwipe(PlayerActivity activity, float dx, float dy) {
        float min = 80 * activity.getResources().getDisplayMetrics().density;
        if (Math.abs(dx) < min || Math.abs(dx) < 2 * Math.abs(dy)) {
            return;
        }
        selectDetailTabOf(activity, dx < 0);
    }

    public static void callOnBackPressed(PlayerActivity activity, View view) {
        activity.onBackPressed();
    }

    public static void onBackPressedOf(PlayerActivity activity, View view) {
        activity.finish();
    }

    // ---- comments ----

    public static boolean isCommentModeOf(PlayerActivity activity) {
        return activity.commentMode;
    }

    public static int getPage(PlayerActivity activity) {
        return activity.page;
    }

    public static void setPage(PlayerActivity activity, int page) {
        activity.page = page;
    }

    /**
     * Loads a page of comments (Jww.Forum.GetForums); one load runs at a time and a request made
     * meanwhile runs after it.
     */
    public static void callGetForums(PlayerActivity activity, boolean refresh) {
        if (activity.isLoad) {
            activity.pendingCommentLoad = true;
            activity.pendingCommentRefresh |= refresh;
            return;
        }
        if (App.checkProxyAndStart()) {
            return;
        }
        if (refresh) {
            activity.page = 0;
        }
        activity.isLoad = true;
        Observable<List<Videos>> observable = NetworkManager.INSTANCE.getApi().getForums("Jww.Forum.GetForums", activity.video_id, 1, activity.page + 1, FORUM_PAGE_SIZE);
        RxSchedulers.applySchedulers(AndroidSchedulers.mainThread(), observable).subscribe(new SwitchObserver(activity, refresh, 0));
    }

    public static void invokeDrainPendingCommentLoad(PlayerActivity activity) {
        runDrainPendingCommentLoad(activity);
    }

    public static void runDrainPendingCommentLoad(PlayerActivity activity) {
        if (!activity.pendingCommentLoad || activity.isLoad) {
            return;
        }
        boolean refresh = activity.pendingCommentRefresh;
        activity.pendingCommentLoad = false;
        activity.pendingCommentRefresh = false;
        callGetForums(activity, refresh);
    }

    /**
     * A failed comment load: the page steps back and the message shows unless it was muted.
     */
    public static void callHandleError(PlayerActivity activity, Throwable error) {
        activity.isLoad = false;
        activity.refreshLayout.finishRefresh(false);
        activity.refreshLayout.finishLoadMore(false);
        if (activity.page > 0) {
            activity.page--;
        }
        if (error instanceof ApiException && ((ApiException) error).code == 9999) {
            activity.refreshLayout.setNoMoreData(true);
            return;
        }
        if (activity.suppressNextForumRefreshError) {
            activity.suppressNextForumRefreshError = false;
            return;
        }
        callShowCommentMessage(activity, callFormatCommentErrorMessage(activity, error));
    }

    public static void resetSuppressNextForumRefreshError(PlayerActivity activity) {
        activity.suppressNextForumRefreshError = false;
    }

    /**
     * Loads the first comment page in the background so the tab can show the count.
     */
    public static void invokeScheduleCommentCountLoad(PlayerActivity activity) {
        activity.handler.postDelayed(new PlayerTimedRunnable(activity, activity.video_id, 1), 600L);
    }

    public static void scheduleCommentCountLoadOf(PlayerActivity activity, long vodId) {
        if (vodId != activity.video_id || activity.commentForumApiLoaded) {
            return;
        }
        activity.suppressNextForumRefreshError = true;
        callGetForums(activity, true);
    }

    public static void setCommentLoaded(PlayerActivity activity) {
        activity.commentLoaded = true;
    }

    public static void setCommentForumApiLoaded(PlayerActivity activity) {
        activity.commentForumApiLoaded = true;
    }

    public static void setCommentSubmitting(PlayerActivity activity) {
        activity.commentSubmitting = false;
    }

    public static int getCommentCount(PlayerActivity activity) {
        return activity.commentCount;
    }

    public static void setCommentCount(PlayerActivity activity, int count) {
        activity.commentCount = count;
    }

    /**
     * The largest of the server's total, the video's count and the comments loaded.
     */
    public static int invokeCalculateKnownCommentTotal(PlayerActivity activity) {
        int known = activity.forumContentAdapters.size();
        if (activity.currentDetailVideo != null) {
            known = Math.max(known, activity.currentDetailVideo.getVod_comment_count());
        }
        return Math.max(known, activity.serverCommentTotal);
    }

    public static void invokeRememberServerCommentTotal(PlayerActivity activity, List list) {
        for (Object o : list) {
            if (o instanceof Videos && ((Videos) o).getForum_total_count() > 0) {
                activity.serverCommentTotal = ((Videos) o).getForum_total_count();
                return;
            }
        }
    }

    public static void callUpdateCommentCountFromKnownForums(PlayerActivity activity, boolean refresh) {
        activity.commentCount = invokeCalculateKnownCommentTotal(activity);
        activity.videoDetailTabsAdapter.commentCount = activity.commentCount;
        activity.videoDetailTabsAdapter.notifyItemChanged(0);
    }

    public static void callScrollToCommentTopIfNeeded(PlayerActivity activity) {
        if (activity.scrollCommentTopPending) {
            activity.dataRecyclerView.post(new PlayerActivityTask(activity, 1));
        }
    }

    public static void scrollToCommentTopAfterLayout(PlayerActivity activity) {
        activity.scrollCommentTopPending = false;
        activity.layoutManager.scrollToPositionWithOffset(0, 0);
    }

    public static void invokeRefreshCommentAdaptersInPlace(PlayerActivity activity) {
        if (activity.baseDelegateAdapter != null) {
            activity.baseDelegateAdapter.notifyDataSetChanged();
        }
    }

    public static void callShowCommentMessage(PlayerActivity activity, String message) {
        if (!TextUtils.isEmpty(message)) {
            activity.toast(message);
        }
    }

    public static String callFormatCommentErrorMessage(PlayerActivity activity, Throwable error) {
        if (error instanceof ApiException && !TextUtils.isEmpty(((ApiException) error).message)) {
            return ((ApiException) error).message;
        }
        return BoxStoreHolder.toUserMessage(error);
    }

    public static List<Forum> resolveReplyListOf(PlayerActivity activity, Forum forum, List replies) {
        return CommonUtils.mergeReplyFields(forum, replies);
    }

    /**
     * Collapses open replies; opens them when all are known; loads them otherwise (a long thread
     * in a dialog).
     */
    public static void callToggleCommentReplies(PlayerActivity activity, Forum forum) {
        if (forum.isForum_replys_expanded()) {
            forum.setForum_replys_expanded(false);
            invokeRefreshCommentAdaptersInPlace(activity);
            return;
        }
        if (forum.getForum_replys() != null && !forum.getForum_replys().isEmpty()
                && forum.getForum_replys().size() >= forum.getForum_reply_count()) {
            forum.setForum_replys_expanded(true);
            invokeRefreshCommentAdaptersInPlace(activity);
            return;
        }
        if (App.checkProxyAndStart()) {
            return;
        }
        Observable<List<Forum>> observable = NetworkManager.INSTANCE.getApi().getCommentReplys("Jww.Forum.GetCommentReplys", forum.getForum_id());
        if (forum.getForum_reply_count() > 3) {
            RxSchedulers.applySchedulers(AndroidSchedulers.mainThread(), observable).subscribe(new CommentReplysObserver(activity, forum, true));
        } else {
            RxSchedulers.applySchedulers(AndroidSchedulers.mainThread(), observable).subscribe(new PlayerObserver(activity, forum, 1));
        }
    }

    public static void callEnterReplyMode(PlayerActivity activity, Forum forum) {
        callEnterReplyModeWithParent(activity, forum, forum);
    }

    public static void callEnterReplyModeWithParent(PlayerActivity activity, Forum forum, Forum parent) {
        activity.replyForum = forum;
        activity.replyParentForum = parent;
        activity.forumsMainEditView.setVisibility(View.VISIBLE);
        activity.forumsEditText.setHint("回复 @" + (forum.getForum_user_name() == null ? "" : forum.getForum_user_name()));
        activity.forumsEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(activity.forumsEditText, 0);
        }
    }

    public static void clearReplyInputOf(PlayerActivity activity) {
        activity.replyForum = null;
        activity.replyParentForum = null;
        activity.forumsEditText.setText("");
        activity.forumsEditText.setHint("说点什么...");
        activity.forumsEditText.clearFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(activity.forumsEditText.getWindowToken(), 0);
        }
        activity.forumsMainEditView.setVisibility(activity.commentMode && !activity.isLandscape ? View.VISIBLE : View.GONE);
    }

    public static boolean callInitViewEditorAction(PlayerActivity activity, TextView view, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) {
            activity.onViewClicked();
            return true;
        }
        return false;
    }

    /**
     * The send button shows while the input has focus; leaving an empty input ends reply mode.
     */
    public static void runSetupForumInputBar(View view, PlayerActivity activity, boolean hasFocus) {
        activity.forumsSend.setVisibility(hasFocus || activity.forumsEditText.length() > 0 ? View.VISIBLE : View.GONE);
        if (!hasFocus && activity.forumsEditText.length() == 0 && activity.replyForum != null) {
            activity.replyForum = null;
            activity.replyParentForum = null;
            activity.forumsEditText.setHint("说点什么...");
        }
    }

    /**
     * A posted comment goes at the top (after official ones), a reply under its thread. Without
     * the server's copy the list reloads.
     */
    public static void callHandleSubmittedForum(PlayerActivity activity, Forum result, Forum target, Forum parent, boolean fromCache, String sourceName) {
        if (result == null) {
            callShowCommentMessage(activity, "评论已提交");
            callGetForums(activity, true);
            return;
        }
        CommonUtils.fillUserInfo(result);
        if (parent == null) {
            int index = CommonUtils.indexAfterOfficial(activity.forumContentAdapters);
            activity.forumContentAdapters.add(index, new ForumAdapter(new LinearLayoutHelper(), result, activity.forumActionListener));
        } else {
            dispatchDialogReplySubmitted(activity, parent, result);
        }
        activity.commentCount++;
        activity.serverCommentTotal = Math.max(activity.serverCommentTotal, activity.commentCount);
        activity.videoDetailTabsAdapter.commentCount = activity.commentCount;
        activity.scrollCommentTopPending = parent == null;
        if (activity.commentMode) {
            activity.renderDetailAdapters();
            callScrollToCommentTopIfNeeded(activity);
        }
        callShowCommentMessage(activity, "评论成功");
    }

    public static void dispatchDialogReplySubmitted(PlayerActivity activity, Forum root, Forum reply) {
        List<Forum> replies = root.getForum_replys() == null ? new ArrayList<>() : new ArrayList<>(root.getForum_replys());
        replies.add(reply);
        root.setForum_replys(replies);
        root.setForum_reply(root.getForum_reply() + 1);
        root.setForum_reply_count(root.getForum_reply_count() + 1);
        root.setForum_replys_expanded(true);
        invokeRefreshCommentAdaptersInPlace(activity);
    }

    public static void dispatchDialogReplyDeleted(PlayerActivity activity, Forum parent, Forum reply) {
        if (parent != null && parent.getForum_replys() != null) {
            List<Forum> replies = new ArrayList<>(parent.getForum_replys());
            CommonUtils.removeForumById(reply.getForum_id(), replies);
            parent.setForum_replys(replies);
            parent.setForum_reply(Math.max(0, parent.getForum_reply() - 1));
            parent.setForum_reply_count(Math.max(0, parent.getForum_reply_count() - 1));
        }
        activity.commentCount = Math.max(0, activity.commentCount - 1);
        activity.videoDetailTabsAdapter.commentCount = activity.commentCount;
        invokeRefreshCommentAdaptersInPlace(activity);
    }

    /**
     * A long press on one's own comment offers to delete it.
     */
    public static void confirmDeleteForumOf(PlayerActivity activity, Forum forum) {
        if (!CommonUtils.isOwnForum(forum)) {
            return;
        }
        activity.alertDialog = new AlertDialog.Builder(activity)
                .setMessage("删除这条评论？")
                .setNegativeButton("取消", null)
                .setPositiveButton("删除", (dialog, which) -> activity.handler.post(new RunnableDispatcher(activity, forum, 2)))
                .show();
    }

    public static void invokeDeleteForum(PlayerActivity activity, Forum forum) {
        if (App.checkProxyAndStart()) {
            return;
        }
        ForumApi.deleteForum(forum.getForum_id(), new SplashAdListener(forum, 1, activity));
    }

    public static void invokeApplyDeletedForum(PlayerActivity activity, Forum forum) {
        int removed = forum.getForum_pid() > 0
                ? CommonUtils.removeReplyFromParent(forum, activity.forumContentAdapters)
                : CommonUtils.removeForumAndGetCount(forum, activity.forumContentAdapters);
        activity.commentCount = Math.max(0, activity.commentCount - Math.max(1, removed));
        activity.videoDetailTabsAdapter.commentCount = activity.commentCount;
        activity.renderDetailAdapters();
    }

    public static AlertDialog getAlertDialog(PlayerActivity activity) {
        return activity.alertDialog;
    }

    public static void setAlertDialog(PlayerActivity activity) {
        activity.alertDialog = null;
    }

    // ---- the in-list ad ----

    public static void invokeScheduleInsertAdIfNeed(PlayerActivity activity, int position) {
        activity.adInsertPos = position;
        activity.handler.postDelayed(new PlayerActivityTask(activity, 5), 800L);
    }

    /**
     * With ads on (the server's ad lock, outside the ad-free period) a native ad row joins the
     * detail list.
     */
    public static void scheduleInsertAdIfNeed(PlayerActivity activity) {
        if (activity.isFinishing() || activity.nativeAdAdapter != null || !Hawk.contains("adLock") || !App.shouldShowRewardAd()) {
            return;
        }
        ADLock adLock = Hawk.get("adLock");
        if (adLock == null || !adLock.support_mode) {
            return;
        }
        activity.nativeAdAdapter = new NativeAdAdapter(activity);
        activity.renderDetailAdapters();
    }

    // ---- downloads ----

    /**
     * The download dialog for one source group; its picked episodes come back to
     * runStartDownPlayers.
     */
    public static void callShowDownloadPlayersDialogForSource(PlayerActivity activity, Videos videos, boolean fromSourcePicker) {
        if (videos == null || videos.getPlayers() == null || videos.getPlayers().isEmpty()) {
            activity.toast("暂无可下载剧集");
            return;
        }
        DownPlayersDialog dialog = new DownPlayersDialog();
        dialog.videos = videos;
        dialog.selectedPlayers = new ArrayList();
        dialog.playerHolder = new PlayerActivityListener(activity, 0);
        dialog.show(activity.getSupportFragmentManager(), "downPlayers");
    }

    public static void runShowDownloadPlayersDialog(Videos videos, PlayerActivity activity, String sourceName) {
        callShowDownloadPlayersDialogForSource(activity, videos, true);
    }

    public static void runStartDownPlayers(PlayerActivity activity, ArrayList players) {
        activity.downPlayers.clear();
        for (Object o : players) {
            if (o instanceof Player) {
                activity.downPlayers.add((Player) o);
            }
        }
        activity.downPlayerIndex = -1;
        runDownNextPlayer(activity);
    }

    /**
     * Asks for the next queued episode's download items (Jww.Vod.DownPlayer).
     */
    public static void runDownNextPlayer(PlayerActivity activity) {
        activity.handler.removeMessages(3);
        activity.downPlayerIndex++;
        if (activity.downPlayerIndex >= activity.downPlayers.size()) {
            if (!activity.downPlayers.isEmpty()) {
                activity.toast("已加入下载列表");
            }
            activity.downPlayers.clear();
            activity.downPlayerIndex = -1;
            return;
        }
        if (App.checkProxyAndStart()) {
            return;
        }
        Player next = activity.downPlayers.get(activity.downPlayerIndex);
        activity.endSnifferDown = false;
        Observable<List<PlayerItem>> observable = NetworkManager.INSTANCE.getApi().playerItem("Jww.Vod.DownPlayer",
                next.vod_id > 0 ? next.vod_id : activity.video_id, next.url);
        RxSchedulers.applySchedulers(AndroidSchedulers.mainThread(), observable).subscribe(new PlayerObserver(activity, next, 0));
    }

    public static String getDownPlayerTitle(PlayerActivity activity) {
        return activity.downPlayer_title;
    }

    public static void setDownPlayer_title(PlayerActivity activity, String title) {
        activity.downPlayer_title = title == null ? "" : title;
    }

    public static String getDownFileName(PlayerActivity activity) {
        return activity.downFileName;
    }

    /**
     * A direct item first, else the first item.
     */
    public static PlayerItem resolveDownloadPlayerItemOf(PlayerActivity activity, List<PlayerItem> items) {
        if (items == null || items.isEmpty()) {
            return null;
        }
        for (PlayerItem item : items) {
            if (item.player_type == 0) {
                return item;
            }
        }
        return items.get(0);
    }

    /**
     * Turns an item into a download: a direct address at once, a parse address through the
     * parser, a page through sniffing in the hidden download web view.
     */
    public static void runDownPlayerItem(PlayerActivity activity, PlayerItem item, String fileName) {
        activity.downFileName = fileName;
        HashMap<String, String> headers = new HashMap<>();
        if (item.headers != null) {
            headers.putAll(item.headers);
        }
        switch (item.player_type) {
            case 1:
                if (item.jiexiUrls != null && !item.jiexiUrls.isEmpty()) {
                    PlayUrlParser.fetchUrl(activity, item.jiexiUrls.get(0) + item.url, headers, item.player_user_agent, true, new CloudParseCallback(activity, 0));
                    return;
                }
                break;
            case 2:
            case 3:
                SnifferResult cached = BoxStoreHolder.loadSnifferCache(item.url);
                if (cached != null && !TextUtils.isEmpty(cached.url)) {
                    createDownloadFromSnifferHitOf(activity, cached.url, cached.headers == null ? headers : new HashMap(cached.headers));
                    runDownNextPlayer(activity);
                    return;
                }
                VideoSourceHelper.preloadSource(activity, item, headers, new PlayerItemCallback(activity, item, true));
                return;
            default:
                break;
        }
        callDownPlayerItem(activity, item, item.url);
    }

    public static void callDownPlayerItem(PlayerActivity activity, PlayerItem item, String url) {
        HashMap<String, String> headers = new HashMap<>();
        if (item.headers != null) {
            headers.putAll(item.headers);
        }
        createDownloadFromSnifferHitOf(activity, url, headers);
        runDownNextPlayer(activity);
    }

    public static void callHandleDownParseFailed(PlayerActivity activity, String message) {
        activity.toast(message + ": " + activity.downFileName);
        runDownNextPlayer(activity);
    }

    public static boolean isEndSnifferDown(PlayerActivity activity) {
        return activity.endSnifferDown;
    }

    public static void setEndSnifferDown(PlayerActivity activity) {
        activity.endSnifferDown = true;
    }

    public static DownVideoWebView runEnsureDownVideoWebView(PlayerActivity activity) {
        if (activity.downVideoWebView == null) {
            activity.downVideoWebView = new DownVideoWebView(activity);
            activity.downVideoWebViewContainer.addView(activity.downVideoWebView, new FrameLayout.LayoutParams(1, 1));
        }
        return activity.downVideoWebView;
    }

    /**
     * Hands a download to the download service (bus "onCreate", via DispatchRunnable type 17): an
     * m3u8 address as an HLS task, anything else as a plain HTTP task.
     */
    public static void createDownloadFromSnifferHitOf(PlayerActivity activity, String url, HashMap headers) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        String savePath = App.userSettings != null && !TextUtils.isEmpty(App.userSettings.savePath)
                ? App.userSettings.savePath : Utils.getDefaultDownloadPath(activity);
        String name = TextUtils.isEmpty(activity.downFileName) ? activity.vod_name : activity.downFileName;
        Object task = url.toLowerCase().contains(".m3u8")
                ? new HlsDownloadTask(url, headers, savePath, activity.imgUrl, name, activity.video_id, activity.downPlayer_title, activity.vod_name)
                : new HttpDownloadTask(url, headers, savePath, activity.imgUrl, name, activity.video_id, activity.downPlayer_title, activity.vod_name);
        activity.handler.post(new DispatchRunnable(17, task));
    }
}
