/*
 * Plays a finished download from local storage in a full-screen landscape player, and can send it
 * to a DLNA device or a picture-in-picture window. initView looks up the Download record by
 * downloadID and checks the file before initPlayer builds the RelationAssist, receiver group and
 * DataSource and starts playback; for .m3u8 playlists it also checks each local segment and key
 * file. For casting, showDlan turns the file URI into an HTTP URL on the device's LAN IPv4
 * address, served by a LocalCastHttpServer, and opens DlnaCastActivity; only an OK result sets
 * isDlna, which blocks picture-in-picture and resume-time playback. Picture-in-picture works
 * through the PictureInPictureHost methods, with PictureInPictureManager holding a weak host
 * reference set in onResume and a shared fullscreenRequested flag that is read and cleared in one
 * step. The lifecycle methods pause, resume and tear down the player, cast session and HTTP
 * server, and guard against mAssist being null when validation failed.
 */
package com.galveto.jian.view.activity;

import com.orhanobut.hawk.Hawk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Rational;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;

import cast.LocalCastHttpServer;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.galveto.jian.R;
import com.galveto.jian.app.App;
import com.galveto.jian.base.Download;
import com.galveto.jian.base.Download_;
import com.galveto.jian.utils.AppHelper;
import com.galveto.jian.utils.RxSchedulers;
import com.galveto.jian.utils.FullScreenUtils;
import com.galveto.jian.utils.PlayerBootstrap;
import com.galveto.jian.utils.Utils;
import com.galveto.jian.view.video.cover.GestureCover;
import com.kk.taurus.playerbase.assist.OnAssistPlayEventHandler;
import com.kk.taurus.playerbase.assist.RelationAssist;
import com.kk.taurus.playerbase.config.PlayerConfig;
import com.kk.taurus.playerbase.config.PlayerLibrary;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.OnPlayerEventListener;
import com.kk.taurus.playerbase.receiver.ReceiverGroup;

import app.download.task.DispatchRunnable;
import dlna.DlnaClient;
import dlna.DlnaManager;
import dlna.StringPair;
import pip.PictureInPictureHost;
import pip.PictureInPictureManager;
import receivers.ReceiverGroupFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.SocketException;
import java.util.Locale;

@Route(path = "/down/player")
public class DownPlayerActivity extends BaseActivity implements OnPlayerEventListener, PictureInPictureHost {

    private static final String TAG = "DownPlayerActivity";
    /**
     * Request code that ties the DlnaCastActivity launch in showDlan to the result check in
     * onActivityResult.
     */
    private static final int REQUEST_DLNA_CAST = 9041;

    @BindView(R.id.video_view)
    FrameLayout videoView;
    @BindView(R.id.video_view_framelayout)
    FrameLayout mVideoViewFrameLayout;
    /**
     * Filled from the launching intent by the autowired injector; initView uses it to look up the
     * Download record.
     */
    @Autowired(name = "downloadID")
    long downloadID;

    /**
     * Created only in initPlayer, so it stays null when the download fails validation; most
     * methods check it before use.
     */
    private RelationAssist mAssist;
    /**
     * Created in initPlayer just before mAssist, so it is non-null wherever mAssist is;
     * startFullScreen and onDestroy rely on that.
     */
    private ReceiverGroup mReceiverGroup;
    private FrameLayout.LayoutParams params;
    private Download download;
    /**
     * Points at the downloaded file; it is reused to replay from the start when the player is no
     * longer in a playback state.
     */
    private DataSource dataSource;
    /**
     * A non-null server together with localCastHttpPort above zero means the server is running and
     * can be reused.
     */
    private LocalCastHttpServer mHttpServer;
    private int localCastHttpPort;
    /**
     * Set through setLock by the event handler; while it is true the back key is ignored.
     */
    private boolean isLock;
    /**
     * True after DlnaCastActivity returns RESULT_OK, and cleared through clearDlnaFlag; while true
     * it disables picture-in-picture and makes onResume skip local playback.
     */
    private boolean isDlna;

    /**
     * Set when the player button enters picture-in-picture, and cleared when fullscreen is
     * restored.
     */
    private boolean pictureInPictureStartedFromFullscreen;
    // 首次播放是否已在 initPlayer 中发起
    private boolean initialPlaybackRequested;

