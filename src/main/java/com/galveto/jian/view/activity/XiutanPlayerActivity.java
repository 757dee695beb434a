/*
 * Full-screen player screen that plays a launch URL with stored or sniffed request headers, can
 * route it through a local HLS proxy, and hosts picture-in-picture and DLNA casting. initView
 * registers for bus events and sets up the player libraries, then initPlayer builds the
 * RelationAssist, the receiver group and the DataSource and starts playback. "playerFail" bus
 * events drive a retry ladder of direct replays, a one-time proxy attempt or a single direct
 * fallback, with per-activity flags recording which stages have run. Casting builds a URL another
 * device can reach, and onActivityResult sets isDlna, which the lifecycle callbacks check before
 * touching local playback. Public static helpers let other classes read state and trigger private
 * actions.
 */
package com.galveto.jian.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Rational;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.galveto.jian.R;
import com.galveto.jian.app.App;
import com.galveto.jian.utils.AppHelper;
import com.galveto.jian.utils.FullScreenUtils;
import com.galveto.jian.utils.HlsProxyServer;
import com.galveto.jian.utils.PlayerBootstrap;
import com.galveto.jian.view.video.cover.ControllerCover;
import com.galveto.jian.view.video.cover.GestureCover;
import com.kk.taurus.playerbase.assist.OnAssistPlayEventHandler;
import com.kk.taurus.playerbase.assist.RelationAssist;
import com.kk.taurus.playerbase.config.PlayerConfig;
import com.kk.taurus.playerbase.config.PlayerLibrary;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;
import com.orhanobut.hawk.Hawk;

import dlna.DlnaClient;
import dlna.DlnaManager;
import dlna.StringPair;

import bus.EventBus;

import bus.annotation.Subscribe;
import bus.annotation.Tag;

import pip.PictureInPictureHost;
import pip.PictureInPictureManager;

import receivers.ReceiverGroupFactory;

import cast.LocalCastHttpServer;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.SocketException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;

/**
 * Implements the player event listener and the picture-in-picture host, so PictureInPictureManager
 * can query and control playback through this activity.
 */
@Route(path = "/xiutan/player")
public class XiutanPlayerActivity extends BaseActivity implements OnPlayerEventListener, PictureInPictureHost {

    private static final String PROXY_PLAY_TAG = "JWW_PROXY_PLAY";
    /**
     * The number of direct replays onPlayerFail allows before its one proxy attempt. Counting from
     * zero, the first and second failures replay directly, and the third failure switches to the
     * proxy.
     */
    private static final int HLS_DIRECT_RETRY_LIMIT = 2;

    @BindView(R.id.videoView)
    FrameLayout videoView;

    private FrameLayout.LayoutParams params;

    @Autowired
    String title;
    @Autowired
    String url;
    /**
     * Hawk key of a stored header map. initPlayer reads it once and then deletes the entry.
     */
    @Autowired
    String headerKey;
    @Autowired
    String sniffReferer;
    /**
     * The three sniff values are used only for headers that the stored map lacks.
     */
    @Autowired
    String sniffOrigin;
    @Autowired
    String sniffUserAgent;
    /**
     * When true, an http(s) URL starts on the local proxy, and a failure there allows only one
     * direct fallback with no further retries.
     */
    @Autowired
    boolean forceProxyPlayback;
    @BindView(R.id.video_view_frame_layout)
    FrameLayout mVideoViewFrameLayout;
    private RelationAssist mAssist;
    private DataSource dataSource;
    private ReceiverGroup mReceiverGroup;
    private OnAssistPlayEventHandler mOnEventAssistHandler = new ActivityAssistHandler(2, this);
    /**
     * Set through setLocked. While it is true, the back key does nothing.
     */
    private boolean isLock;
    /**
     * Headers after fallback filling, taken before the first play. Each retry starts from a fresh
     * copy of this map, not from the map given to the previous data source.
     */
    private HashMap<String, String> originalRequestHeaders = new HashMap<>();
    private int hlsDirectRetryCount;
    private boolean hlsProxyFallbackTried;
    /**
     * True only while the current URI targets port 8894 of a started proxy. onPlayerFail uses it
     * to pick the proxy branch.
     */
    private boolean playingThroughHlsProxy;
    private boolean proxyFailDirectFallbackTried;
    private boolean pictureInPictureStartedFromFullscreen;
    /**
     * Started lazily on the first proxy build and stopped in onDestroy.
     */
    private HlsProxyServer hlsProxyServer;

