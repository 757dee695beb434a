/*
 * Adapts a Media3 ExoPlayer to the playerbase BaseInternalPlayer contract. The framework's play,
 * pause, seek, surface and data-source calls are forwarded to a lazily built ExoPlayer, and the
 * player's listener callbacks are turned back into framework status updates and player or error
 * events. setDataSource resolves the source to a URI, builds a media source that can use HTTP
 * headers, and prepares it. A start request made before the player reaches READY is remembered and
 * replayed from the state listener. Surface, speed and looping settings are cached in fields so
 * that a player created later still receives them. A static weak reference to the instance that
 * last received a data source lets static helpers list, query and switch its audio tracks through
 * packed group/track ids.
 */
package com.galveto.jian.view.video.taurus;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media3.common.AudioAttributes;
import androidx.media3.common.C;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.PlaybackParameters;
import androidx.media3.common.Player;
import androidx.media3.common.TrackSelectionOverride;
import androidx.media3.common.Tracks;
import androidx.media3.common.VideoSize;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.DefaultRenderersFactory;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.source.MediaSource;

import com.galveto.jian.app.App;
import com.galveto.jian.utils.CommonUtils;
import com.galveto.jian.utils.CrashReporter;
import com.kk.taurus.playerbase.config.AppContextAttach;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.BundlePool;
import com.kk.taurus.playerbase.player.BaseInternalPlayer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

@UnstableApi
public class ExoInternalPlayer extends BaseInternalPlayer {

    /**
     * Holds the instance that most recently received a data source. It is held weakly so the
     * static audio-track helpers do not keep a released player alive, and destroy clears it only
     * while it still points at this instance.
     */
    private static WeakReference<ExoInternalPlayer> activePlayerRef;

    public static final int PLAN_ID = 102;

    private final Context appContext = AppContextAttach.getApplicationContext();

    /**
     * Built lazily by createPlayer and set back to null by destroy, so every method that may run
     * first either calls createPlayer or checks for null.
     */
    private ExoPlayer player;

    /**
     * Last bare surface handed in. The setters keep only one of this field and
     * pendingSurfaceHolder, and createPlayer applies it to a newly built player.
     */
    private Surface pendingSurface;

    private SurfaceHolder pendingSurfaceHolder;

    /**
     * Speed after clamping, kept so createPlayer can reapply it to a new player.
     */
    private float speed = 1.0f;

    /**
     * Refreshed from the player on each playback-state change; reset sets it back to 0.
     */
    private int bufferPercentage;

    /**
     * Size from the last onVideoSizeChanged callback; it is 0 until then and again after reset.
     */
    private int videoWidth;

    private int videoHeight;

    /**
     * Becomes true on the first READY for the current source. READY recurs after every rebuffer,
     * so this flag makes the prepared status and event fire once per source.
     */
    private boolean prepared;

    /**
     * Set by start while the player is not ready yet, and consumed by handlePlaybackStateChanged
     * on the first READY.
     */
    private boolean startWhenPrepared;

    /**
     * Set when selectAudioTrackSafely applies an override, and cleared for each new data source.
     */
    private boolean userSelectedAudioTrack;

    /**
     * Returns an empty list when no live player is registered. Otherwise it returns the registered
     * player's supported audio tracks, whose ids can be passed to selectActiveAudioTrack.
     */
    public static List<IjkPlayer.AudioTrackOption> getActiveAudioTracks() {
        ExoInternalPlayer player = activePlayerRef == null ? null : activePlayerRef.get();
        if (player == null) {
            return new ArrayList<>();
        }
        return player.getAudioTrackOptions();
    }

    /**
     * Returns -1 when no player is registered or none of its audio tracks is selected.
     */
    public static int getActiveSelectedAudioTrack() {
        ExoInternalPlayer player = activePlayerRef == null ? null : activePlayerRef.get();
        if (player == null) {
            return -1;
        }
        return player.getSelectedAudioTrackSafely();
    }