    /**
     * Paints the status bar, navigation bar, decor view, content root and both player containers
     * black, so no other colour shows around the video; each view is null-checked first.
     */
    private void applyPlayerSurfaceBackground() {
        int playerBg = Color.BLACK;
        getWindow().setStatusBarColor(playerBg);
        getWindow().setNavigationBarColor(playerBg);
        if (getWindow().getDecorView() != null) {
            getWindow().getDecorView().setBackgroundColor(playerBg);
        }

        ViewGroup content = findViewById(android.R.id.content);
        if (content != null) {
            content.setBackgroundColor(playerBg);
        }
        if (mVideoViewFrameLayout != null) {
            mVideoViewFrameLayout.setBackgroundColor(playerBg);
        }
        if (videoView != null) {
            videoView.setBackgroundColor(playerBg);
        }
    }

    /**
     * Returns the title and URL for the cast screen. An empty URL means casting is not possible,
     * and showDlan checks for exactly that; a missing dataSource gives both values empty.
     */
    private StringPair buildDlnaCastSource() {
        if (dataSource == null || dataSource.getUri() == null) {
            return new StringPair("", "");
        }
        String title = dataSource.getTitle();
        String url = dataSource.getUri().toString();
        // A loopback host can't be reached from another device, so it is replaced with the value
        // from localIpv4Address(). When that is empty or fails, the URL is blanked.
        if (url.contains("//127.0.0.1") || url.contains("//localhost")
                || url.contains("//0.0.0.0") || url.contains("//[::1]")) {
            try {
                String ip = LocalCastHttpServer.localIpv4Address();
                if (TextUtils.isEmpty(ip)) {
                    return new StringPair(title, "");
                }
                url = AppHelper.replaceUrlHost(url, ip);
            } catch (SocketException e) {
                e.printStackTrace();
                return new StringPair(title, "");
            }
        } else if ("file".equals(dataSource.getUri().getScheme())
                && new File(dataSource.getUri().getPath()).exists()) {
            try {
                // A local file that exists is served by the cast HTTP server, which is started or
                // reused to get the port. The path is percent-encoded with slashes kept, so a
                // space in a file name becomes %20 while the directory separators stay.
                int port = ensureLocalCastHttpServerStarted();
                String ip = LocalCastHttpServer.localIpv4Address();
                if (TextUtils.isEmpty(ip)) {
                    return new StringPair(title, "");
                }
                url = "http://" + ip + ":" + port + Uri.encode(dataSource.getUri().getPath(), "/");
            } catch (Exception e) {
                // Any failure here, including every port being busy, gives an empty URL instead of
                // an exception.
                e.printStackTrace();
                return new StringPair(title, "");
            }
        }
        // Other URLs, such as remote http addresses or a file URI whose file is missing, are
        // passed through unchanged.
        return new StringPair(title, url);
    }

    /**
     * Starts the cast HTTP server once and returns its port; later calls reuse it until onDestroy
     * stops it and resets the port to 0.
     */
    private int ensureLocalCastHttpServerStarted() throws IOException {
        if (mHttpServer != null && localCastHttpPort > 0) {
            return localCastHttpPort;
        }
        // Ports are tried in order and the first that starts is kept; for example, if 18699 fails
        // to start, 18700 is tried next.
        int[] ports = new int[]{18699, 18700, 18701};
        IOException lastError = null;
        for (int port : ports) {
            LocalCastHttpServer server = new LocalCastHttpServer(port);
            try {
                server.start();
                mHttpServer = server;
                localCastHttpPort = port;
                return port;
            } catch (IOException e) {
                lastError = e;
                // The server that failed is stopped before the next port is tried.
                server.stop();
            }
        }
        // If every port fails, the last start error is rethrown to the caller.
        throw lastError == null ? new IOException("Local cast server unavailable") : lastError;
    }