    //投屏
    private static final int REQUEST_DLNA_CAST = 9041;
    /**
     * The cast HTTP server and its bound port. A port of 0 means not started, and onDestroy resets
     * it to 0.
     */
    private LocalCastHttpServer mHttpServer;
    private int localCastHttpPort;
    /**
     * Set when the cast screen returns RESULT_OK and cleared through clearDlnaState. While it is
     * true, onResume skips local playback and PiP is refused.
     */
    private boolean isDlna;

    @Override
    public int getLayout() {
        return R.layout.dkplayer_activity_xiutan_player;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // initPlayer runs last, after bus registration and player-library setup, because it starts
        // playback immediately.
        EventBus.get().register(this);
        App.scheduleLibLoad(0L);
        App.scheduleP2PTask(0L);
        PlayerConfig.playRecord(true);
        PlayerLibrary.init(this);
        PlayerBootstrap.initPlayer(this);
        initPlayer();
    }

    /**
     * Returns (title, url) for the cast screen. A local http URL gets its host replaced, and an
     * existing absolute file path is served through the cast HTTP server. An empty second value
     * means no usable address, which showDlan checks; so does a thrown exception. A missing file
     * leaves the URL as it was.
     */
    private StringPair buildDlnaCastSource() {
        DataSource source = dataSource;
        if (source != null && source.getUri() != null) {
            String title = dataSource.getTitle();
            String netUrl = dataSource.getUri().toString();
            // A local http URL keeps its path, and only its host becomes this device's IPv4
            // address. An empty address or a socket error gives the empty pair.
            if (AppHelper.isLocalHttpUrl(netUrl)) {
                //本地url
                try {
                    String hostAddress = LocalCastHttpServer.localIpv4Address();
                    if (TextUtils.isEmpty(hostAddress))
                        return new StringPair("", "");
                    netUrl = AppHelper.replaceUrlHost(netUrl, hostAddress);
                } catch (SocketException e) {
                    e.printStackTrace();
                    return new StringPair("", "");
                }
            } else if (netUrl.startsWith("/")) {
                File file = new File(netUrl);
                if (file.exists()) {
                    //文件则要提供http服务
                    try {
                        String hostAddress = LocalCastHttpServer.localIpv4Address();
                        if (TextUtils.isEmpty(hostAddress))
                            return new StringPair("", "");
                        netUrl = "http://" + hostAddress + ":" + ensureLocalCastHttpServerStarted() + Uri.encode(netUrl, "/");
                    } catch (SocketException e) {
                        e.printStackTrace();
                        return new StringPair("", "");
                    } catch (IOException e) {
                        e.printStackTrace();
                        return new StringPair("", "");
                    }
                }
            }
            return new StringPair(title, netUrl);
        }
        return new StringPair("", "");
    }

    /**
     * Used by the proxy retry. Only an http(s) URL that also looks like HLS is proxied, and any
     * other URL is parsed as it is.
     */
    private Uri buildHlsProxyPlaybackUri(String sourceUrl, HashMap<String, String> headers) throws IOException {
        if (!shouldUseHlsProxy(sourceUrl)) {
            return Uri.parse(sourceUrl);
        }
        return buildLocalProxyPlaybackUri(sourceUrl, headers);
    }

