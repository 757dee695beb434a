/*
 * Wraps an ijkplayer IjkMediaPlayer as a playerbase decoder, registers it as the default decoder
 * plan, and stores play positions in an ObjectBox box keyed by the DataSource tag. init(Context)
 * runs once, and only if the native libraries loaded. After that, setDataSource calls openVideo:
 * it creates the native player if none exists, chooses network and probe options from the source
 * string, and calls prepareAsync. Native callbacks then update the status and send playerbase
 * events, and onPrepared applies whatever state start, pause, stop or reset asked for during
 * preparation. Timed runnables on the main thread score the audio tracks and switch to a clearly
 * better one, and may later try another track if playback seems silent; a manual track choice
 * stops both. Some decoder errors cause one reopen with the hardware preference turned off, and a
 * one-second RxJava ticker reports network speed until destroy.
 */
package com.galveto.jian.view.video.taurus;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.galveto.jian.app.App;
import com.galveto.jian.base.PlayerVideoRecord;
import com.galveto.jian.base.PlayerVideoRecord_;
import com.galveto.jian.utils.AppHelper;
import com.galveto.jian.utils.BoxStoreHolder;
import com.galveto.jian.utils.CommonUtils;
import com.galveto.jian.utils.CrashReporter;
import com.galveto.jian.utils.NetworkSpeedMonitor;
import com.galveto.jian.utils.Utils;
import com.kk.taurus.playerbase.config.AppContextAttach;
import com.kk.taurus.playerbase.config.PlayerConfig;
import com.kk.taurus.playerbase.config.PlayerLibrary;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.entity.DecoderPlan;
import com.kk.taurus.playerbase.event.BundlePool;
import com.kk.taurus.playerbase.log.PLog;
import com.kk.taurus.playerbase.player.BaseInternalPlayer;
import com.kk.taurus.playerbase.record.OnRecordCallBack;
import com.kk.taurus.playerbase.record.PlayRecordManager;
import com.p2p.P2PClass;

import io.objectbox.Box;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.IjkTimedText;
import tv.danmaku.ijk.media.player.misc.IjkTrackInfo;

import rx.Observable;
import rx.Observer;
import rx.Subscription;

public class IjkPlayer extends BaseInternalPlayer {
    /**
     * Plan id under which this class is registered with PlayerConfig and made the default, so
     * playerbase builds this decoder unless another plan is requested.
     */
    public static final int PLAN_ID = 101;
    private static final int DECODE_MODE_SOFTWARE = 2;
    /**
     * Minimum score lead a candidate audio track needs before automatic selection replaces the
     * current track, unless the later-unknown-track policy is active.
     */
    private static final int AUDIO_TRACK_SWITCH_SCORE_GAP = 15;
    /**
     * Under the later-unknown-track policy, each unknown-language track gains this much per
     * position among the audio tracks (0, 25, 50, ...), with a further LAST_TRACK bonus for the
     * final one.
     */
    private static final int UNKNOWN_AUDIO_LATER_TRACK_BONUS = 25;
    private static final int UNKNOWN_AUDIO_LAST_TRACK_BONUS = 35;

    /**
     * Shared by every instance and assigned only in init(Context); the record callbacks read and
     * write through it, so init must run before any play record is requested.
     */
    private static Box<PlayerVideoRecord> playerVideoRecordBox;
    /**
     * True only if the static block loaded the native libraries without throwing; init(Context)
     * does nothing while it is false.
     */
    private static boolean nativeReady;
    /**
     * Weakly holds the player that most recently received a data source, so the static audio-track
     * helpers can reach it without keeping a destroyed player in memory.
     */
    private static WeakReference<IjkPlayer> activePlayerRef;

    static {
        // Runs once per class load; any Throwable, including a failed native link, leaves
        // nativeReady false instead of failing class initialisation.
        try {
            IjkMediaPlayer.loadLibrariesOnce(null);
            IjkMediaPlayer.native_setLogLevel(8);
            IjkMediaPlayer.native_profileBegin("libijkplayer.so");
            nativeReady = true;
        } catch (Throwable ignored) {
            nativeReady = false;
        }
    }

    /**
     * Registers this decoder, makes it the default plan, turns on play records, initialises
     * PlayerLibrary, and installs record callbacks that load and save positions through ObjectBox.
     * Call it once at startup, before any player plays.
     */
    public static void init(Context context) {
        if (!nativeReady) return;
        PlayerConfig.setUseDefaultNetworkEventProducer(true);

        //创建ijkPlayer内核
        DecoderPlan ijkPlan = new DecoderPlan(PLAN_ID, IjkPlayer.class.getName(), "IjkPlayer");
        // The plan must be added before setDefaultPlanId names it, so the default id points at a
        // registered plan.
        PlayerConfig.addDecoderPlan(ijkPlan);

        PlayerConfig.setDefaultPlanId(PLAN_ID);
        //表示是否开启播放记录功能
        PlayerConfig.playRecord(true);
        //播放器工具的初始化。
        PlayerLibrary.init(context);

        // The box has to exist before setRecordConfig, because the callbacks below dereference it
        // on their first use.
        playerVideoRecordBox = BoxStoreHolder.getBoxStore().boxFor(PlayerVideoRecord.class);
        PlayRecordManager.RecordConfig config = new PlayRecordManager.RecordConfig.Builder()
                .setMaxRecordCount(100)
                .setOnRecordCallBack(new OnRecordCallBack() {
                    @Override
                    public int onGetRecord(DataSource dataSource) {
                        // Looks up the single row whose tag equals the DataSource tag and returns
                        // its stored time as the start position.
                        PlayerVideoRecord playerVideoRecord = playerVideoRecordBox.query()
                                .equal(PlayerVideoRecord_.tag, dataSource.getTag())
                                .build()
                                .findUnique();
                        if (playerVideoRecord == null) {
                            // If no row exists for the tag, the saved "skip_time" preference is
                            // used as the start position, with 0 as its default.
                            return (Integer) BoxStoreHolder.getPref(context, 0, "skip_time");
                        } else {
                            return (int) playerVideoRecord.time;
                        }
                    }

                    @Override
                    public int onSaveRecord(DataSource dataSource, int time) {
                        // Upserts by tag: a missing row is created with the tag, then the URL and
                        // time are overwritten and put back, so each tag keeps one row.
                        PlayerVideoRecord playerVideoRecord = playerVideoRecordBox.query()
                                .equal(PlayerVideoRecord_.tag, dataSource.getTag())
                                .build()
                                .findUnique();
                        if (playerVideoRecord == null) {
                            playerVideoRecord = new PlayerVideoRecord();
                            playerVideoRecord.tag = dataSource.getTag();
                        }
                        // Stores the Uri text when the source has one, otherwise the raw data
                        // string.
                        playerVideoRecord.url = dataSource.getUri() != null ? dataSource.getUri().toString() : dataSource.getData();
                        playerVideoRecord.time = time;
                        playerVideoRecordBox.put(playerVideoRecord);
                        return time;
                    }

                    @Override
                    public int onResetRecord(DataSource dataSource) {
                        // Zeroes the stored time of an existing row; an unknown tag is left
                        // without a row and still reports 0.
                        PlayerVideoRecord playerVideoRecord = playerVideoRecordBox.query()
                                .equal(PlayerVideoRecord_.tag, dataSource.getTag())
                                .build()
                                .findUnique();
                        if (playerVideoRecord != null) {
                            playerVideoRecord.time = 0;
                            playerVideoRecordBox.put(playerVideoRecord);
                        }
                        return 0;
                    }

                    // Remove and clear leave the stored rows in the box; only reset changes a
                    // stored position.
                    @Override
                    public int onRemoveRecord(DataSource dataSource) {
                        return 0;
                    }

                    @Override
                    public void onClearRecord() {
                    }
                }).build();
        // Installs the config globally; the record count limit of 100 goes to PlayRecordManager
        // together with these callbacks.
        PlayRecordManager.setRecordConfig(config);
    }

    private Context mAppContext;

    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * Millisecond position requested by start(int); onPrepared seeks to it once and zeroes it, and
     * the video-rendering info callback also zeroes it.
     */
    private int startSeekPos;

    /**
     * State asked for by the caller, using the same numbers as updateStatus (3 started, 4 paused,
     * 5 stopped, 0 reset, 6 completed, -1 error). onPrepared uses it to finish a request made
     * while preparation was still running.
     */
    private int mTargetState;