    private void enterPictureInPictureFromPlayer() {
        // While a cast is active or the DLNA client is connected, the request is refused with a
        // message.
        if (isDlna || DlnaClient.INSTANCE.connected) {
            AppHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), "投屏中暂不支持画中画", 0).show();
            return;
        }
        pictureInPictureStartedFromFullscreen = true;
        // On success the home screen is opened so the app moves behind the floating window; on
        // failure only the picture-in-picture params are refreshed.
        if (PictureInPictureManager.enterPictureInPicture(this)) {
            openHomeAfterPictureInPicture();
            return;
        }
        PictureInPictureManager.updateParams(this);
    }

    /**
     * Returns the quoted value after URI=" in an HLS tag; for example,
     * #EXT-X-KEY:METHOD=AES-128,URI="key.bin" gives key.bin. A missing marker, an empty value or a
     * missing closing quote gives an empty string.
     */
    private String extractHlsKeyPath(@NonNull String line) {
        String marker = "URI=\"";
        int start = line.indexOf(marker);
        if (start < 0) {
            return "";
        }
        start += marker.length();
        int end = line.indexOf("\"", start);
        if (end <= start) {
            return "";
        }
        return line.substring(start, end);
    }

    /**
     * Scans the playlist line by line. Tag lines are checked only for a local key file, and other
     * non-empty lines count as segments; any local key or segment that is missing or zero-length
     * fails the whole check.
     */
    private boolean hasAvailableHlsFiles(@NonNull File playlistFile) {
        boolean hasSegment = false;
        try (BufferedReader reader = new BufferedReader(new FileReader(playlistFile))) {
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (TextUtils.isEmpty(line)) {
                    continue;
                }
                if (line.startsWith("#")) {
                    String keyPath = extractHlsKeyPath(line);
                    // Remote key URLs are not checked on disk.
                    if (!TextUtils.isEmpty(keyPath) && !isRemoteUrl(keyPath)) {
                        File keyFile = resolvePlaylistFile(playlistFile, keyPath);
                        if (!keyFile.exists() || keyFile.length() <= 0) {
                            return false;
                        }
                    }
                    continue;
                }
                // Remote http(s) segments still count as segments, without any file check.
                if (!isRemoteUrl(line)) {
                    File segmentFile = resolvePlaylistFile(playlistFile, line);
                    if (!segmentFile.exists() || segmentFile.length() <= 0) {
                        return false;
                    }
                }
                hasSegment = true;
            }
        } catch (Exception e) {
            // Any read error counts as unavailable.
            return false;
        }
        // A playlist that holds only tags and no segment lines is rejected.
        return hasSegment;
    }

    private void initPlayer() {
        // -1 is MATCH_PARENT for both width and height, so the moved video view fills the content
        // root.
        params = new FrameLayout.LayoutParams(-1, -1);

        videoView.setBackgroundColor(Color.BLACK);
        mVideoViewFrameLayout.setBackgroundColor(Color.BLACK);

        // When the container already has children, videoView is taken out of it and placed
        // directly in the window content at full size, with the status bar hidden and immersive UI
        // applied.
        if (mVideoViewFrameLayout.getChildCount() > 0) {
            FullScreenUtils.hideStatusBar(this);
            FullScreenUtils.applyImmersiveUi(this);
            ViewGroup content = findViewById(android.R.id.content);
            if (content != null) {
                mVideoViewFrameLayout.removeView(videoView);
                content.addView(videoView, params);
            }
        }
        mAssist = new RelationAssist(this);
        mAssist.setOnPlayerEventListener(this);
        mAssist.setEventAssistHandler(mOnEventAssistHandler);

        mReceiverGroup = ReceiverGroupFactory.createReceiverGroup(this);

        // These values are written into the group before it is attached to mAssist below.
        mReceiverGroup.getGroupValue().putBoolean("isAlwaysLandscap", true);
        mReceiverGroup.getGroupValue().putBoolean("screen_switch_enable", false);
        mReceiverGroup.getGroupValue().putBoolean("network_resource", false);
        mReceiverGroup.getGroupValue().putBoolean("controller_top_enable", true);
        mReceiverGroup.getGroupValue().putBoolean("load_show", false);
        mReceiverGroup.getGroupValue().putBoolean("load_url_gone", false);
        // The rotation key is set only when the user setting allows rotation; otherwise it is left
        // unset.
        if (App.userSettings.isCanPlayerRotate) {
            mReceiverGroup.getGroupValue().putBoolean("isCanRotate", true);
        }
        mReceiverGroup.addReceiver("gesture_cover", new GestureCover(this));

        mAssist.setReceiverGroup(mReceiverGroup);
        mAssist.attachContainer(videoView);

        // This must come after mReceiverGroup is created, because startFullScreen writes
        // isLandscape into its group value.
        startFullScreen(true);

        dataSource = new DataSource();

        dataSource.setTitle(download.fileName);
        dataSource.setUri(Uri.fromFile(new File(download.savePath, download.fileName)));
        // The tag is the MD5 of a string built from the record's id, vod_id and fileName, so the
        // same download gets the same tag on every launch.
        dataSource.setTag(Utils.stringToMD5("download-" + download.id + "-" + download.vod_id + "-" + download.fileName));
        mAssist.setDataSource(dataSource);
        mAssist.play();
        // Tells the first onResume that play() has already been called here, so it does not start
        // playback a second time.
        initialPlaybackRequested = true;
        // The cast server is started ahead of time; a failure is only logged, because
        // buildDlnaCastSource tries again when casting.
        try {
            ensureLocalCastHttpServerStarted();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the user to the launcher, so the app leaves the foreground once picture-in-picture has
     * started.
     */
    private void openHomeAfterPictureInPicture() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * 投屏结束后恢复本地播放。
     */
    private void resumeLocalPlaybackAfterDlna() {
        if (mAssist == null) return;
        // Resumes a paused session, or replays dataSource from the start when the player was reset
        // for casting by callReleasePlayer.
        if (mAssist.isInPlaybackState()) {
            mAssist.resume();
        } else if (dataSource != null) {
            mAssist.setDataSource(dataSource);
            mAssist.play();
        }
    }

    /**
     * 暂停或停止播放，忽略播放器抛出的运行时异常。
     */
    private void safeAssistPauseOrStop(String reason) {
        if (mAssist == null) return;
        try {
            // In a playback state the session is paused so it can be resumed later; otherwise it
            // is stopped.
            if (mAssist.isInPlaybackState()) {
                mAssist.pause();
            } else {
                mAssist.stop();
            }
        } catch (RuntimeException ignored) {
        }
    }

    @Override
    public int getLayout() {
        return R.layout.activity_player;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // 播放记录
        PlayerConfig.playRecord(true);
        PlayerLibrary.init(this);
        PlayerBootstrap.initPlayer(this);
        applyPlayerSurfaceBackground();
        // 查询下载记录
        download = RxSchedulers.queryFor(Download.class)
                .equal(Download_.id, downloadID)
                .build()
                .findUnique();
        // When validation fails, initPlayer is skipped, and mAssist, mReceiverGroup and dataSource
        // stay null for the rest of the activity's life.
        if (!validateDownloadBeforePlay()) {
            return;
        }
        initPlayer();
    }

    @Override
    public boolean applyLightStatusBarInDayMode() {
        return false;
    }

    @Override
    public boolean canEnterPictureInPicture() {
        // Differs from isPictureInPicturePlaybackReady only in that it also refuses while casting.
        return !isDlna && mAssist != null && dataSource != null && dataSource.getUri() != null;
    }

    @Override
    public Rational getPictureInPictureAspectRatio() {
        // Fixed at 16:9, whatever the video's real size.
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
        // Both position and duration report 0 until the player exists.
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
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful cast result switches the activity into DLNA mode; a cancelled cast
        // leaves the local state unchanged.
        if (requestCode == REQUEST_DLNA_CAST && resultCode == RESULT_OK) {
            isDlna = true;
            if (mReceiverGroup != null) {
                mReceiverGroup.getGroupValue().putBoolean("dlna_show", true);
            }
        }
    }

    @SuppressLint("MissingSuperCall")
    @Override
    public void onBackPressed() {
        // 判断当前是否是锁定状态
        if (isLock) {
            return;
        }
        // Finishes directly instead of calling super.
        finish();
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only this instance's registration is cleared, so a newer player activity that registered
        // itself is left alone.
        if (PictureInPictureManager.hostRef.get() == this) {
            PictureInPictureManager.hostRef.clear();
        }
        // Cast teardown runs only when this activity started a cast.
        if (isDlna) {
            DlnaClient.INSTANCE.disconnect();
            DlnaManager.MAIN_HANDLER.removeCallbacks(DlnaManager.executor);
            DlnaManager.release();
        }
        if (mAssist != null) {
            // mReceiverGroup is non-null whenever mAssist is, since both come from initPlayer; the
            // onDestroy flag is written before the player is reset and destroyed.
            mReceiverGroup.getGroupValue().putBoolean("onDestroy", true);
            mAssist.reset();
            mAssist.destroy();
            mAssist = null;
        }
        if (mHttpServer != null) {
            mHttpServer.stop();
            mHttpServer = null;
            // Port 0 marks the server as gone for ensureLocalCastHttpServerStarted.
            localCastHttpPort = 0;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // 在 Android 8.0+ 上，如果已进入画中画模式，不暂停
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && isInPictureInPictureMode()) {
            return;
        }

        // 非画中画模式的正常暂停逻辑
        if (mAssist != null) {
            safeAssistPauseOrStop("activity pause");
        }
    }


    /**
     * Receives assist-level events; the static accessors at the end of the class give it access to
     * the player, lock and cast state.
     */
    private OnAssistPlayEventHandler mOnEventAssistHandler = new ActivityAssistHandler(0, this);

    @Override
    public void onPictureInPictureActionNotSupported() {
        AppHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), "当前设备或播放状态暂不支持画中画", 0).show();
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode, Configuration newConfig) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig);

        if (!isInPictureInPictureMode) {
            // On leaving picture-in-picture, the shared flag is read and cleared in one step, so
            // the restore happens once even though onResume checks the same flag.
            boolean restoreRequested = PictureInPictureManager.fullscreenRequested;
            PictureInPictureManager.fullscreenRequested = false;
            if (restoreRequested) {
                restoreFromPictureInPictureToFullscreen();
            }
        }
    }

    @Override
    public void onPlayerEvent(int eventCode, Bundle bundle) {
        switch (eventCode) {
            // mAssist is non-null here because these events come from it. Every handled event ends
            // by calling PictureInPictureManager.updateParams.
            case -99018:
                // The speed stored in Hawk is used, or 1.0 when none was saved.
                float speed = (Float) Hawk.get("play_speed", 1.0f);
                mAssist.setSpeed(speed);
                PictureInPictureManager.updateParams(this);
                break;
            // These two events clear the keep-screen-on flag, so the screen can turn off again.
            case -99005:
            case -99007:
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                PictureInPictureManager.updateParams(this);
                break;
            // These two events set the keep-screen-on flag.
            case -99004:
            case -99006:
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                PictureInPictureManager.updateParams(this);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        Rational rational = PictureInPictureManager.aspectRatio;
        // The host reference is refreshed on every resume, even while casting, so
        // PictureInPictureManager targets this activity.
        PictureInPictureManager.hostRef = new WeakReference<>(this);
        if (isDlna) {
            return;
        }
        if (mAssist == null) {
            return;
        }

        // The first resume after initPlayer only refreshes the picture-in-picture params, because
        // play() was already called; later resumes continue or replay the session.
        if (initialPlaybackRequested) {
            initialPlaybackRequested = false;
            PictureInPictureManager.updateParams(this);
            return;
        }

        if (mAssist.isInPlaybackState()) {
            mAssist.resume();
        } else if (dataSource != null) {
            mAssist.setDataSource(dataSource);
            mAssist.play();
        }

        // The same read-and-clear as in onPictureInPictureModeChanged; whichever runs first
        // performs the restore.
        boolean restoreRequested = PictureInPictureManager.fullscreenRequested;
        PictureInPictureManager.fullscreenRequested = false;
        if (restoreRequested) {
            restoreFromPictureInPictureToFullscreen();
        }
        PictureInPictureManager.updateParams(this);

    }


    @Override
    public void playInPictureInPicture() {
        // Same logic as resumeLocalPlaybackAfterDlna: resume when possible, otherwise replay
        // dataSource from the start.
        if (mAssist != null) {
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
        // Pause is sent only when there is a session to pause.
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

    /**
     * Switches from reverse landscape to normal landscape and clears the picture-in-picture mark;
     * it needs mReceiverGroup, which exists once initPlayer has run.
     */
    public void restoreFromPictureInPictureToFullscreen() {
        startFullScreen(false);
        pictureInPictureStartedFromFullscreen = false;
    }

    private boolean isHlsPlaylist(@NonNull File file) {
        // The check ignores case, so Movie.M3U8 also counts as a playlist.
        return file.getName().toLowerCase(Locale.US).endsWith(".m3u8");
    }

    private boolean isRemoteUrl(@NonNull String value) {
        String lower = value.toLowerCase(Locale.US);
        // Only http and https count as remote; any other value is resolved as a local path.
        return lower.startsWith("http://") || lower.startsWith("https://");
    }

    private File resolvePlaylistFile(@NonNull File playlistFile, @NonNull String resource) {
        String lowerResource = resource.toLowerCase(Locale.US);
        if (lowerResource.startsWith("file://")) {
            String path = Uri.parse(resource).getPath();
            // If the URI has no path, the raw string is used instead.
            return new File(path != null ? path : resource);
        }
        File resourceFile = new File(resource);
        if (resourceFile.isAbsolute()) {
            return resourceFile;
        }
        File parent = playlistFile.getParentFile();
        return parent != null ? new File(parent, resource) : resourceFile;
    }

    /**
     * The checks run in order (record, then file, then HLS pieces); the first failure shows its
     * message, and playback is not set up.
     */
    private boolean validateDownloadBeforePlay() {
        if (download == null
                || TextUtils.isEmpty(download.savePath)
                || TextUtils.isEmpty(download.fileName)) {
            showDownloadUnavailable("下载记录异常，请重新下载");
            return false;
        }

        File targetFile = new File(download.savePath, download.fileName);
        // A directory or an empty file is rejected the same way as a missing one.
        if (!targetFile.exists() || !targetFile.isFile() || targetFile.length() <= 0) {
            showDownloadUnavailable("本地视频文件已不存在，可能被系统清理或移动，请重新下载");
            return false;
        }

        // Only .m3u8 files get the segment and key check.
        if (isHlsPlaylist(targetFile) && !hasAvailableHlsFiles(targetFile)) {
            showDownloadUnavailable("本地视频分片不完整，可能被系统清理，请重新下载");
            return false;
        }
        return true;
    }

    private void showDownloadUnavailable(@NonNull String message) {
        AppHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), message, 0).show();
        // With a video view, a DispatchRunnable is posted after 1200 ms; without one, the activity
        // finishes at once.
        if (videoView != null) {
            videoView.postDelayed(new DispatchRunnable(14, this), 1200L);
        } else {
            finish();
        }
    }

    private void showDlan() {
        StringPair pair = buildDlnaCastSource();
        // An empty URL means buildDlnaCastSource could not build an address that another device
        // can reach.
        if (pair == null || TextUtils.isEmpty(pair.second)) {
            AppHelper.showSnackbar(getWindow().getDecorView().findViewById(android.R.id.content), "投屏地址暂不可用", 0).show();
            return;
        }
        if (mAssist != null) {
            // Local playback is paused before the cast screen opens; onActivityResult decides
            // afterwards whether DLNA mode starts.
            mAssist.pause();
        }
        Intent intent = new Intent(this, DlnaCastActivity.class);
        intent.putExtra("dlna_title", pair.first);
        intent.putExtra("dlna_url", pair.second);
        // True only when this activity is already casting and the client is still connected.
        intent.putExtra("dlna_keep_existing_cast_on_cancel", isDlna && DlnaClient.INSTANCE.connected);
        startActivityForResult(intent, REQUEST_DLNA_CAST);
    }

    @SuppressLint("SourceLockedOrientationActivity")
    public void startFullScreen(boolean enable) {
        // Both branches stay in landscape: enabling uses reverse landscape, disabling uses normal
        // landscape, and isLandscape is set to true either way.
        if (enable) {
            FullScreenUtils.getActivity(this).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
        } else {
            FullScreenUtils.getActivity(this).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        mReceiverGroup.getGroupValue().putBoolean("isLandscape", true);
    }

    // Accessors used by the player's event handler (ActivityAssistHandler type 0)
    public static RelationAssist getAssist(DownPlayerActivity activity) {
        // getAssist and getPlayer return the same mAssist, which is null if initPlayer never ran.
        return activity.mAssist;
    }

    public static RelationAssist getPlayer(DownPlayerActivity activity) {
        return activity.mAssist;
    }

    public static DataSource getDataSource(DownPlayerActivity activity) {
        return activity.dataSource;
    }

    public static ReceiverGroup getReceiverGroup(DownPlayerActivity activity) {
        return activity.mReceiverGroup;
    }

    public static void setLock(DownPlayerActivity activity, boolean isLock) {
        activity.isLock = isLock;
    }

    public static void clearDlnaFlag(DownPlayerActivity activity) {
        activity.isDlna = false;
    }

    public static void callShowDlan(DownPlayerActivity activity) {
        activity.showDlan();
    }

    public static void callEnterPictureInPicture(DownPlayerActivity activity) {
        activity.enterPictureInPictureFromPlayer();
    }

    /**
     * The decoder lets go of the file while casting; the assist stays, so -106 can play again.
     */
    public static void callReleasePlayer(DownPlayerActivity activity) {
        // Requires initPlayer to have run, because mAssist is not null-checked here.
        activity.mAssist.reset();
    }

    public static void callResetPlayerState(DownPlayerActivity activity) {
        // Clearing the flag makes the next onResume resume or replay, instead of only refreshing
        // the picture-in-picture params.
        activity.initialPlaybackRequested = false;
    }

    public static void callResumeLocalPlaybackAfterDlna(DownPlayerActivity activity) {
        activity.resumeLocalPlaybackAfterDlna();
    }
}
