/*
 * Stand-in for ijkplayer (tv.danmaku.ijk.media.player), which Maven Central does not serve, and
 * whose engine is native (libijkffmpeg, libijksdl, libijkplayer), which this build does not have.
 * loadLibrariesOnce asks for those libraries and so throws UnsatisfiedLinkError here, as does
 * making a player; the app then takes its own fallback to ExoPlayer (App.isIjkAvailable,
 * IjkPlayer.nativeReady, PlayerBootstrap). The engine calls are native methods, as the engine is.
 */
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;
import android.view.SurfaceHolder;

import tv.danmaku.ijk.media.player.misc.IMediaDataSource;
import tv.danmaku.ijk.media.player.misc.IjkTrackInfo;

public final class IjkMediaPlayer implements IMediaPlayer {

    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_PLAYER = 4;

    /** The RV32 pixel format code ('R', 'V', '3', '2'). */
    public static final int SDL_FCC_RV32 = 0x32335652;

    private static final String[] LIBRARIES = {"ijkffmpeg", "ijksdl", "ijkplayer"};

    private static volatile boolean librariesLoaded;

    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnBufferingUpdateListener onBufferingUpdateListener;
    private OnSeekCompleteListener onSeekCompleteListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnErrorListener onErrorListener;
    private OnInfoListener onInfoListener;
    private OnTimedTextListener onTimedTextListener;

    /**
     * Throws UnsatisfiedLinkError when a library is missing; a later call tries again.
     */
    public static void loadLibrariesOnce(IjkLibLoader libLoader) {
        synchronized (IjkMediaPlayer.class) {
            if (librariesLoaded) {
                return;
            }
            for (String library : LIBRARIES) {
                if (libLoader != null) {
                    libLoader.loadLibrary(library);
                } else {
                    System.loadLibrary(library);
                }
            }
            librariesLoaded = true;
        }
    }

    public IjkMediaPlayer() {
        loadLibrariesOnce(null);
    }

    public static native void native_setLogLevel(int level);

    public static native void native_profileBegin(String libName);

    public void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnTimedTextListener(OnTimedTextListener listener) {
        onTimedTextListener = listener;
    }

    public native void setOption(int category, String name, String value);

    public native void setOption(int category, String name, long value);

    public native void setDataSource(Context context, Uri uri);

    public native void setDataSource(IMediaDataSource mediaDataSource);

    public native void setDisplay(SurfaceHolder holder);

    public native void setSurface(Surface surface);

    public native void setAudioStreamType(int streamType);

    public native void setScreenOnWhilePlaying(boolean screenOn);

    public native void setLooping(boolean looping);

    public native void setVolume(float leftVolume, float rightVolume);

    public native void setSpeed(float speed);

    public native void prepareAsync();

    public native void start();

    public native void pause();

    public native void stop();

    public native void seekTo(long msec);

    public native void reset();

    public native void release();

    public native boolean isPlaying();

    public native long getCurrentPosition();

    public native long getDuration();

    public native int getAudioSessionId();

    @Override
    public native int getVideoWidth();

    @Override
    public native int getVideoHeight();

    public native long getTcpSpeed();

    public native IjkTrackInfo[] getTrackInfo();

    public native int getSelectedTrack(int trackType);

    public native void selectTrack(int track);
}