    /**
     * The index is a packed audio id as produced by getAudioTrackOptions. The result is false when
     * there is no live player or the id matches no supported track.
     */
    public static boolean selectActiveAudioTrack(int index) {
        ExoInternalPlayer player = activePlayerRef == null ? null : activePlayerRef.get();
        return player != null && player.selectAudioTrackSafely(index);
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public int getBufferPercentage() {
        return bufferPercentage;
    }

    @Override
    public int getCurrentPosition() {
        if (player == null) {
            return 0;
        }
        return toIntPosition(player.getCurrentPosition());
    }

    @Override
    public int getDuration() {
        // The duration is TIME_UNSET until the media reports it, so callers see 0 while it is
        // unknown.
        if (player == null || player.getDuration() == C.TIME_UNSET) {
            return 0;
        }
        return toIntPosition(player.getDuration());
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    @Override
    public void pause() {
        if (player != null) {
            player.pause();
        }
        // The status and event are reported even when no player exists yet.
        updateStatus(4);
        submitPlayerEvent(-99005, null);
    }

    @Override
    public void reset() {
        if (player != null) {
            // Stopping and clearing the media items leaves the ExoPlayer instance reusable. The
            // flags below make the next READY count as a fresh prepare.
            player.stop();
            player.clearMediaItems();
        }
        prepared = false;
        startWhenPrepared = false;
        bufferPercentage = 0;
        videoWidth = 0;
        videoHeight = 0;
        updateStatus(0);
        submitPlayerEvent(-99008, null);
    }

    @Override
    public void resume() {
        // start either plays now or defers until READY, and the resume event is submitted in both
        // cases.
        start();
        submitPlayerEvent(-99006, null);
    }

    @Override
    public void seekTo(int msc) {
        if (player == null) {
            return;
        }
        // Negative targets are clamped to 0 for the player, while the event bundle carries the
        // requested value unchanged.
        player.seekTo(Math.max(0, msc));
        Bundle bundle = BundlePool.obtain();
        bundle.putInt("int_data", msc);
        submitPlayerEvent(-99013, bundle);
    }

    @Override
    public void setDataSource(DataSource dataSource) {
        if (dataSource == null) {
            return;
        }
        // Built first so the media source has a player to attach to, even when setDataSource is
        // the first call.
        createPlayer();
        try {
            // Registers this instance for the static audio-track helpers.
            activePlayerRef = new WeakReference<>(this);
            // Per-source state is cleared so that a start request or track choice from the
            // previous source does not carry over.
            userSelectedAudioTrack = false;
            prepared = false;
            startWhenPrepared = false;
            // The URI is null when the source carries no data string, no Uri and no raw id. That
            // case is reported as an error without touching the player.
            Uri uri = resolveUri(dataSource);
            if (uri == null) {
                updateStatus(-1);
                submitErrorEvent(-88015, null);
                return;
            }
            MediaSource mediaSource = buildMediaSource(uri, dataSource.getExtra());
            player.setMediaSource(mediaSource);
            // prepare is asynchronous. The prepared status comes later from the state listener,
            // once the player reaches READY.
            player.prepare();
            updateStatus(1);
            Bundle bundle = BundlePool.obtain();
            bundle.putSerializable("serializable_data", dataSource);
            submitPlayerEvent(-99001, bundle);
        } catch (Throwable e) {
            updateStatus(-1);
            submitErrorEvent(-88015, null);
        }
    }

    @Override
    public void setDisplay(SurfaceHolder surfaceHolder) {
        // Stored so that a player built later by createPlayer gets this holder. Clearing
        // pendingSurface keeps only the most recent target.
        pendingSurfaceHolder = surfaceHolder;
        pendingSurface = null;
        if (player != null) {
            player.setVideoSurfaceHolder(surfaceHolder);
        }
        submitPlayerEvent(-99002, null);
    }

    @Override
    public void setLooping(boolean looping) {
        // super keeps the flag so createPlayer can read it back through isLooping.
        super.setLooping(looping);
        if (player != null) {
            player.setRepeatMode(looping ? ExoPlayer.REPEAT_MODE_ONE : ExoPlayer.REPEAT_MODE_OFF);
        }
    }

    @Override
    public void setSpeed(float speed) {
        this.speed = CommonUtils.clampSpeed(appContext, speed);
        if (player != null) {
            player.setPlaybackParameters(new PlaybackParameters(this.speed));
        }
    }

    @Override
    public void setSurface(Surface surface) {
        // Works like setDisplay but for a bare Surface. The holder is dropped so that
        // applyPendingSurface picks this surface.
        pendingSurface = surface;
        pendingSurfaceHolder = null;
        if (player != null) {
            player.setVideoSurface(surface);
        }
        submitPlayerEvent(-99003, null);
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        // Creates the player if needed so the volume setting is not lost.
        createPlayer();
        // ExoPlayer has a single volume, so the two channels are averaged and clamped to 0..1. For
        // example, 0.4 and 1.0 give 0.7, and 1.5 and 1.5 give 1.0.
        player.setVolume(Math.max(0f, Math.min(1f, (leftVolume + rightVolume) / 2f)));
    }

    @Override
    public void start() {
        createPlayer();
        // Either condition counts as ready. prepared is set by the state listener, and the direct
        // state check covers a player that is READY before that callback has run.
        if (prepared || player.getPlaybackState() == Player.STATE_READY) {
            player.play();
            updateStatus(3);
            submitPlayerEvent(-99004, null);
        } else {
            // Deferred until the player reports STATE_READY
            startWhenPrepared = true;
        }
    }

    @Override
    public void start(int msc) {
        // If no player exists yet, the seek is skipped and start builds one.
        seekTo(msc);
        start();
    }

    @Override
    public void stop() {
        // Unlike reset, this leaves the media items in the player.
        if (player != null) {
            player.stop();
        }
        prepared = false;
        startWhenPrepared = false;
        updateStatus(5);
        submitPlayerEvent(-99007, null);
    }

    @Override
    public void destroy() {
        if (player != null) {
            // The released player is discarded so a later call rebuilds one through createPlayer.
            player.release();
            player = null;
        }
        // The static registration is cleared only if it still refers to this instance, so
        // destroying an older player does not unregister a newer one.
        if ((activePlayerRef == null ? null : activePlayerRef.get()) == this) {
            activePlayerRef = null;
        }
        pendingSurface = null;
        pendingSurfaceHolder = null;
        updateStatus(-2);
        submitPlayerEvent(-99009, null);
    }

    private void applyPendingSurface() {
        if (player == null) {
            return;
        }
        // A holder takes priority over a bare surface, though the setters leave at most one of
        // them non-null.
        if (pendingSurfaceHolder != null) {
            player.setVideoSurfaceHolder(pendingSurfaceHolder);
        } else if (pendingSurface != null) {
            player.setVideoSurface(pendingSurface);
        }
    }

    private void applyPreferredAudioLanguages() {
        if (player == null) {
            return;
        }
        // LinkedHashSet keeps insertion order, which becomes the order of preference, and drops
        // duplicates. A system language already in the list, such as zh, keeps its earlier place,
        // and a system language of en sits ahead of eng.
        Set<String> languages = new LinkedHashSet<>();
        languages.add("zh");
        languages.add("zho");
        languages.add("chi");
        languages.add("cmn");
        languages.add("yue");
        // The device language goes between the Chinese codes and English, unless it is empty.
        String systemLanguage = Locale.getDefault().getLanguage();
        if (!TextUtils.isEmpty(systemLanguage)) {
            languages.add(systemLanguage);
        }
        languages.add("en");
        languages.add("eng");
        player.setTrackSelectionParameters(
                player.getTrackSelectionParameters()
                        .buildUpon()
                        .setPreferredAudioLanguages(languages.toArray(new String[0]))
                        .build()
        );
    }

    /**
     * Returns at once when a player exists, so every entry point can call it safely more than
     * once.
     */
    private void createPlayer() {
        if (player != null) {
            return;
        }
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(appContext)
                .setEnableDecoderFallback(true);
        // Asynchronous codec queueing is turned off on API level 36 and above, or when
        // App.getPageSize() is at least 16 * 1024.
        if (Build.VERSION.SDK_INT >= 36 || App.getPageSize() >= 16 * 1024L) {
            renderersFactory.forceDisableMediaCodecAsynchronousQueueing();
        }
        player = new ExoPlayer.Builder(appContext, renderersFactory).build();
        // The true flag lets ExoPlayer manage audio focus for this media playback.
        player.setAudioAttributes(
                new AudioAttributes.Builder()
                        .setUsage(C.USAGE_MEDIA)
                        .setContentType(C.AUDIO_CONTENT_TYPE_MOVIE)
                        .build(),
                true
        );
        player.setVolume(1f);
        // Settings cached in fields while no player existed are applied here, because the setters
        // skipped a null player.
        applyPreferredAudioLanguages();
        player.setRepeatMode(isLooping() ? ExoPlayer.REPEAT_MODE_ONE : ExoPlayer.REPEAT_MODE_OFF);
        player.setPlaybackParameters(new PlaybackParameters(speed));
        player.addListener(new Player.Listener() {
            @Override
            public void onPlaybackStateChanged(int playbackState) {
                handlePlaybackStateChanged(playbackState);
            }

            @Override
            public void onVideoSizeChanged(@NonNull VideoSize videoSize) {
                videoWidth = videoSize.width;
                videoHeight = videoSize.height;
                Bundle bundle = BundlePool.obtain();
                bundle.putInt("int_arg1", videoWidth);
                bundle.putInt("int_arg2", videoHeight);
                submitPlayerEvent(-99017, bundle);
            }

            @Override
            public void onRenderedFirstFrame() {
                submitPlayerEvent(-99015, null);
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                // Only the move into playing is reported; pausing is reported by pause itself.
                if (isPlaying) {
                    updateStatus(3);
                    submitPlayerEvent(-99004, null);
                }
            }

            @Override
            public void onPlayerError(@NonNull PlaybackException error) {
                updateStatus(-1);
                Bundle bundle = BundlePool.obtain();
                // The bundle carries a fixed Chinese message meaning playback error, and
                // mapErrorEvent supplies the event code.
                bundle.putString("string_data", "播放出错");
                submitErrorEvent(mapErrorEvent(error), bundle);
            }
        });
        // Runs after the player exists so that a surface set earlier reaches it.
        applyPendingSurface();
    }

    private MediaSource buildMediaSource(@NonNull Uri uri, @Nullable HashMap<String, String> headers) {
        // Connect and read timeouts are 15 seconds each, and redirects between http and https are
        // followed.
        DefaultHttpDataSource.Factory httpFactory = new DefaultHttpDataSource.Factory()
                .setConnectTimeoutMs(15_000)
                .setReadTimeoutMs(15_000)
                .setAllowCrossProtocolRedirects(true);
        if (headers != null && !headers.isEmpty()) {
            // The caller's map is copied so that removing the User-Agent entry does not change it.
            Map<String, String> requestHeaders = new HashMap<>(headers);
            // The key is matched exactly, so a user-agent header in another letter case stays
            // among the request properties.
            String userAgent = requestHeaders.remove("User-Agent");
            if (!TextUtils.isEmpty(userAgent)) {
                httpFactory.setUserAgent(userAgent);
            }
            if (!requestHeaders.isEmpty()) {
                httpFactory.setDefaultRequestProperties(requestHeaders);
            }
        }
        // DefaultDataSource sends network URIs to the HTTP factory and reads local schemes such as
        // file and content itself.
        DefaultDataSource.Factory dataSourceFactory = new DefaultDataSource.Factory(appContext, httpFactory);
        return new DefaultMediaSourceFactory(dataSourceFactory)
                .createMediaSource(MediaItem.fromUri(uri));
    }

    private void handlePlaybackStateChanged(int state) {
        if (player == null) {
            return;
        }
        // Read on every state change, so the cached value is current whenever the framework asks
        // for it.
        bufferPercentage = player.getBufferedPercentage();
        if (state == Player.STATE_BUFFERING) {
            submitPlayerEvent(-99010, null);
            submitBufferingUpdate(bufferPercentage, null);
        } else if (state == Player.STATE_READY) {
            // READY also follows every rebuffer, so the check on prepared below acts only on the
            // first one.
            submitPlayerEvent(-99011, null);
            if (!prepared) {
                prepared = true;
                updateStatus(2);
                submitPlayerEvent(-99018, null);
                if (startWhenPrepared) {
                    startWhenPrepared = false;
                    // Calls start again with prepared now true, so it plays at once and reports
                    // the started status.
                    start();
                }
            }
        } else if (state == Player.STATE_ENDED) {
            updateStatus(6);
            submitPlayerEvent(-99016, null);
        }
    }

    // Maps ExoPlayer error codes onto the player framework's error events
    private int mapErrorEvent(@NonNull PlaybackException error) {
        // Any code not listed falls through to the default event.
        switch (error.errorCode) {
            case PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED:
            case PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT:
            case PlaybackException.ERROR_CODE_IO_BAD_HTTP_STATUS:
                return -88015;
            case PlaybackException.ERROR_CODE_PARSING_CONTAINER_MALFORMED:
            case PlaybackException.ERROR_CODE_PARSING_MANIFEST_MALFORMED:
                return -88016;
            case PlaybackException.ERROR_CODE_DECODING_FAILED:
            case PlaybackException.ERROR_CODE_DECODER_INIT_FAILED:
            case PlaybackException.ERROR_CODE_DECODER_QUERY_FAILED:
                return -88017;
            case PlaybackException.ERROR_CODE_TIMEOUT:
                return -88018;
            default:
                return -88011;
        }
    }

    private Uri resolveUri(@NonNull DataSource dataSource) {
        // Precedence is the data string first, then an explicit Uri, then a positive raw resource
        // id.
        if (!TextUtils.isEmpty(dataSource.getData())) {
            return Uri.parse(dataSource.getData());
        }
        if (dataSource.getUri() != null) {
            return dataSource.getUri();
        }
        // A raw id of 0 or less counts as unset.
        if (dataSource.getRawId() > 0) {
            return DataSource.buildRawPath(appContext.getPackageName(), dataSource.getRawId());
        }
        return null;
    }

    private int toIntPosition(long value) {
        // Clamps the value to the int range: negatives give 0, and 3,000,000,000 ms gives
        // Integer.MAX_VALUE.
        if (value <= 0L) {
            return 0;
        }
        if (value > Integer.MAX_VALUE) {
            return Integer.MAX_VALUE;
        }
        return (int) value;
    }

    private List<IjkPlayer.AudioTrackOption> getAudioTrackOptions() {
        List<IjkPlayer.AudioTrackOption> options = new ArrayList<>();
        if (player == null) {
            return options;
        }
        try {
            // orderIndex is a 1-based counter over listed tracks, used for display and for default
            // names. The id packs the group's ordinal among audio groups only together with the
            // track's index inside that group.
            int orderIndex = 1;
            int audioGroupIndex = 0;
            Tracks tracks = player.getCurrentTracks();
            List<Tracks.Group> groups = tracks.getGroups();
            // For groups [video, audio with tracks 0 and 1, audio with track 0], the ids are 0, 1
            // and 1000 and the orders are 1, 2 and 3. An unsupported track is skipped and takes no
            // order number, but later tracks keep their own index in the id.
            for (int groupIndex = 0; groupIndex < groups.size(); groupIndex++) {
                Tracks.Group group = groups.get(groupIndex);
                if (group.getType() != C.TRACK_TYPE_AUDIO) {
                    continue;
                }
                for (int trackIndex = 0; trackIndex < group.length; trackIndex++) {
                    if (!group.isTrackSupported(trackIndex)) {
                        continue;
                    }
                    options.add(new IjkPlayer.AudioTrackOption(
                            packTrackIndex(audioGroupIndex, trackIndex),
                            orderIndex,
                            buildAudioTrackName(group.getTrackFormat(trackIndex), orderIndex),
                            group.isTrackSelected(trackIndex)
                    ));
                    orderIndex++;
                }
                audioGroupIndex++;
            }
        } catch (Exception e) {
            // On failure the error is reported and an empty list is returned rather than a partial
            // one.
            CrashReporter.reportHandledError(
                    appContext,
                    "player_audio_track",
                    "Android.ExoPlayer.getAudioTrackOptions",
                    "获取音轨失败",
                    e
            );
            return new ArrayList<>();
        }
        return options;
    }

    private int getSelectedAudioTrackSafely() {
        if (player == null) {
            return -1;
        }
        try {
            Tracks tracks = player.getCurrentTracks();
            List<Tracks.Group> groups = tracks.getGroups();
            int audioTrackGlobalIndex = 0;
            for (int groupIndex = 0; groupIndex < groups.size(); groupIndex++) {
                Tracks.Group group = groups.get(groupIndex);
                if (group.getType() != C.TRACK_TYPE_AUDIO) {
                    continue;
                }
                // Returns the first selected track. The numbering matches getAudioTrackOptions, so
                // the result can be compared with option ids.
                for (int trackIndex = 0; trackIndex < group.length; trackIndex++) {
                    if (group.isTrackSelected(trackIndex)) {
                        return packTrackIndex(audioTrackGlobalIndex, trackIndex);
                    }
                }
                // Every audio group advances the ordinal, just as in getAudioTrackOptions.
                audioTrackGlobalIndex++;
            }
        } catch (Exception ignored) {
            return -1;
        }
        return -1;
    }

    private boolean selectAudioTrackSafely(int trackGlobalIndex) {
        if (player == null || trackGlobalIndex < 0) {
            return false;
        }
        try {
            Tracks tracks = player.getCurrentTracks();
            List<Tracks.Group> groups = tracks.getGroups();
            // For example, 1002 decodes to audio group ordinal 1, track 2.
            int targetGroupIndex = unpackAudioGroupIndex(trackGlobalIndex);
            int targetTrackIndex = unpackAudioTrackIndex(trackGlobalIndex);
            int audioTrackGlobalIndex = 0;
            for (int groupIndex = 0; groupIndex < groups.size(); groupIndex++) {
                Tracks.Group group = groups.get(groupIndex);
                if (group.getType() != C.TRACK_TYPE_AUDIO) {
                    continue;
                }
                // The track must also be in range and supported, so an id from an older track list
                // that no longer fits returns false.
                if (audioTrackGlobalIndex == targetGroupIndex
                        && targetTrackIndex >= 0
                        && targetTrackIndex < group.length
                        && group.isTrackSupported(targetTrackIndex)) {
                    // setOverrideForType replaces any existing audio override with one that forces
                    // this track, while the preferred languages set earlier stay in place.
                    player.setTrackSelectionParameters(
                            player.getTrackSelectionParameters()
                                    .buildUpon()
                                    .setOverrideForType(
                                            new TrackSelectionOverride(
                                                    group.getMediaTrackGroup(),
                                                    targetTrackIndex
                                            )
                                    )
                                    .build()
                    );
                    userSelectedAudioTrack = true;
                    return true;
                }
                audioTrackGlobalIndex++;
            }
        } catch (Exception e) {
            CrashReporter.reportHandledError(
                    appContext,
                    "player_audio_track",
                    "Android.ExoPlayer.selectAudioTrack",
                    "切换音轨失败",
                    e
            );
            return false;
        }
        return false;
    }

    /**
     * The language is matched by prefix, so region-tagged codes such as zh-cn count. The name is
     * matched against Chinese words for Mandarin, Chinese, Putonghua and Cantonese.
     */
    private boolean isChineseAudio(String language, String name) {
        return language.startsWith("zh")
                || language.startsWith("chi")
                || language.startsWith("zho")
                || language.startsWith("cmn")
                || language.startsWith("yue")
                || name.contains("国语")
                || name.contains("中文")
                || name.contains("普通话")
                || name.contains("粤语");
    }

    private String buildAudioTrackName(Format format, int orderIndex) {
        String rawLabel = format == null ? "" : format.label;
        String rawLanguage = format == null ? "" : format.language;
        // Lowercasing with Locale.US keeps the comparisons independent of the device locale. A
        // missing format, label or language becomes an empty string.
        String label = rawLabel == null ? "" : rawLabel.toLowerCase(Locale.US);
        String language = rawLanguage == null ? "" : rawLanguage.toLowerCase(Locale.US);
        if (isChineseAudio(language, label)) {
            // Cantonese matches get the Cantonese label and every other Chinese match gets the
            // Mandarin label; for example, yue gives 粤语 and zh-tw gives 国语.
            return label.contains("粤语") || language.startsWith("yue") ? "粤语" : "国语";
        }
        if ("eng".equals(language) || "en".equals(language) || label.contains("english")) {
            return "英语";
        }
        if ("jpn".equals(language) || "ja".equals(language) || label.contains("japanese")) {
            return "日语";
        }
        if ("kor".equals(language) || "ko".equals(language) || label.contains("korean")) {
            return "韩语";
        }
        // The fallback is a generic track name with the 1-based order, such as 音轨3 for the third
        // listed track.
        return "音轨" + orderIndex;
    }

    // Encodes audio group and track index as group * 1000 + track
    private int packTrackIndex(int groupIndex, int trackIndex) {
        return groupIndex * 1000 + trackIndex;
    }

    private int unpackAudioGroupIndex(int trackGlobalIndex) {
        // Integer division recovers the group, so 2005 gives 2. A pair round-trips only while the
        // track index stays below 1000.
        return trackGlobalIndex / 1000;
    }

    private int unpackAudioTrackIndex(int trackGlobalIndex) {
        // The remainder recovers the track, so 2005 gives 5.
        return trackGlobalIndex % 1000;
    }
}