    /**
     * The server is stored only after start succeeds. A failed start throws and leaves
     * hlsProxyServer null, so the next call tries again.
     */
    private Uri buildLocalProxyPlaybackUri(String sourceUrl, HashMap<String, String> headers) throws IOException {
        if (!shouldUseLocalProxy(sourceUrl)) {
            return Uri.parse(sourceUrl);
        }
        if (hlsProxyServer == null) {
            HlsProxyServer server = new HlsProxyServer();
            server.start();
            hlsProxyServer = server;
        }
        // The lower-cased copy is used only for detection. The original-case URL is what gets
        // encoded into the proxy address.
        String lowerSourceUrl = sourceUrl.toLowerCase(Locale.US);
        boolean isHlsPlaylist = isHlsPlaybackUrl(lowerSourceUrl);
        String defaultBaseUrl = "http://127.0.0.1:8894";
        StringBuilder builder;
        if (isHlsPlaylist) {
            hlsProxyServer.requestHeaders = HlsProxyServer.filterHeaders(headers);
            // Playlist requests go to /hls_filter.m3u8, and proxySegments is true only when
            // filtering left some headers. Any other http URL goes to /hls_segment with the same
            // filtered headers.
            hlsProxyServer.proxySegments = !hlsProxyServer.requestHeaders.isEmpty();
            if (TextUtils.isEmpty(hlsProxyServer.baseUrl)) {
                hlsProxyServer.baseUrl = defaultBaseUrl;
            }
            builder = new StringBuilder().append(hlsProxyServer.baseUrl).append("/hls_filter.m3u8?url=");
        } else {
            hlsProxyServer.requestHeaders = HlsProxyServer.filterHeaders(headers);
            if (TextUtils.isEmpty(hlsProxyServer.baseUrl)) {
                hlsProxyServer.baseUrl = defaultBaseUrl;
            }
            String baseUrl = hlsProxyServer.baseUrl;
            builder = new StringBuilder().append(!TextUtils.isEmpty(baseUrl) ? baseUrl : defaultBaseUrl)
                    .append("/hls_segment?url=");
        }
        String encodedUrl = sourceUrl;
        try {
            encodedUrl = URLEncoder.encode(sourceUrl, "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
        }
        return Uri.parse(builder.append(encodedUrl).toString());
    }

    /**
     * Builds the first URI. The proxy is used only when forceProxyPlayback is set and the URL is
     * http(s), HLS or not. If the proxy fails to start, the raw URL plays instead.
     */
    private Uri buildPlaybackUri(String sourceUrl, HashMap<String, String> headers) {
        playingThroughHlsProxy = false;
        if (forceProxyPlayback && shouldUseLocalProxy(sourceUrl)) {
            try {
                Uri proxyUri = buildLocalProxyPlaybackUri(sourceUrl, headers);
                // The port check matches the default base URL. A proxy configured with another
                // base URL is counted as direct playback.
                playingThroughHlsProxy = hlsProxyServer != null
                        && proxyUri != null
                        && proxyUri.getPort() == 8894;
                return proxyUri;
            } catch (IOException e) {
                playingThroughHlsProxy = false;
            }
        }
        return Uri.parse(sourceUrl);
    }

    /**
     * Reuses a running server. Otherwise it tries the three ports in order and keeps the first
     * that starts, stopping each failed server before the next try. If all ports fail, the last
     * IOException is rethrown.
     */
    private int ensureLocalCastHttpServerStarted() throws IOException {
        if (mHttpServer != null && localCastHttpPort > 0) {
            return localCastHttpPort;
        }
        final int[] candidatePorts = new int[]{18699, 18700, 18701};
        IOException lastException = null;
        for (int candidatePort : candidatePorts) {
            LocalCastHttpServer server = new LocalCastHttpServer(candidatePort);
            try {
                server.start();
                mHttpServer = server;
                localCastHttpPort = candidatePort;
                return candidatePort;
            } catch (IOException ioException) {
                lastException = ioException;
                server.stop();
            }
        }
        if (lastException != null) {
            throw lastException;
        }
        throw new IOException("Local cast server unavailable");
    }

    @SuppressLint("SourceLockedOrientationActivity")
    public void startFullScreen(boolean isL) {
        if (isL) {
            FullScreenUtils.getActivity(this).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        } else {
            FullScreenUtils.getActivity(this).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        mReceiverGroup.getGroupValue().putBoolean("isLandscape", true);
    }

    private void initPlayer() {

        params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // If the layout frame holds children, the status bar is hidden and videoView moves into
        // the window content view with match-parent params, so the video covers the whole window.
        if (mVideoViewFrameLayout.getChildCount() > 0) {
            FullScreenUtils.hideStatusBar(this);
            FullScreenUtils.applyImmersiveUi(this);
            ViewGroup contentView = (ViewGroup) findViewById(Window.ID_ANDROID_CONTENT);
            if (contentView != null) {
                mVideoViewFrameLayout.removeView(videoView);
                contentView.addView(videoView, params);
            }
        }
        mAssist = new RelationAssist(this);
        mAssist.setOnPlayerEventListener(this);
        //设置播放事件处理器
        mAssist.setEventAssistHandler(mOnEventAssistHandler);
        mReceiverGroup = ReceiverGroupFactory.createReceiverGroup(this);
        mReceiverGroup.getGroupValue().putBoolean("isAlwaysLandscap", true);
        mReceiverGroup.getGroupValue().putBoolean("screen_switch_enable", false);
        mReceiverGroup.getGroupValue().putBoolean("network_resource", false);
        mReceiverGroup.getGroupValue().putBoolean("controller_top_enable", true);
        mReceiverGroup.getGroupValue().putBoolean("load_show", false);
        mReceiverGroup.getGroupValue().putBoolean("load_url_gone", false);
        // The rotate flag is written only when the setting is on. Otherwise the key stays absent.
        if (App.userSettings.isCanPlayerRotate)
            mReceiverGroup.getGroupValue().putBoolean("isCanRotate", true);
        mReceiverGroup.addReceiver("gesture_cover", new GestureCover(this));
        mAssist.setReceiverGroup(mReceiverGroup);
        mAssist.attachContainer(videoView);
        startFullScreen(true);

        dataSource = new DataSource();
        // The tag keeps the launch URL, while the URI may become the proxy address.
        dataSource.setTag(url);
        dataSource.setTitle(title);
        HashMap<String, String> request_headers = new HashMap<>();
        if (!TextUtils.isEmpty(headerKey)) {
            try {
                HashMap<String, String> temp_request_headers = Hawk.get(headerKey);
                if (temp_request_headers != null && !temp_request_headers.isEmpty())
                    request_headers.putAll(temp_request_headers);
            } catch (Exception ignored) {
            } finally {
                // The stored entry is deleted in finally even if reading it throws, so the headers
                // are consumed once. A missing or empty map leaves request_headers empty.
                Hawk.delete(headerKey);
            }
        }
        // Fallback headers are added before the snapshot, so retries carry the same sniffed
        // values.
        fillSnifferFallbackHeaders(request_headers);
        originalRequestHeaders = new HashMap<>(request_headers);
        // The same map is used to build the proxy headers and is also attached as the source's
        // extra.
        dataSource.setUri(buildPlaybackUri(url, request_headers));
        dataSource.setExtra(request_headers);
        mAssist.setDataSource(dataSource);
        mAssist.play();
        try {
            // The cast server is started ahead of time. A failure is only logged, and
            // buildDlnaCastSource tries to start it again when needed.
            ensureLocalCastHttpServerStarted();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills only headers that are missing, matching names case-insensitively. Accept is always
     * added when absent, listing HLS types first.
     */
    private void fillSnifferFallbackHeaders(HashMap<String, String> requestHeaders) {
        if (requestHeaders == null) return;
        if (!hasHeader(requestHeaders, "Referer")
                && !TextUtils.isEmpty(sniffReferer)) {
            requestHeaders.put("Referer", sniffReferer);
        }
        if (!hasHeader(requestHeaders, "Origin")
                && !TextUtils.isEmpty(sniffOrigin)) {
            requestHeaders.put("Origin", sniffOrigin);
        }
        if (!hasHeader(requestHeaders, "User-Agent")
                && !TextUtils.isEmpty(sniffUserAgent)) {
            requestHeaders.put("User-Agent", sniffUserAgent);
        }
        if (!hasHeader(requestHeaders, "Accept")) {
            requestHeaders.put("Accept", "application/vnd.apple.mpegurl,application/x-mpegURL,video/*,*/*");
        }
    }

    private boolean hasHeader(HashMap<String, String> headers, String key) {
        // A header with an empty value counts as missing. Example: {"referer": ""} plus a
        // sniffReferer value leaves both "referer" and "Referer" in the map.
        return !TextUtils.isEmpty(getHeaderIgnoreCase(headers, key));
    }

    private String getHeaderIgnoreCase(HashMap<String, String> headers, String key) {
        if (headers == null || headers.isEmpty() || TextUtils.isEmpty(key)) return "";
        // Returns the first case-insensitive match in HashMap iteration order. If two keys differ
        // only in case, which one wins is unspecified.
        for (String headerKey : headers.keySet()) {
            if (key.equalsIgnoreCase(headerKey)) {
                return headers.get(headerKey);
            }
        }
        return "";
    }

    private boolean isHttpPlaybackUrl(String lowerUrl) {
        // The caller must pass an already lower-cased URL.
        return !TextUtils.isEmpty(lowerUrl)
                && (lowerUrl.startsWith("http://") || lowerUrl.startsWith("https://"));
    }

    private boolean isHlsPlaybackUrl(String lowerUrl) {
        // These are substring tests anywhere in the URL. For example, a query such as ?next=a.m3u8
        // also counts as HLS.
        return !TextUtils.isEmpty(lowerUrl)
                && (lowerUrl.contains(".m3u8")
                || lowerUrl.contains("type=m3u8")
                || lowerUrl.contains("format=m3u8"));
    }

    private String maskHeader(String value) {
        if (TextUtils.isEmpty(value)) return "";
        if (value.length() <= 96) return value;
        return value.substring(0, 96) + "...";
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mReceiverGroup != null) {
            // The receiver under "controller_cover" is cast to ControllerCover and asked to lay
            // itself out again after the configuration changes.
            ControllerCover controllerCover = (ControllerCover) mReceiverGroup.getReceiver("controller_cover");
            if (controllerCover != null) {
                controllerCover.postLayoutUpdate();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A weak reference lets the manager reach this host without keeping the activity alive.
        PictureInPictureManager.hostRef = new WeakReference<>(this);
        if (isDlna)
            return;
        // Resumes a paused stream, or replays from position 0 when the player is not in a playback
        // state.
        if (mAssist.isInPlaybackState()) {
            mAssist.resume();
        } else {
            mAssist.rePlay(0);
        }
        // The flag is read and cleared before acting on it. Whichever of this callback and the
        // PiP-exit callback runs first does the restore, so it happens only once.
        boolean needRestoreFullscreen = PictureInPictureManager.fullscreenRequested;
        PictureInPictureManager.fullscreenRequested = false;
        if (needRestoreFullscreen) {
            restoreFromPictureInPictureToFullscreen();
        }
        PictureInPictureManager.updateParams(this);
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        // Super is not called, so the back key only finishes the screen, and only while the player
        // is not locked.
        if (isLock) return;
        finish();
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);
        if (!isInPictureInPictureMode) {
            boolean needRestoreFullscreen = PictureInPictureManager.fullscreenRequested;
            PictureInPictureManager.fullscreenRequested = false;
            if (needRestoreFullscreen) {
                restoreFromPictureInPictureToFullscreen();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Android 8.0+ 小窗时不走播放器停止逻辑
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isInPictureInPictureMode()) {
            return;
        }
        if (mAssist.isInPlaybackState()) {
            mAssist.pause();
        } else {
            mAssist.stop();
        }
    }

    @Override
    public boolean applyLightStatusBarInDayMode() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The host is cleared only if it still points at this instance, so a newer host registered
        // elsewhere stays in place.
        if (PictureInPictureManager.hostRef.get() == this) {
            PictureInPictureManager.hostRef.clear();
        }
        if (isDlna) {
            DlnaClient.INSTANCE.disconnect();
            DlnaManager.MAIN_HANDLER.removeCallbacks(DlnaManager.executor);
            DlnaManager.release();
        }
        // The onDestroy flag goes into the group before reset and destroy, so receivers can see it
        // during teardown.
        mReceiverGroup.getGroupValue().putBoolean("onDestroy", true);
        mAssist.reset();
        mAssist.destroy();
        mAssist = null;
        if (mHttpServer != null) {
            mHttpServer.stop();
            mHttpServer = null;
            localCastHttpPort = 0;
        }
        // Both servers are stopped and their fields cleared, which also resets the cast port to 0.
        if (hlsProxyServer != null) {
            hlsProxyServer.stop();
            hlsProxyServer = null;
        }
        try {
            EventBus.get().unregister(this);
        } catch (Exception e) {
        }
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        // Two codes clear keep-screen-on and two others set it. Another code applies the saved
        // speed from Hawk, which defaults to 1.0. Every handled code refreshes the PiP params.
        switch (eventCode) {
            case -99007:
            case -99005:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                PictureInPictureManager.updateParams(this);
                break;
            case -99006:
            case -99004:
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                PictureInPictureManager.updateParams(this);
                break;
            case -99018:
                float speed = Hawk.get("play_speed", 1.0f);
                mAssist.setSpeed(speed);
                PictureInPictureManager.updateParams(this);
                break;
        }

    }

    @Subscribe(tags = @Tag("playerFail"))
    public void onPlayerFail(String failedUrl) {
        // Decides from the launch url, not the argument, and ignores failures for URLs that are
        // not HLS. Example with forceProxyPlayback: a failure on the proxy retries directly once,
        // and the next failure then returns early because playback is now direct.
        if (isFinishing() || isDlna || !shouldUseHlsProxy(url)) {
            return;
        }
        if (playingThroughHlsProxy) {
            if (!forceProxyPlayback || proxyFailDirectFallbackTried) {
                return;
            }
            proxyFailDirectFallbackTried = true;
            // Each retry is posted to the UI thread rather than run on the calling thread.
            runOnUiThread(() -> retryPlaybackDirect());
            return;
        }
        if (forceProxyPlayback) {
            return;
        }
        if (hlsDirectRetryCount < HLS_DIRECT_RETRY_LIMIT) {
            hlsDirectRetryCount++;
            runOnUiThread(() -> retryPlaybackDirect());
            return;
        }
        if (hlsProxyFallbackTried) {
            return;
        }
        hlsProxyFallbackTried = true;
        runOnUiThread(() -> retryPlaybackWithHlsProxy());
    }

    public void restoreFromPictureInPictureToFullscreen() {
        // Restores to normal landscape, not the reverse landscape used at startup.
        startFullScreen(false);
        pictureInPictureStartedFromFullscreen = false;
    }

    @Override
    public boolean canEnterPictureInPicture() {
        return !isDlna && mAssist != null && dataSource != null && dataSource.getUri() != null;
    }

    private void enterPictureInPictureFromPlayer() {
        // Either local cast state or a connected DLNA client blocks PiP, and a message is shown
        // instead.
        if (isDlna || DlnaClient.INSTANCE.connected) {
            AppHelper.makeSnackbar(
                    getWindow().getDecorView().findViewById(android.R.id.content),
                    "投屏中暂不支持画中画",
                    0
            ).show();
            return;
        }
        // Set before entering PiP. On success the home screen is launched so the PiP window floats
        // above it, and on failure only the params are refreshed.
        pictureInPictureStartedFromFullscreen = true;
        if (PictureInPictureManager.enterPictureInPicture(this)) {
            openHomeAfterPictureInPicture();
            return;
        }
        PictureInPictureManager.updateParams(this);
    }

    private void openHomeAfterPictureInPicture() {
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        // The home intent is started with FLAG_ACTIVITY_NEW_TASK.
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(homeIntent);
    }

    @Override
    public void onPictureInPictureActionNotSupported() {
        AppHelper.makeSnackbar(
                getWindow().getDecorView().findViewById(android.R.id.content),
                "当前设备或播放状态暂不支持画中画",
                0
        ).show();
    }

    @Override
    public boolean isPictureInPicturePlaying() {
        return mAssist != null && mAssist.isPlaying();
    }

    @Override
    public boolean isPictureInPicturePlaybackReady() {
        return mAssist != null && dataSource != null && dataSource.getUri() != null;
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
    public Rational getPictureInPictureAspectRatio() {
        // The ratio is a fixed 16:9 whatever the video's own shape.
        return new Rational(16, 9);
    }

    @Override
    public Activity getPipActivity() {
        return this;
    }

    @Override
    public void playInPictureInPicture() {
        if (mAssist != null) {
            // Resumes if possible. Otherwise it reattaches the current data source and starts from
            // the beginning.
            if (mAssist.isInPlaybackState()) {
                mAssist.resume();
            } else if (dataSource != null) {
                mAssist.setDataSource(dataSource);
                mAssist.play();
            }
        }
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the cast screen marks casting and sets the group's dlna_show flag. A
        // cancel leaves the local player paused, as showDlan left it.
        if (requestCode == REQUEST_DLNA_CAST && resultCode == Activity.RESULT_OK) {
            isDlna = true;
            if (mReceiverGroup != null) {
                mReceiverGroup.getGroupValue().putBoolean("dlna_show", true);
            }
        }
    }

    private void resumeLocalPlaybackAfterDlna() {
        if (mAssist == null) {
            return;
        }
        // Same resume-or-restart rule as the PiP play action.
        if (mAssist.isInPlaybackState()) {
            mAssist.resume();
            return;
        }
        if (dataSource != null) {
            mAssist.setDataSource(dataSource);
            mAssist.play();
        }
    }

    private void retryPlayback(boolean useHlsProxy) {
        if (mAssist == null || dataSource == null || isFinishing()) {
            return;
        }
        try {
            // The direct branch parses url even when forceProxyPlayback is set. The proxy branch
            // proxies only HLS URLs.
            HashMap<String, String> request_headers = new HashMap<>(originalRequestHeaders);
            dataSource.setUri(useHlsProxy
                    ? buildHlsProxyPlaybackUri(url, request_headers)
                    : Uri.parse(url));
            dataSource.setExtra(request_headers);
            playingThroughHlsProxy = useHlsProxy
                    && hlsProxyServer != null
                    && dataSource.getUri() != null
                    && dataSource.getUri().getPort() == 8894;
            // The player is stopped before the new source is set, so the old stream is released
            // first.
            mAssist.stop();
            mAssist.setDataSource(dataSource);
            mAssist.play();
        } catch (IOException exception) {
            // If the proxy fails to start, nothing is replayed and no further retry is scheduled
            // from here.
            playingThroughHlsProxy = false;
        }
    }

    // Static access for XiutanPlayerRunnable.
    public static void callRetryPlaybackDirect(XiutanPlayerActivity activity) {
        activity.retryPlaybackDirect();
    }

    public static void callRetryPlaybackWithHlsProxy(XiutanPlayerActivity activity) {
        activity.retryPlaybackWithHlsProxy();
    }

    private void retryPlaybackDirect() {
        retryPlayback(false);
    }

    private void retryPlaybackWithHlsProxy() {
        retryPlayback(true);
    }

    /**
     * Both checks run on the lower-cased URL, and an empty URL is never proxied.
     */
    private boolean shouldUseHlsProxy(String sourceUrl) {
        if (TextUtils.isEmpty(sourceUrl)) return false;
        String lowerUrl = sourceUrl.toLowerCase(Locale.US);
        return isHttpPlaybackUrl(lowerUrl) && isHlsPlaybackUrl(lowerUrl);
    }

    private boolean shouldUseLocalProxy(String sourceUrl) {
        if (TextUtils.isEmpty(sourceUrl)) return false;
        return isHttpPlaybackUrl(sourceUrl.toLowerCase(Locale.US));
    }

    private void showDlan() {
        StringPair stringPair = buildDlnaCastSource();
        // An empty second value means there is no usable address. Local playback is paused only
        // after the address check passes.
        if (stringPair == null || TextUtils.isEmpty(stringPair.second)) {
            AppHelper.makeSnackbar(
                    getWindow().getDecorView().findViewById(android.R.id.content),
                    "投屏地址暂不可用",
                    0
            ).show();
            return;
        }
        if (mAssist != null) {
            mAssist.pause();
        }
        Intent intent = new Intent(this, DlnaCastActivity.class);
        intent.putExtra("dlna_title", stringPair.first);
        intent.putExtra("dlna_url", stringPair.second);
        // True only when already casting and the client is connected.
        intent.putExtra("dlna_keep_existing_cast_on_cancel", isDlna && DlnaClient.INSTANCE.connected);
        startActivityForResult(intent, REQUEST_DLNA_CAST);
    }

    // Accessors used by the player's event handler
    public static DataSource dataSourceOf(XiutanPlayerActivity activity) {
        return activity.dataSource;
    }

    public static RelationAssist assistOf(XiutanPlayerActivity activity) {
        return activity.mAssist;
    }

    public static ReceiverGroup receiverGroupOf(XiutanPlayerActivity activity) {
        return activity.mReceiverGroup;
    }

    public static void clearDlnaState(XiutanPlayerActivity activity) {
        // Once cleared, onResume resumes local playback again and PiP becomes possible.
        activity.isDlna = false;
    }

    public static void setLocked(XiutanPlayerActivity activity, boolean isLock) {
        activity.isLock = isLock;
    }

    public static void requestPictureInPicture(XiutanPlayerActivity activity) {
        activity.enterPictureInPictureFromPlayer();
    }

    public static void resumeAfterDlna(XiutanPlayerActivity activity) {
        activity.resumeLocalPlaybackAfterDlna();
    }

    public static void openDlnaCast(XiutanPlayerActivity activity) {
        activity.showDlan();
    }
}