    private IjkMediaPlayer mMediaPlayer;
    private Subscription subscribe;
    private final String TAG = "IjkPlayer";
    /**
     * Read from the user decode-mode setting at construction and again on each setDataSource; it
     * sets the mediacodec options when a player is created and controls whether an error may
     * trigger the fallback reopen.
     */
    private boolean preferHardwareDecode = true;
    /**
     * Allows one fallback reopen per data source; setDataSource clears it, and the retry itself
     * does not.
     */
    private boolean codecFallbackRetried;
    private DataSource currentDataSource;
    /**
     * Data string or Uri text of the current source; it decides the probe options, whether the
     * source counts as a local proxy, and whether audio tracks are picked automatically.
     */
    private String currentSourceKey = "";
    /**
     * Counts the delayed selection passes posted for the current source;
     * scheduleAudioTrackSelection stops posting after 8.
     */
    private int audioTrackSelectionAttempts;
    /**
     * Track index last chosen automatically, with Integer.MIN_VALUE meaning none yet; the
     * silent-audio fallback skips a best track equal to it.
     */
    private int lastAutoSelectedAudioTrack = Integer.MIN_VALUE;
    /**
     * Set by a manual selection; the automatic pass and the silent fallback both return early once
     * it is true.
     */
    private boolean userSelectedAudioTrack;
    /**
     * Set by info codes 10002 and 10003. Once true, a missing current selection no longer triggers
     * an initial pick, and the fallback's second stage can be skipped.
     */
    private boolean audioRenderingStarted;
    /**
     * Counts the switches made by the silent-audio fallback for the current source; no more are
     * scheduled or made after 2.
     */
    private int silentAudioFallbackAttempts;
    /**
     * Kept as final fields so that Handler.removeCallbacks can cancel every pending post of these
     * exact Runnable instances.
     */
    private final Runnable audioTrackSelectionRunnable = this::handleAudioTrackSelection;
    private final Runnable silentAudioFallbackRunnable = this::tryFallbackAudioTrackForSilentPlayback;
    /**
     * Last track list with at least two entries; it answers getAudioTrackOptions when a live read
     * returns one track or none.
     */
    private final List<AudioTrackOption> cachedAudioTrackOptions = new ArrayList<>();
    /**
     * Guards the -122 event so it is sent at most once per source; setDataSource, reset and
     * destroy clear it.
     */
    private boolean audioTrackReadyNotified;

    public IjkPlayer() {
        init();
    }

    /**
     * Picks one of three option sets from the source key, applied after createPlayer's defaults so
     * these values replace them for the same keys. Loopback media proxies use long timeouts with
     * reconnect off. Streams that need probing use full stream-info lookup. Everything else gets
     * the fast setup with a small probe and short analysis.
     */
    private void applySourceOptions(IjkMediaPlayer mp, String sourceKey) {
        if (mp == null) {
            return;
        }
        if (isLocalMediaProxySource(sourceKey)) {
            //局域网/P2P 本地代理回放：使用稍长超时
            long localSocketTimeoutUs = isP2PProxySource(sourceKey) ? 30_000_000L : 15_000_000L;
            // The FFmpeg timeout values are in microseconds, so the P2P proxy waits 30 seconds and
            // other local proxies wait 15 seconds.
            mp.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "timeout", localSocketTimeoutUs);
            mp.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "rw_timeout", localSocketTimeoutUs);
            mp.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "reconnect", 0);
            mp.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 1);
            mp.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "find_stream_info", 1);
            // probesize is in bytes (256 KiB), and analyzeduration is in microseconds (1.5
            // seconds).
            mp.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 256 * 1024L);
            mp.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 1500 * 1000L);
            mp.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-cached-duration", 10_000);
            return;
        }
        // For HLS keys the probe grows to 2 MiB and 5 seconds, because a playlist with segments
        // may need more data before all streams are found. Other keys in this branch keep 256 KiB
        // and 1.5 seconds.
        if (shouldUseStableProbe(sourceKey)) {
            boolean hlsSource = isHlsSource(sourceKey);
            mp.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 1);
            mp.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "find_stream_info", 1);
            mp.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", hlsSource ? 2 * 1024 * 1024L : 256 * 1024L);
            mp.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", hlsSource ? 5 * 1000 * 1000L : 1500 * 1000L);
            mp.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-cached-duration", 12_000);
            return;
        }

        mp.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0);
        mp.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "find_stream_info", 0);
        mp.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 32 * 1024L);
        mp.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 500 * 1000L);
        mp.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-cached-duration", 8_000);
    }

    private boolean available() {
        return mMediaPlayer != null;
    }

    /**
     * Names a track by its language code or its inline info. For example, language "chi" gives
     * "国语", "yue" gives "粤语", and an unmatched "fre" at display index 2 gives "音轨2".
     */
    private String buildAudioTrackName(IjkTrackInfo info, int displayIndex) {
        if (info == null) {
            return "音轨" + displayIndex;
        }

        String language = info.getLanguage();
        String infoInline = info.getInfoInline();
        String normalizedLanguage = language == null ? "" : language.toLowerCase(Locale.US);
        String normalizedInfo = infoInline == null ? "" : infoInline.toLowerCase(Locale.US);
        String label = resolveAudioLanguageLabel(normalizedLanguage, normalizedInfo);
        return TextUtils.isEmpty(label) ? ("音轨" + displayIndex) : label;
    }

    /**
     * Joins the title, data string, Uri and source key into one lowercased string for keyword
     * checks. Lowercasing leaves the Chinese keywords checked by containsBilingualHint unchanged.
     */
    private String buildCurrentSourceHint() {
        StringBuilder sb = new StringBuilder();
        if (currentDataSource != null) {
            if (!TextUtils.isEmpty(currentDataSource.getTitle())) {
                sb.append(currentDataSource.getTitle()).append(' ');
            }
            if (!TextUtils.isEmpty(currentDataSource.getData())) {
                sb.append(currentDataSource.getData()).append(' ');
            }
            Uri uri = currentDataSource.getUri();
            if (uri != null) {
                sb.append(uri).append(' ');
            }
        }
        if (!TextUtils.isEmpty(currentSourceKey)) {
            sb.append(currentSourceKey);
        }
        return sb.toString().toLowerCase(Locale.US);
    }

    /**
     * Prefers the data string, falls back to the Uri text, and gives an empty key when both are
     * absent.
     */
    private String buildSourceKey(String data, Uri uri) {
        if (!TextUtils.isEmpty(data)) {
            return data;
        }
        if (uri == null) {
            return "";
        }
        return uri.toString();
    }

    /**
     * Turns on preferLaterUnknownTrack only if all four conditions hold: there are at least two
     * audio tracks, the source text has a bilingual keyword, the source is a loopback http URL,
     * and every audio track has an empty or "und" language. Otherwise the returned policy has the
     * flag off.
     */
    private TrackPickPolicy buildTrackPickPolicy(IjkTrackInfo[] trackInfo, List<Integer> audioTrackIndices) {
        TrackPickPolicy policy = new TrackPickPolicy(audioTrackIndices);
        if (audioTrackIndices == null || audioTrackIndices.size() < 2) {
            return policy;
        }

        String hint = buildCurrentSourceHint();
        // isLocalProxySource also matches the 8894 port, which isLocalMediaProxySource excludes,
        // so such a source can get this policy and still be auto-selected.
        if (!containsBilingualHint(hint) || !isLocalProxySource(currentSourceKey)) {
            return policy;
        }

        // only when every audio track has an unknown language
        for (Integer audioTrackIndex : audioTrackIndices) {
            // An index outside the track array ends the check and leaves the flag off, so no array
            // access goes out of range.
            if (audioTrackIndex == null || audioTrackIndex < 0 || audioTrackIndex >= trackInfo.length) {
                return policy;
            }
            String language = trackInfo[audioTrackIndex].getLanguage();
            if (!TextUtils.isEmpty(language) && !"und".equalsIgnoreCase(language)) {
                return policy;
            }
        }
        // With the flag set, later unknown tracks score higher and ties go to later tracks, so the
        // last of two unlabeled tracks is favoured.
        policy.preferLaterUnknownTrack = true;
        return policy;
    }

    public static boolean canSelectActiveAudioTrack() {
        return false;
    }

    private void cancelPendingAudioTrackSelection() {
        mHandler.removeCallbacks(audioTrackSelectionRunnable);
    }

    private void cancelSilentAudioFallback() {
        mHandler.removeCallbacks(silentAudioFallbackRunnable);
    }

    /**
     * Returns the positions in the track array of audio entries, in ascending order and skipping
     * null entries; the scoring and the display numbering both depend on this order.
     */
    private List<Integer> collectAudioTrackIndices(IjkTrackInfo[] trackInfo) {
        List<Integer> audioTrackIndices = new ArrayList<>();
        for (int i = 0; i < trackInfo.length; i++) {
            IjkTrackInfo info = trackInfo[i];
            if (info != null && info.getTrackType() == IjkTrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                audioTrackIndices.add(i);
            }
        }
        return audioTrackIndices;
    }

    /**
     * Checks for Chinese keywords that mark dual-language or Chinese-dialect releases. An empty
     * hint never matches.
     */
    private boolean containsBilingualHint(String hint) {
        if (TextUtils.isEmpty(hint)) {
            return false;
        }
        return hint.contains("双语")
                || hint.contains("国英")
                || hint.contains("中英")
                || hint.contains("国语")
                || hint.contains("普通话")
                || hint.contains("粤语");
    }

    /**
     * Builds a fresh native player with the shared network and rendering options.
     * applySourceOptions later overrides some of these keys for each source.
     */
    private IjkMediaPlayer createPlayer(boolean useMediaCodec) {
        IjkMediaPlayer mediaPlayer = new IjkMediaPlayer();
        //做了缓冲优化
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "timeout", 15000000);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "reconnect", 2);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_timeout", 10 * 60 * 1000);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 1);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "infbuf", 0);
        // The mediacodec flags are fixed when the player is built; openVideo reuses an existing
        // player and does not rebuild it.
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", useMediaCodec ? 1 : 0);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-hevc", useMediaCodec ? 1 : 0);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 1);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "opensles", 0);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", IjkMediaPlayer.SDL_FCC_RV32);
        // Preparation does not start playback by itself; onPrepared decides from mTargetState
        // whether to start, pause or reset.
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 0);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 3);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "enable-accurate-seek", 1);
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "fflags", "fastseek");
        mediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "flush_packets", 1);

        return mediaPlayer;
    }

    /**
     * Runs on the main handler. It refreshes the cached track list. If no track is selected, it
     * picks the best-scoring one, and then it may switch to a track that beats the current one by
     * the gap. Nothing happens with fewer than two audio tracks or after a manual choice.
     */
    private void handleAudioTrackSelection() {
        if (mMediaPlayer == null || userSelectedAudioTrack) {
            return;
        }
        try {
            IjkTrackInfo[] trackInfo = mMediaPlayer.getTrackInfo();
            if (trackInfo == null || trackInfo.length == 0) {
                return;
            }

            List<Integer> audioTrackIndices = collectAudioTrackIndices(trackInfo);
            // The cache is updated before the early return, so a two-track list is kept even on
            // the passes that do not switch.
            updateCachedAudioTrackOptions(trackInfo, audioTrackIndices);
            if (audioTrackIndices.size() < 2) {
                return;
            }
            TrackPickPolicy trackPickPolicy = buildTrackPickPolicy(trackInfo, audioTrackIndices);
            int currentTrack = mMediaPlayer.getSelectedTrack(IjkTrackInfo.MEDIA_TRACK_TYPE_AUDIO);
            // If audio is already rendering with no selected track, changing tracks now is
            // avoided, and only the ready event is sent.
            if (currentTrack < 0 && audioRenderingStarted) {
                notifyAudioTracksReadyOnce();
                return;
            }
            // The selection is read again after the pick, because selectTrack may not have taken
            // effect, and the comparison below needs the player's actual track.
            if (currentTrack < 0) {
                int bestTrack = pickBestAudioTrack(trackInfo, audioTrackIndices, trackPickPolicy);
                if (bestTrack >= 0) {
                    selectAudioTrackSafely(bestTrack, false);
                    lastAutoSelectedAudioTrack = bestTrack;
                }
                currentTrack = mMediaPlayer.getSelectedTrack(IjkTrackInfo.MEDIA_TRACK_TYPE_AUDIO);
            }
            // The UI is told the track list is usable even when the auto-switch below is skipped
            // for local media proxies.
            notifyAudioTracksReadyOnce();
            if (!shouldAutoSelectAudioTrack()) {
                return;
            }
            int selectedTrack;
            int currentScore;
            selectedTrack = currentTrack;
            // Same comparison as pickBestAudioTrack, but seeded with the current track, so the
            // current track wins ties unless the later-unknown policy moves ties to a later index.
            currentScore = scoreAudioTrack(trackInfo, currentTrack, trackPickPolicy);
            for (Integer audioTrackIndex : audioTrackIndices) {
                int score = scoreAudioTrack(trackInfo, audioTrackIndex, trackPickPolicy);
                if (selectedTrack < 0
                        || score > currentScore
                        || (trackPickPolicy.preferLaterUnknownTrack
                        && score == currentScore
                        && audioTrackIndex > selectedTrack)) {
                    currentScore = score;
                    selectedTrack = audioTrackIndex;
                }
            }
            // selectedTrack is below 0 only when the current track is missing and there are no
            // candidates, so this mainly stops when the current track is already the best.
            if (selectedTrack < 0 || selectedTrack == currentTrack) {
                return;
            }
            int currentSelectedScore = scoreAudioTrack(trackInfo, currentTrack, trackPickPolicy);
            // The gap rule applies only when the current score is not negative; that guard also
            // keeps currentSelectedScore + 15 from overflowing when the score is
            // Integer.MIN_VALUE. For example, current 30 and best 40 stays, since 40 < 45, but
            // best 50 switches. Under the later-unknown policy an equal or higher score is enough.
            if (currentSelectedScore >= 0
                    && currentScore < currentSelectedScore + AUDIO_TRACK_SWITCH_SCORE_GAP
                    && !(trackPickPolicy.preferLaterUnknownTrack
                    && currentScore >= currentSelectedScore)) {
                return;
            }
            selectAudioTrackSafely(selectedTrack, false);
            lastAutoSelectedAudioTrack = selectedTrack;
        } catch (Exception e) {
            // Any failure in a native track query only logs, so a bad pass never reaches the
            // playback callbacks.
            PLog.e(TAG, "Error during audio track selection: " + e.getMessage());
        }
    }

    /**
     * Substring checks on an already lowercased key; any playlist or HLS marker, or an ijk segment
     * or url hook protocol name, sends the source to the stable probe branch.
     */
    private boolean hasStableStreamingHint(String lowerSourceKey) {
        return lowerSourceKey.contains(".m3u8")
                || lowerSourceKey.contains("m3u8")
                || lowerSourceKey.contains("playlist")
                || lowerSourceKey.contains("type=hls")
                || lowerSourceKey.contains("format=hls")
                || lowerSourceKey.contains("hls/")
                || lowerSourceKey.contains("ijksegment")
                || lowerSourceKey.contains("ijkurlhook");
    }

    /**
     * Called from the constructor. It starts the one-second speed ticker and builds the native
     * player with the current decode preference, so every instance owns a player before
     * setDataSource.
     */
    private void init() {
        mAppContext = AppContextAttach.getApplicationContext();
        util = new NetworkSpeedMonitor();
        // periodic ticks feed the net-speed updates of longObserver
        subscribe = Observable.interval(1, TimeUnit.SECONDS).subscribe(longObserver);
        preferHardwareDecode = shouldPreferHardwareDecode();
        // preferHardwareDecode is also recomputed in setDataSource, but that only matters if
        // openVideo has to create a new player.
        mMediaPlayer = createPlayer(preferHardwareDecode);
    }

    /**
     * Expects a lowercased code; an uppercase "UND" would not match here.
     */
    private boolean isUnknownLanguage(String language) {
        return TextUtils.isEmpty(language) || "und".equals(language);
    }

    /**
     * Returns the highest-scoring audio track index, or -1 for an empty list. Ties keep the
     * earlier track unless the policy prefers later unknown tracks. For example, under that policy
     * with three empty-language tracks, the scores -20, 5 and 65 pick the last one.
     */
    private int pickBestAudioTrack(IjkTrackInfo[] trackInfo, List<Integer> audioTrackIndices, TrackPickPolicy trackPickPolicy) {
        int bestTrack = -1;
        int bestScore = Integer.MIN_VALUE;
        for (Integer audioTrackIndex : audioTrackIndices) {
            int score = scoreAudioTrack(trackInfo, audioTrackIndex, trackPickPolicy);
            if (bestTrack < 0
                    || score > bestScore
                    || (trackPickPolicy.preferLaterUnknownTrack
                    && score == bestScore
                    && audioTrackIndex > bestTrack)) {
                bestScore = score;
                bestTrack = audioTrackIndex;
            }
        }
        return bestTrack;
    }

    /**
     * Chooses the best-scoring audio track other than the current one, provided it scores at least
     * as well as the current one. Needs at least two audio indices, which the caller checks.
     */
    private int findNextFallbackAudioTrack(IjkTrackInfo[] trackInfo, List<Integer> audioTrackIndices, int currentTrack) {
        TrackPickPolicy trackPickPolicy = buildTrackPickPolicy(trackInfo, audioTrackIndices);
        int currentScore = scoreAudioTrack(trackInfo, currentTrack, trackPickPolicy);
        int bestTrack = -1;
        int bestScore = Integer.MIN_VALUE;
        for (Integer audioTrackIndex : audioTrackIndices) {
            if (audioTrackIndex == currentTrack) {
                continue;
            }
            int score = scoreAudioTrack(trackInfo, audioTrackIndex, trackPickPolicy);
            if (bestTrack < 0 || score > bestScore) {
                bestScore = score;
                bestTrack = audioTrackIndex;
            }
        }
        // If the current track is missing, currentScore is Integer.MIN_VALUE and any other track
        // qualifies.
        if (bestTrack >= 0 && bestScore >= currentScore) {
            return bestTrack;
        }
        // When every alternative scores lower, the code just rotates: the first audio track, or
        // the second if the first is current. For example, indices [1, 2] with current 1 return 2.
        return audioTrackIndices.get(audioTrackIndices.get(0).equals(currentTrack) ? 1 : 0);
    }

    /**
     * Per-pass scoring context: the audio track indices in track-array order, their count, and the
     * later-unknown preference that buildTrackPickPolicy may turn on.
     */
    public static class TrackPickPolicy {
        private final List<Integer> audioTrackIndices;
        private final int audioTrackCount;
        /**
         * Not final and set only by buildTrackPickPolicy after it checks the source and the track
         * languages; the outer class reads it directly.
         */
        private boolean preferLaterUnknownTrack;

        public TrackPickPolicy(List<Integer> audioTrackIndices) {
            this.audioTrackIndices = audioTrackIndices;
            this.audioTrackCount = audioTrackIndices == null ? 0 : audioTrackIndices.size();
        }

        /**
         * Maps a track-array index to its position among the audio tracks. For example, with
         * indices [1, 3, 4], track 4 gives 2 and track 2 gives -1.
         */
        public int indexOfAudioTrack(int trackIndex) {
            if (audioTrackIndices == null) {
                return -1;
            }
            return audioTrackIndices.indexOf(trackIndex);
        }
    }

    public static boolean isNativeReady() {
        return nativeReady;
    }

    /**
     * Narrower than hasStableStreamingHint: only m3u8 or an explicit hls type/format marker
     * counts, and this decides the larger probe size.
     */
    private boolean isHlsSource(String lowerSourceKey) {
        if (TextUtils.isEmpty(lowerSourceKey)) {
            return false;
        }
        String normalized = lowerSourceKey.toLowerCase(Locale.US);
        return normalized.contains(".m3u8")
                || normalized.contains("m3u8")
                || normalized.contains("type=hls")
                || normalized.contains("format=hls");
    }

    /**
     * A loopback http source counts as a local media proxy unless its port is 8894. If parsing
     * fails, it still counts as one.
     */
    private boolean isLocalMediaProxySource(String lowerSourceKey) {
        if (!isLocalProxySource(lowerSourceKey)) {
            return false;
        }
        try {
            Uri uri = Uri.parse(lowerSourceKey);
            if (uri != null && uri.getPort() == 8894) {
                return false;
            }
        } catch (Exception ignore) {
        }
        return true;
    }

    private boolean isLocalProxySource(String lowerSourceKey) {
        if (TextUtils.isEmpty(lowerSourceKey)) {
            return false;
        }
        String normalized = lowerSourceKey.toLowerCase(Locale.US);
        return normalized.startsWith("http://127.0.0.1")
                || normalized.startsWith("http://localhost")
                || normalized.startsWith("http://[::1]");
    }

    /**
     * Compares the track code with the default locale's language by prefix. For example, a device
     * language of "en" matches "eng" and "en", and "ja" matches "ja" but not "jpn".
     */
    private boolean isLocalePreferredAudio(String language) {
        String appLanguage = Locale.getDefault().getLanguage();
        if (TextUtils.isEmpty(appLanguage)) {
            return false;
        }
        return language.startsWith(appLanguage.toLowerCase(Locale.US));
    }

    /**
     * Treats a track as undesirable when its index is out of range, it is not audio, its language
     * is "und" in any case, or its inline info mentions none, commentary or description.
     */
    private boolean isAudioTrackUndesirable(IjkTrackInfo[] trackInfo, int trackIndex) {
        if (trackIndex < 0 || trackIndex >= trackInfo.length) {
            return true;
        }
        IjkTrackInfo info = trackInfo[trackIndex];
        if (info.getTrackType() != IjkTrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
            return true;
        }
        String language = info.getLanguage();
        String inlineInfo = info.getInfoInline();
        if ("und".equalsIgnoreCase(language)) {
            return true;
        }
        if (inlineInfo != null) {
            String lower = inlineInfo.toLowerCase();
            if (lower.contains("none") || lower.contains("commentary") || lower.contains("description")) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the key's explicit port equals P2PClass.port. A missing port gives -1 and fails
     * the > 0 check.
     */
    private boolean isP2PProxySource(String lowerSourceKey) {
        try {
            Uri uri = Uri.parse(lowerSourceKey);
            if (uri != null && uri.getPort() > 0 && uri.getPort() == P2PClass.port) {
                return true;
            }
        } catch (Exception ignore) {
        }
        return false;
    }

    /**
     * Both arguments must be non-null and lowercased; the callers pass "" for missing values.
     * Cantonese codes and labels count as Chinese here, and resolveAudioLanguageLabel separates
     * them afterwards.
     */
    private boolean isPreferredChineseAudio(String language, String inlineInfo) {
        return language.startsWith("zh")
                || language.startsWith("chi")
                || language.startsWith("zho")
                || language.startsWith("cmn")
                || language.startsWith("yue")
                || inlineInfo.contains("国语")
                || inlineInfo.contains("中文")
                || inlineInfo.contains("普通话")
                || inlineInfo.contains("粤语");
    }

    /**
     * Returns a display label, or an empty string when no known language matches, in which case
     * buildAudioTrackName uses the numbered fallback.
     */
    private String resolveAudioLanguageLabel(String language, String inlineInfo) {
        if (isPreferredChineseAudio(language, inlineInfo)) {
            if (!inlineInfo.contains("粤语") && !language.startsWith("yue")) {
                return "国语";
            }
            return "粤语";
        }
        if ("eng".equals(language) || "en".equals(language) || inlineInfo.contains("english")) {
            return "英语";
        }
        if ("jpn".equals(language) || "ja".equals(language) || inlineInfo.contains("japanese")) {
            return "日语";
        }
        if ("kor".equals(language) || "ko".equals(language) || inlineInfo.contains("korean")) {
            return "韩语";
        }
        return "";
    }

    /**
     * Before reporting, the listener checks whether the error allows the single decoder fallback;
     * only if it does not is the state set to error and a message chosen by error code. It returns
     * true in both cases, which marks the error as handled for the native player.
     */
    private final IMediaPlayer.OnErrorListener mErrorListener =
            new IMediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(IMediaPlayer mp, int what, int extra) {
                    // Only -1010, -1007 and 1 qualify, and only while hardware decoding is
                    // preferred and no retry has run yet for this source.
                    if (shouldFallbackToSoftwareDecode(what)) {
                        PLog.w(TAG, "retry with software decode, error = " + what + "," + extra);
                        retryWithSoftwareDecode();
                        return true;
                    }
                    String err = "出错了！";
                    switch (what) {
                        case -1010:
                            err = "播放器不支持该视频";
                            break;
                        case -1007:
                            err = "码流出错";
                            break;
                        case -1004:
                            err = "文件或网络出错";
                            break;
                        case -110:
                            err = "超时";
                            break;
                        case 1:
                            err = "未知错误";
                            break;
                        case 100:
                            err = "服务器出错";
                            break;
                        case 200:
                            err = "文件出错";
                            break;
                        case -10000:
                            err = "未知异常";
                            break;
                    }
                    // mTargetState is set to error as well, so a pending onPrepared or retry does
                    // not bring back an earlier request.
                    updateStatus(-1);
                    mTargetState = -1;
                    Bundle bundle = BundlePool.obtain();
                    bundle.putString("string_data", err);
                    submitErrorEvent(-88011, bundle);
                    return true;
                }
            };

    /**
     * Bound to the main looper, so the posted track-selection, fallback and retry runnables all
     * run on the UI thread. Message 0 sends a speed event and posts itself again every 400 ms.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                Bundle bundle = BundlePool.obtain();
                bundle.putString("string_data", Utils.getSpeedSize(mMediaPlayer.getTcpSpeed()) + "/s");
                submitPlayerEvent(-99012, bundle);
                sendEmptyMessageDelayed(0, 400);
            }
        }
    };

    /**
     * Sets the prepared state, reports the video size, then applies the pending seek and the
     * pending target state, in that order. It posts four track-selection passes, because the track
     * metadata may only fill in after playback starts.
     */
    IMediaPlayer.OnPreparedListener mPreparedListener = new IMediaPlayer.OnPreparedListener() {

        @Override
        public void onPrepared(IMediaPlayer mp) {
            updateStatus(2);

            mVideoWidth = mp.getVideoWidth();
            mVideoHeight = mp.getVideoHeight();
            Bundle bundle = BundlePool.obtain();
            bundle.putInt("int_arg1", mVideoWidth);
            bundle.putInt("int_arg2", mVideoHeight);
            submitPlayerEvent(-99018, bundle);

            // Seeking before start() means playback starts from the resume position instead of
            // showing the first frame.
            int pos = startSeekPos;
            if (pos != 0) {
                // if setStartPos != 0，seek to the position
                mMediaPlayer.seekTo(pos);
                startSeekPos = 0;
            }

            // A target of 5 (stop) or 0 (reset) set during preparation means the caller no longer
            // wants this source, so the player is reset instead of started.
            if (mTargetState == 3) {
                start();
            } else if (mTargetState == 4) {
                pause();
            } else if (mTargetState == 5
                    || mTargetState == 0) {
                reset();
            }
            // These four posts use up 4 of the 8 allowed passes; the info callbacks can use the
            // rest.
            scheduleAudioTrackSelection(350);
            scheduleAudioTrackSelection(1200);
            scheduleAudioTrackSelection(3200);
            scheduleAudioTrackSelection(5200);
        }
    };

    /**
     * Reads the size from the player rather than the arguments, and forwards the sample aspect
     * ratio so the view can correct pixel shape.
     */
    IMediaPlayer.OnVideoSizeChangedListener mSizeChangedListener = new IMediaPlayer.OnVideoSizeChangedListener() {

        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sar_num, int sar_den) {
            mVideoWidth = mp.getVideoWidth();
            mVideoHeight = mp.getVideoHeight();

            Bundle bundle = BundlePool.obtain();
            bundle.putInt("int_arg1", mVideoWidth);
            bundle.putInt("int_arg2", mVideoHeight);
            bundle.putInt("int_arg3", sar_num);
            bundle.putInt("int_arg4", sar_den);
            submitPlayerEvent(-99017, bundle);
        }
    };

    /**
     * Records completion as both the status and the target, so getCurrentPosition, seekTo and
     * start still accept the completed state.
     */
    private final IMediaPlayer.OnCompletionListener mCompletionListener =
            new IMediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(IMediaPlayer mp) {
                    updateStatus(6);
                    mTargetState = 6;

                    submitPlayerEvent(-99016, null);
                }
            };

    /**
     * Turns native info codes into playerbase events and returns true for every code, including
     * unlisted ones.
     */
    private final IMediaPlayer.OnInfoListener mInfoListener =
            new IMediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(IMediaPlayer mediaPlayer, int what, int extra) {
                    switch (what) {
                        // Video rendering has started: any leftover start position is dropped, a
                        // track pass is queued, and a silent-audio check is armed for 2.6 seconds
                        // later.
                        case 3:
                            startSeekPos = 0;
                            submitPlayerEvent(-99015, null);
                            scheduleAudioTrackSelection(900);
                            scheduleSilentAudioFallback(2600);
                            return true;
                        case 10009:
                            submitPlayerEvent(-99023, null);
                            return true;
                        // 701 and 702 mark the start and end of buffering; after buffering ends
                        // the tracks are checked again.
                        case 701:
                            submitPlayerEvent(-99010, null);
                            return true;
                        case 702:
                            submitPlayerEvent(-99011, null);
                            scheduleAudioTrackSelection(700);
                            return true;
                        case 800:
                            submitPlayerEvent(-99025, null);
                            return true;
                        case 801:
                            submitPlayerEvent(-99026, null);
                            return true;
                        case 802:
                            submitPlayerEvent(-99027, null);
                            return true;
                        case 900:
                            submitPlayerEvent(-99028, null);
                            return true;
                        case 901:
                            submitPlayerEvent(-99029, null);
                            return true;
                        case 902:
                            submitPlayerEvent(-99030, null);
                            return true;
                        case 10001:
                            Bundle bundle = BundlePool.obtain();
                            bundle.putInt("int_data", extra);
                            submitPlayerEvent(-99020, bundle);
                            return true;
                        // After audio rendering starts, the silent-audio check is armed only for
                        // sources that allow automatic selection, because the fallback itself
                        // returns early for local media proxies.
                        case 10002:
                            audioRenderingStarted = true;
                            submitPlayerEvent(-99021, null);
                            scheduleAudioTrackSelection(900);
                            if (shouldAutoSelectAudioTrack()) {
                                scheduleSilentAudioFallback(3600);
                            }
                            return true;
                        // This also marks audio as started, which stops an initial pick in
                        // handleAudioTrackSelection and can skip the fallback's second stage.
                        case 10003:
                            audioRenderingStarted = true;
                            submitPlayerEvent(-99022, null);
                            return true;
                        default:
                            return true;
                    }
                }
            };

    /**
     * Completes the seek reported by seekTo, which sends its own event when the seek is issued.
     */
    private final IMediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener =
            new IMediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(IMediaPlayer mediaPlayer) {
                    submitPlayerEvent(-99014, null);
                }
            };

    /**
     * Registered so the player has a timed-text listener; the handler does nothing with the text.
     */
    IMediaPlayer.OnTimedTextListener ijkPlayTimedTextListener = (mp, text) -> ignoreTimedText(mp, text);

    private static void ignoreTimedText(IMediaPlayer mediaPlayer, IjkTimedText ijkTimedText) {
        // IJKPlayer 目前版本不支持timed_text，这里忽略外挂字幕处理逻辑。
    }

    private final IMediaPlayer.OnBufferingUpdateListener
            mBufferingUpdateListener = (iMediaPlayer, percent) -> {
    };

    private NetworkSpeedMonitor util;

    /**
     * Prefers the player's own TCP read speed, formatted per second; when that is 0 or there is no
     * player, it uses the device-wide monitor, creating one if needed.
     */
    private String refreshNetSpeed() {
        if (mMediaPlayer != null) {
            long tcpSpeed = mMediaPlayer.getTcpSpeed();
            if (tcpSpeed > 0) {
                return Utils.getSpeedSize(tcpSpeed) + "/s";
            }
        }
        if (util == null) {
            util = new NetworkSpeedMonitor();
        }
        return util.getNetworkSpeed(mAppContext);
    }

    /**
     * Receives the interval ticks. RxJava's interval runs on its computation scheduler by default,
     * so onNext sends the speed event off the main thread.
     */
    private final Observer<Long> longObserver = new Observer<Long>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {

        }

        @Override
        public void onNext(Long aLong) {
            Bundle bundle = BundlePool.obtain();
            bundle.putString("string_data", refreshNetSpeed());
            submitPlayerEvent(-99012, bundle);
        }
    };

    @Override
    public int getAudioSessionId() {
        if (available()) {
            return mMediaPlayer.getAudioSessionId();
        } else {
            return 0;
        }
    }

    @Override
    public int getCurrentPosition() {
        // Positions are read only in the prepared, started, paused or completed states; in any
        // other state, such as during preparation or after an error, the result is 0.
        if (available() && (getState() == 2
                || getState() == 3
                || getState() == 4
                || getState() == 6)) {
            return (int) mMediaPlayer.getCurrentPosition();
        } else {
            return 0;
        }
    }

    @Override
    public int getDuration() {
        // Excludes only the error, idle and initialized states, so a stopped player still reports
        // its duration.
        if (available() && (getState() != -1
                && getState() != 1
                && getState() != 0)) {
            return (int) mMediaPlayer.getDuration();
        } else {
            return 0;
        }
    }

    @Override
    public int getVideoHeight() {
        if (available()) {
            return mMediaPlayer.getVideoHeight();
        } else {
            return 0;
        }
    }

    @Override
    public int getVideoWidth() {
        if (available()) {
            return mMediaPlayer.getVideoWidth();
        } else {
            return 0;
        }
    }

    @Override
    public boolean isPlaying() {
        // The error state is filtered out, so the native player is not asked after a failure.
        if (available() && getState() != -1) {
            return mMediaPlayer.isPlaying();
        } else {
            return false;
        }
    }

    @Override
    public void pause() {
        try {
            if (available()) {
                mMediaPlayer.pause();
                updateStatus(4);
                submitPlayerEvent(-99005, null);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The pause request is stored even when no player exists or the call throws, so a later
        // onPrepared keeps playback paused.
        mTargetState = 4;
    }

    /**
     * Cancels pending track work and drops the cached tracks before the native reset, so a delayed
     * pass cannot query the player after its tracks are gone.
     */
    @Override
    public void reset() {
        if (available()) {
            cancelPendingAudioTrackSelection();
            cancelSilentAudioFallback();
            cachedAudioTrackOptions.clear();
            audioTrackReadyNotified = false;
            mMediaPlayer.reset();
            updateStatus(0);
            submitPlayerEvent(-99008, null);
        }
        mTargetState = 0;
    }

    /**
     * Resumes only from the paused state, but always records started as the target.
     */
    @Override
    public void resume() {
        try {
            if (available() && getState() == 4) {
                mMediaPlayer.start();
                updateStatus(3);
                submitPlayerEvent(-99006, null);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        mTargetState = 3;
    }

    /**
     * Ignored outside the prepared, started, paused and completed states; the event carries the
     * requested millisecond target.
     */
    @Override
    public void seekTo(int msec) {
        if (available() && (getState() == 2
                || getState() == 3
                || getState() == 4
                || getState() == 6)) {
            mMediaPlayer.seekTo(msec);
            Bundle bundle = BundlePool.obtain();
            bundle.putInt("int_data", msec);
            submitPlayerEvent(-99013, bundle);
        }
    }

    /**
     * Clears every per-source flag and counter, and marks this instance as the active player for
     * the static helpers, before openVideo sends the new events. A null source changes nothing.
     */
    @Override
    public void setDataSource(DataSource dataSource) {
        if (dataSource != null) {
            currentDataSource = dataSource;
            preferHardwareDecode = shouldPreferHardwareDecode();
            codecFallbackRetried = false;
            audioTrackSelectionAttempts = 0;
            silentAudioFallbackAttempts = 0;
            audioRenderingStarted = false;
            lastAutoSelectedAudioTrack = Integer.MIN_VALUE;
            userSelectedAudioTrack = false;
            cachedAudioTrackOptions.clear();
            audioTrackReadyNotified = false;
            // A new WeakReference is stored each time, so the last player given a source is the
            // one the static helpers use.
            activePlayerRef = new WeakReference<>(this);
            openVideo(dataSource);
        }
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        try {
            if (available()) {
                mMediaPlayer.setDisplay(holder);
                submitPlayerEvent(-99002, null);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Passes the speed through CommonUtils.clampSpeed before applying it.
     */
    @Override
    public void setSpeed(float speed) {
        if (available()) {
            mMediaPlayer.setSpeed(CommonUtils.clampSpeed(mAppContext, speed));
        }
    }

    @Override
    public void setSurface(Surface surface) {
        try {
            if (available()) {
                mMediaPlayer.setSurface(surface);
                submitPlayerEvent(-99003, null);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        if (available()) {
            mMediaPlayer.setVolume(leftVolume, rightVolume);
        }
    }

    /**
     * Starts only from prepared, paused or completed; if called earlier, the stored target of 3
     * makes onPrepared start playback.
     */
    @Override
    public void start() {
        if (available() && (getState() == 2
                || getState() == 4
                || getState() == 6)) {
            mMediaPlayer.start();
            updateStatus(3);
            submitPlayerEvent(-99004, null);
        }
        mTargetState = 3;
    }

    /**
     * A positive position is stored for onPrepared to seek to. If the player is already prepared,
     * start() runs straight away and the stored position waits for the next preparation or for the
     * video-rendering info.
     */
    @Override
    public void start(int msec) {
        if (msec > 0) {
            startSeekPos = msec;
        }
        if (available()) {
            start();
        }
    }

    /**
     * Stops only a player in an active state, but always records stopped as the target, so
     * onPrepared resets a player that is still preparing.
     */
    @Override
    public void stop() {
        if (available() && (getState() == 2
                || getState() == 3
                || getState() == 4
                || getState() == 6)) {
            mMediaPlayer.stop();
            updateStatus(5);
            submitPlayerEvent(-99007, null);
        }
        mTargetState = 5;
    }

    /**
     * Reuses the existing native player after stop, reset and detaching its listeners, or creates
     * one if there is none. It then attaches the listeners, applies the source options, sets the
     * data source and starts asynchronous preparation. Any exception puts the player in the error
     * state.
     */
    private void openVideo(DataSource dataSource) {
        try {
            if (mMediaPlayer == null) {
                mMediaPlayer = createPlayer(preferHardwareDecode);
            } else {
                // stop and reset set mTargetState to 5 and then 0, so callers that want to keep a
                // target, like the retry, must save it before calling openVideo.
                stop();
                reset();
                resetListener();
            }

            mMediaPlayer.setOnPreparedListener(mPreparedListener);
            mMediaPlayer.setOnVideoSizeChangedListener(mSizeChangedListener);
            mMediaPlayer.setOnCompletionListener(mCompletionListener);
            mMediaPlayer.setOnErrorListener(mErrorListener);
            mMediaPlayer.setOnInfoListener(mInfoListener);
            mMediaPlayer.setOnSeekCompleteListener(mOnSeekCompleteListener);
            mMediaPlayer.setOnBufferingUpdateListener(mBufferingUpdateListener);
            mMediaPlayer.setOnTimedTextListener(ijkPlayTimedTextListener);
            updateStatus(1);
            if (dataSource.getTimedTextSource() != null) {
                //ijk player not support timed text.
                PLog.e(TAG, "ijkplayer not support timed text !");
            }

            Context context = AppContextAttach.getApplicationContext();
            String data = dataSource.getData();
            Uri uri = dataSource.getUri();
            String assetPath = dataSource.getAssetsPath();
            // Copies the headers so that removing User-Agent below does not change the
            // DataSource's own map.
            Map<String, String> headers = dataSource.getExtra() == null ? null : new HashMap<>(dataSource.getExtra());
            int rawId = dataSource.getRawId();
            Uri uriParsed = null;
            // The data string wins over the Uri when both are set, the same rule buildSourceKey
            // uses.
            if (!TextUtils.isEmpty(data)) {
                uriParsed = Uri.parse(data);
            } else {
                if (uri != null) {
                    uriParsed = uri;
                }
            }
            // The key is stored before the options are chosen, because the source checks and the
            // later track passes all read currentSourceKey.
            currentSourceKey = buildSourceKey(data, uriParsed);
            applySourceOptions(mMediaPlayer, currentSourceKey);
            // Sets the allowed protocol list in option category 1, so hooked, segmented and local
            // proxy URLs are accepted alongside plain http and file.
            mMediaPlayer.setOption(1, "protocol_whitelist", "ijkio,ffio,async,cache,crypto,file,http,https,ijkhttphook,ijkinject,ijklivehook,ijklongurl,ijksegment,ijktcphook,pipe,rtp,tcp,tls,udp,ijkurlhook,data,concat,subfile,ffconcat");

            if (uriParsed != null) {
                // android.resource URIs go through RawDataSourceProvider; a URI without a scheme
                // does not. Every other URI is opened directly with the header options.
                if (TextUtils.isEmpty(uriParsed.getScheme()) || !uriParsed.getScheme().equals("android.resource")) {
                    // User-Agent goes into its own option; every other header becomes one "Key:
                    // value\r\n" line. For example, a Referer r and Cookie c give "Referer:
                    // r\r\nCookie: c\r\n", in HashMap order, and an empty value leaves "Key:
                    // \r\n".
                    if (headers != null && !headers.isEmpty()) {
                        String ua = headers.get("User-Agent");
                        if (!TextUtils.isEmpty(ua)) {
                            mMediaPlayer.setOption(1, "user_agent", ua);
                            headers.remove("User-Agent");
                        }
                        if (headers.size() > 0) {
                            StringBuilder sb = new StringBuilder();
                            for (Map.Entry<String, String> value : headers.entrySet()) {
                                sb.append(value.getKey());
                                sb.append(": ");
                                String headerValue = value.getValue();
                                if (!TextUtils.isEmpty(headerValue)) {
                                    sb.append(headerValue);
                                }
                                sb.append("\r\n");
                            }
                            if (sb.length() > 0) {
                                mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "headers", sb.toString());
                            }
                        }
                    }
                    // Headers are set as options before setDataSource, so the first request
                    // already carries them.
                    mMediaPlayer.setDataSource(context, uriParsed);
                } else {
                    mMediaPlayer.setDataSource(RawDataSourceProvider.create(context, uriParsed));
                }
            } else {
                // With no data or Uri, an asset path is not loaded; a positive raw resource id is
                // turned into a raw Uri and read through RawDataSourceProvider.
                if (!TextUtils.isEmpty(assetPath)) {
                    //ijkPlayer can not support asset.
                } else if (rawId > 0) {
                    Uri rawUri = DataSource.buildRawPath(context.getPackageName(), rawId);
                    mMediaPlayer.setDataSource(RawDataSourceProvider.create(context, rawUri));
                }
            }
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mMediaPlayer.setScreenOnWhilePlaying(true);
            // Preparation finishes later on the prepared listener; the -99001 event below is sent
            // before that happens.
            mMediaPlayer.prepareAsync();
            mMediaPlayer.setLooping(isLooping());
            Bundle bundle = BundlePool.obtain();
            bundle.putSerializable("serializable_data", dataSource);
            submitPlayerEvent(-99001, bundle);
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any failure while setting up marks the error state and target and sends error event
            // -88015 instead of throwing to the caller.
            updateStatus(-1);
            mTargetState = -1;
            submitErrorEvent(-88015, null);
        }
    }

    /**
     * Cancels the delayed track work and detaches the main callbacks, so a player being reused or
     * released does not deliver events for the old source.
     */
    private void resetListener() {
        if (mMediaPlayer == null) return;

        cancelPendingAudioTrackSelection();
        cancelSilentAudioFallback();

        mMediaPlayer.setOnPreparedListener(null);
        mMediaPlayer.setOnVideoSizeChangedListener(null);
        mMediaPlayer.setOnCompletionListener(null);
        mMediaPlayer.setOnErrorListener(null);
        mMediaPlayer.setOnInfoListener(null);
        mMediaPlayer.setOnBufferingUpdateListener(null);
    }

    /**
     * Marks the fallback as used and turns off the hardware preference, then reopens the same
     * source on the main handler. That defers the reopen until the error callback has returned.
     */
    private void retryWithSoftwareDecode() {
        if (currentDataSource == null) {
            return;
        }
        codecFallbackRetried = true;
        preferHardwareDecode = false;
        mHandler.post(() -> {
            // openVideo resets the target to 0 through stop and reset, so the earlier target is
            // saved and restored unless the reopen itself failed into the error state.
            int targetState = mTargetState;
            openVideo(currentDataSource);
            if (getState() != -1) {
                mTargetState = targetState;
            }
        });
    }

    /**
     * Sends event -122 once per source. The event is posted, so it is delivered after the current
     * track pass has finished.
     */
    private void notifyAudioTracksReadyOnce() {
        if (audioTrackReadyNotified) {
            return;
        }
        audioTrackReadyNotified = true;
        mHandler.post(() -> submitPlayerEvent(-122, null));
    }

    /**
     * Allows up to 8 posts per source. Each call adds a separate delayed post of the same
     * Runnable, so several passes can be pending at once, and removeCallbacks cancels all of them.
     */
    private void scheduleAudioTrackSelection(long delayMillis) {
        if (mMediaPlayer == null) {
            return;
        }
        if (audioTrackSelectionAttempts < 8) {
            audioTrackSelectionAttempts++;
            mHandler.postDelayed(audioTrackSelectionRunnable, delayMillis);
        }
    }

    /**
     * Unlike the selection pass, only one fallback check is pending at a time: a new schedule
     * replaces the old one. Nothing is scheduled after two fallback switches.
     */
    private void scheduleSilentAudioFallback(long delayMillis) {
        if (mMediaPlayer == null || silentAudioFallbackAttempts >= 2) {
            return;
        }
        mHandler.removeCallbacks(silentAudioFallbackRunnable);
        mHandler.postDelayed(silentAudioFallbackRunnable, delayMillis);
    }

    /**
     * Convenience overload that rebuilds the audio index list and the policy from the track array
     * before scoring.
     */
    private int scoreAudioTrack(IjkTrackInfo[] trackInfo, int trackIndex) {
        return scoreAudioTrack(trackInfo, trackIndex, buildTrackPickPolicy(trackInfo, collectAudioTrackIndices(trackInfo)));
    }

    /**
     * Adds up language, layout and label points. Out-of-range or non-audio indices get
     * Integer.MIN_VALUE, so a missing current track loses to any real one. For example, "chi" with
     * "stereo aac" scores 120 + 15 + 10 = 145, and "eng" with "ac3" scores 20 + 10 = 30 when the
     * device language is not English.
     */
    private int scoreAudioTrack(IjkTrackInfo[] trackInfo, int trackIndex, TrackPickPolicy trackPickPolicy) {
        if (trackIndex < 0 || trackIndex >= trackInfo.length) {
            return Integer.MIN_VALUE;
        }
        IjkTrackInfo info = trackInfo[trackIndex];
        if (info.getTrackType() != IjkTrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
            return Integer.MIN_VALUE;
        }
        String language = info.getLanguage();
        String inlineInfo = info.getInfoInline();
        String normalizedLanguage = language == null ? "" : language.toLowerCase(Locale.US);
        String normalizedInlineInfo = inlineInfo == null ? "" : inlineInfo.toLowerCase(Locale.US);
        int score = 0;

        // The language checks run in order and only the first match counts: empty -20, "und" -35,
        // Chinese +120, device language +90, English +20.
        if (TextUtils.isEmpty(normalizedLanguage)) {
            score -= 20;
        } else if ("und".equals(normalizedLanguage)) {
            score -= 35;
        } else if (isPreferredChineseAudio(normalizedLanguage, normalizedInlineInfo)) {
            score += 120;
        } else if (isLocalePreferredAudio(normalizedLanguage)) {
            score += 90;
        } else if ("eng".equals(normalizedLanguage) || "en".equals(normalizedLanguage)) {
            score += 20;
        }

        // Label bonuses add up, so "main stereo 5.1 aac" gets 15 + 10 once per group, not once per
        // word.
        if (normalizedInlineInfo.contains("main") || normalizedInlineInfo.contains("stereo")) {
            score += 15;
        }
        if (normalizedInlineInfo.contains("5.1") || normalizedInlineInfo.contains("aac") || normalizedInlineInfo.contains("ac3")) {
            score += 10;
        }
        // Commentary, description or silent labels lose 80, which keeps them below any ordinary
        // Chinese or local-language track.
        if (normalizedInlineInfo.contains("commentary")
                || normalizedInlineInfo.contains("description")
                || normalizedInlineInfo.contains("descriptive")
                || normalizedInlineInfo.contains("narration")
                || normalizedInlineInfo.contains("none")
                || normalizedInlineInfo.contains("silent")) {
            score -= 80;
        }
        // The later-unknown bonus applies only to empty or "und" languages. For example, with
        // three "und" tracks the scores are -35, -10 and 50 (25 × 2 + 35 on the last).
        if (trackPickPolicy != null && trackPickPolicy.preferLaterUnknownTrack && isUnknownLanguage(normalizedLanguage)) {
            int indexInAudioTracks = trackPickPolicy.indexOfAudioTrack(trackIndex);
            if (indexInAudioTracks >= 0) {
                score += UNKNOWN_AUDIO_LATER_TRACK_BONUS * indexInAudioTracks;
                if (indexInAudioTracks == trackPickPolicy.audioTrackCount - 1) {
                    score += UNKNOWN_AUDIO_LAST_TRACK_BONUS;
                }
            }
        }
        return score;
    }

    /**
     * Selects the track and records it as the last automatic choice. A manual selection also sets
     * the user flag and cancels pending automatic work, so later passes leave the user's choice
     * alone. Returns false for a missing player, a negative index or an exception, which is logged
     * and reported.
     */
    private boolean selectAudioTrackSafely(int trackIndex, boolean manualSelection) {
        try {
            if (mMediaPlayer != null && trackIndex >= 0) {
                mMediaPlayer.selectTrack(trackIndex);
                lastAutoSelectedAudioTrack = trackIndex;
                if (manualSelection) {
                    userSelectedAudioTrack = true;
                    cancelPendingAudioTrackSelection();
                    cancelSilentAudioFallback();
                }
                return true;
            }
        } catch (Exception e) {
            PLog.e(TAG, "select audio track failed: " + e.getMessage());
            CrashReporter.reportHandledError(mAppContext, "player_audio_track",
                    "Android.IjkPlayer.selectAudioTrack", "切换音轨失败", e);
        }
        return false;
    }

    /**
     * Loopback media proxies, apart from port 8894, keep whatever track the player chose; the
     * checks for switching and silent fallback read this flag.
     */
    private boolean shouldAutoSelectAudioTrack() {
        return !isLocalMediaProxySource(currentSourceKey);
    }

    /**
     * The fallback applies once per source, only while hardware decoding is preferred, and only
     * for codes -1010, -1007 and 1.
     */
    private boolean shouldFallbackToSoftwareDecode(int what) {
        if (!preferHardwareDecode || codecFallbackRetried || currentDataSource == null) {
            return false;
        }
        return what == -1010 || what == -1007 || what == 1;
    }

    /**
     * Hardware decoding is the default when settings are not loaded; only the software mode value
     * 2 turns it off.
     */
    private boolean shouldPreferHardwareDecode() {
        if (App.userSettings == null) {
            return true;
        }
        return App.userSettings.ijkDecodeMode != DECODE_MODE_SOFTWARE;
    }

    private boolean shouldUseStableProbe(String lowerSourceKey) {
        String normalized = lowerSourceKey == null ? "" : lowerSourceKey.toLowerCase();
        if (TextUtils.isEmpty(normalized)) {
            return true;
        }
        if (hasStableStreamingHint(normalized)) {
            return true;
        }
        return !normalized.startsWith("http://")
                && !normalized.startsWith("https://")
                && !normalized.contains(".mp4")
                && !normalized.contains(".flv")
                && !normalized.contains(".mkv")
                && !normalized.contains(".avi")
                && !normalized.contains(".mov")
                && !normalized.contains(".mp3")
                && !normalized.contains(".aac")
                && !normalized.contains(".wav");
    }

    /**
     * Runs a few seconds after rendering starts. It first tries the best-scoring track if it was
     * not the last automatic choice; failing that, it takes the next alternative from
     * findNextFallbackAudioTrack. Each switch counts one attempt and schedules another check, up
     * to two switches per source.
     */
    private void tryFallbackAudioTrackForSilentPlayback() {
        if (mMediaPlayer == null || userSelectedAudioTrack || silentAudioFallbackAttempts >= 2 || !shouldAutoSelectAudioTrack()) {
            return;
        }
        try {
            IjkTrackInfo[] trackInfo = mMediaPlayer.getTrackInfo();
            if (trackInfo == null || trackInfo.length == 0) {
                return;
            }

            List<Integer> audioTrackIndices = collectAudioTrackIndices(trackInfo);
            updateCachedAudioTrackOptions(trackInfo, audioTrackIndices);
            if (audioTrackIndices.size() < 2) {
                return;
            }

            // Reaching this line proves there are at least two tracks, so the UI is notified even
            // if no switch follows.
            notifyAudioTracksReadyOnce();
            int currentTrack = mMediaPlayer.getSelectedTrack(IjkTrackInfo.MEDIA_TRACK_TYPE_AUDIO);
            TrackPickPolicy trackPickPolicy = buildTrackPickPolicy(trackInfo, audioTrackIndices);
            // The best track is skipped if it is already current or was the last automatic choice,
            // so the same switch is not repeated.
            int firstFallbackTrack = pickBestAudioTrack(trackInfo, audioTrackIndices, trackPickPolicy);
            if (firstFallbackTrack >= 0
                    && firstFallbackTrack != currentTrack
                    && firstFallbackTrack != lastAutoSelectedAudioTrack) {
                int currentScore = scoreAudioTrack(trackInfo, currentTrack, trackPickPolicy);
                int firstFallbackScore = scoreAudioTrack(trackInfo, firstFallbackTrack, trackPickPolicy);
                // Outside the later-unknown policy the best track needs the usual 15-point lead;
                // under that policy any different best track is tried.
                if (firstFallbackScore >= currentScore + AUDIO_TRACK_SWITCH_SCORE_GAP
                        || trackPickPolicy.preferLaterUnknownTrack) {
                    silentAudioFallbackAttempts++;
                    selectAudioTrackSafely(firstFallbackTrack, false);
                    lastAutoSelectedAudioTrack = firstFallbackTrack;
                    scheduleSilentAudioFallback(2200);
                    return;
                }
            }

            // With the later-unknown policy and audio already rendering, the first stage is as far
            // as it goes; in every other case the next-best or rotated track is tried.
            if (!audioRenderingStarted || !trackPickPolicy.preferLaterUnknownTrack) {
                int nextFallback = findNextFallbackAudioTrack(trackInfo, audioTrackIndices, currentTrack);
                if (nextFallback >= 0 && nextFallback != currentTrack) {
                    silentAudioFallbackAttempts++;
                    selectAudioTrackSafely(nextFallback, false);
                    lastAutoSelectedAudioTrack = nextFallback;
                    scheduleSilentAudioFallback(2200);
                    return;
                }
            }
        } catch (Exception e) {
            PLog.e(TAG, "Error during silent audio fallback: " + e.getMessage());
        }
    }

    /**
     * Rebuilds the option list, numbering display entries from 1 in track order and marking the
     * selected one. The cache is replaced only when at least two valid options result, so a
     * partial read never shrinks a good cached list.
     */
    private void updateCachedAudioTrackOptions(IjkTrackInfo[] trackInfo, List<Integer> audioTrackIndices) {
        if (trackInfo == null || audioTrackIndices == null || audioTrackIndices.size() <= 1) {
            return;
        }
        int selected = getSelectedAudioTrackSafely();
        List<AudioTrackOption> options = new ArrayList<>();
        int displayIndex = 1;
        for (Integer trackIndex : audioTrackIndices) {
            if (trackIndex == null || trackIndex < 0 || trackIndex >= trackInfo.length) {
                continue;
            }
            IjkTrackInfo info = trackInfo[trackIndex];
            if (info == null || info.getTrackType() != IjkTrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                continue;
            }
            options.add(new AudioTrackOption(trackIndex, displayIndex, buildAudioTrackName(info, displayIndex), trackIndex == selected));
            displayIndex++;
        }
        if (options.size() > 1) {
            cachedAudioTrackOptions.clear();
            cachedAudioTrackOptions.addAll(options);
        }
    }

    /**
     * Returns an empty list when there is no player or it is in the error or idle state. Otherwise
     * it reads the live tracks and refreshes the cache; when fewer than two live tracks are found,
     * it falls back to the cached list.
     */
    private List<AudioTrackOption> getAudioTrackOptions() {
        List<AudioTrackOption> options = new ArrayList<>();
        try {
            if (mMediaPlayer == null || getState() == -1 || getState() == 0) {
                return options;
            }
            IjkTrackInfo[] trackInfo = mMediaPlayer.getTrackInfo();
            if (trackInfo == null || trackInfo.length == 0) {
                return getCachedAudioTrackOptions();
            }
            int selected = getSelectedAudioTrackSafely();
            List<Integer> audioTrackIndices = new ArrayList<>();
            int displayIndex = 1;
            for (int trackIndex = 0; trackIndex < trackInfo.length; trackIndex++) {
                IjkTrackInfo info = trackInfo[trackIndex];
                if (info != null && info.getTrackType() == IjkTrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                    options.add(new AudioTrackOption(trackIndex, displayIndex, buildAudioTrackName(info, displayIndex), trackIndex == selected));
                    audioTrackIndices.add(trackIndex);
                    displayIndex++;
                }
            }
            updateCachedAudioTrackOptions(trackInfo, audioTrackIndices);
        } catch (Exception e) {
            PLog.e(TAG, "get audio tracks failed: " + e.getMessage());
            CrashReporter.reportHandledError(mAppContext, "player_audio_track",
                    "Android.IjkPlayer.getAudioTrackOptions", "获取音轨失败", e);
        }
        // A single track is treated like no choice, so the caller gets either two or more options
        // or the cache result, which is empty when the cache is short too.
        return options.size() <= 1 ? getCachedAudioTrackOptions() : options;
    }

    /**
     * Copies the cached entries with the current selection flag, since AudioTrackOption is
     * immutable and the selection may have changed since caching.
     */
    private List<AudioTrackOption> getCachedAudioTrackOptions() {
        if (cachedAudioTrackOptions.size() <= 1) {
            return new ArrayList<>();
        }
        int selected = getSelectedAudioTrackSafely();
        List<AudioTrackOption> options = new ArrayList<>();
        for (AudioTrackOption option : cachedAudioTrackOptions) {
            options.add(new AudioTrackOption(option.trackIndex, option.displayIndex, option.title,
                    option.trackIndex == selected));
        }
        return options;
    }

    /**
     * Immutable UI entry: trackIndex is the position in the native track array used for
     * selectTrack, and displayIndex is the 1-based number among the audio tracks.
     */
    public static class AudioTrackOption {
        public final int trackIndex;
        public final int displayIndex;
        public final String title;
        public final boolean selected;

        public AudioTrackOption(int trackIndex, int displayIndex, String title, boolean selected) {
            this.trackIndex = trackIndex;
            this.displayIndex = displayIndex;
            this.title = title;
            this.selected = selected;
        }
    }

    /**
     * Points the player's cache2 options at an app cache directory, falling back to a folder on
     * external storage if the cache path is empty. The directory is created if missing. Needs a
     * live player.
     */
    public final void cache(Context context) {
        File cacheDir = AppHelper.getCacheFile(context, "ijk");
        String cachePath = AppHelper.getDirPath(cacheDir);
        if (TextUtils.isEmpty(cachePath)) {
            cachePath = Utils.getNormalSDCardPath(context) + "/ijkplayer/cache";
        }
        File mCacheDir = new File(cachePath);
        if (!mCacheDir.exists()) {
            mCacheDir.mkdirs();
        }
        mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "cache2-dir", cachePath);
        // 200 × 1024 × 1024 = 209,715,200 bytes; the product fits in an int before being widened
        // to long.
        long mCacheSize = 200 * 1024 * 1024;
        mMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "cache2-dir-max-size", mCacheSize);
    }

    /**
     * Stops the speed ticker and pending track work, then releases the native player with its
     * listeners detached. The static active reference is cleared only if it still points to this
     * instance.
     */
    @Override
    public void destroy() {
        longObserver.onCompleted();
        subscribe.unsubscribe();
        cancelPendingAudioTrackSelection();
        cancelSilentAudioFallback();
        cachedAudioTrackOptions.clear();
        audioTrackReadyNotified = false;
        if (available()) {
            updateStatus(-2);
            resetListener();
            mMediaPlayer.release();
            submitPlayerEvent(-99009, null);
        }
        // Clearing only a self-reference leaves a newer player's registration in place when an
        // older instance is destroyed later.
        if (IjkPlayer.activePlayerRef != null && IjkPlayer.activePlayerRef.get() == this) {
            IjkPlayer.activePlayerRef = null;
        }
    }

    public static List<AudioTrackOption> getActiveAudioTracks() {
        return new ArrayList<>();
    }

    /**
     * Returns -1 when no active player remains or the query fails.
     */
    public static int getActiveSelectedAudioTrack() {
        IjkPlayer player = activePlayerRef == null ? null : activePlayerRef.get();
        if (player == null) {
            return -1;
        }
        return player.getSelectedAudioTrackSafely();
    }

    /**
     * Goes through the manual path, so a successful selection stops further automatic switching
     * for the active player.
     */
    public static boolean selectActiveAudioTrack(int trackIndex) {
        IjkPlayer player = activePlayerRef == null ? null : activePlayerRef.get();
        return player != null && player.selectAudioTrackSafely(trackIndex, true);
    }

    // Entry points used by PlayerActionTask.
    public static void runAudioTrackSelection(IjkPlayer player) {
        player.handleAudioTrackSelection();
    }

    public static void runSilentAudioFallback(IjkPlayer player) {
        player.tryFallbackAudioTrackForSilentPlayback();
    }

    /**
     * Sends event -122 straight away, without the once-per-source guard that
     * notifyAudioTracksReadyOnce applies.
     */
    public static void notifyAudioTracksReady(IjkPlayer player) {
        player.submitPlayerEvent(-122, null);
    }

    /**
     * Reopens the stored source without changing the fallback flags that retryWithSoftwareDecode
     * sets.
     */
    public static void runSoftwareDecodeRetry(IjkPlayer player) {
        player.openVideo(player.currentDataSource);
    }

    /**
     * Turns a missing player or a native exception into -1, the same value used for no selection.
     */
    private int getSelectedAudioTrackSafely() {
        try {
            return mMediaPlayer == null ? -1 : mMediaPlayer.getSelectedTrack(IjkTrackInfo.MEDIA_TRACK_TYPE_AUDIO);
        } catch (Exception e) {
            return -1;
        }
    }
}
