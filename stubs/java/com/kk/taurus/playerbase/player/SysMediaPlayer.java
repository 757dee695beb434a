/*
 * Stand-in for PlayerBase (com.kk.taurus.playerbase), which Maven Central does not serve: the
 * decoder of the default plan (PlayerConfig plan 0), which RelationAssist uses until the app
 * registers its own (PlayerBootstrap), on android.media.MediaPlayer. It reports the states and
 * events BaseInternalPlayer describes, with the event codes the app's decoders use.
 */
package com.kk.taurus.playerbase.player;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Bundle;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.kk.taurus.playerbase.config.AppContextAttach;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.BundlePool;

public class SysMediaPlayer extends BaseInternalPlayer {

    private final MediaPlayer player = new MediaPlayer();

    private boolean prepared;

    private boolean startWhenPrepared;

    private int startPosition;

    private float speed = 1.0f;

    public SysMediaPlayer() {
        player.setOnPreparedListener(mp -> {
            prepared = true;
            updateStatus(2);
            submitPlayerEvent(-99018, null);
            if (startWhenPrepared) {
                startWhenPrepared = false;
                start(startPosition);
            }
        });
        player.setOnCompletionListener(mp -> {
            updateStatus(6);
            submitPlayerEvent(-99016, null);
        });
        player.setOnErrorListener((mp, what, extra) -> {
            onError();
            return true;
        });
        player.setOnBufferingUpdateListener((mp, percent) -> submitBufferingUpdate(percent, null));
        player.setOnInfoListener((mp, what, extra) -> {
            if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                submitPlayerEvent(-99010, null);
            } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                submitPlayerEvent(-99011, null);
            }
            return false;
        });
        player.setOnVideoSizeChangedListener((mp, width, height) -> {
            Bundle bundle = BundlePool.obtain();
            bundle.putInt("int_arg1", width);
            bundle.putInt("int_arg2", height);
            submitPlayerEvent(-99017, bundle);
        });
    }

    private void onError() {
        prepared = false;
        updateStatus(-1);
        submitErrorEvent(-88011, null);
    }

    /**
     * Prepares the source (with its request headers) in the background; start() plays once it is
     * prepared.
     */
    @Override
    public void setDataSource(DataSource dataSource) {
        try {
            player.reset();
            prepared = false;
            startWhenPrepared = false;
            Context context = AppContextAttach.getApplicationContext();
            if (context != null) {
                player.setDataSource(context, dataSource.getUri(), dataSource.getExtra());
            } else {
                player.setDataSource(dataSource.getUri().toString());
            }
            updateStatus(1);
            player.prepareAsync();
        } catch (Exception e) {
            onError();
        }
    }

    @Override
    public void setDisplay(SurfaceHolder surfaceHolder) {
        player.setDisplay(surfaceHolder);
    }

    @Override
    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        player.setVolume(leftVolume, rightVolume);
    }

    @Override
    public void setLooping(boolean looping) {
        super.setLooping(looping);
        player.setLooping(looping);
    }

    @Override
    public void setSpeed(float speed) {
        this.speed = speed;
        if (prepared) {
            player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        }
    }

    @Override
    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    @Override
    public int getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    @Override
    public int getDuration() {
        return prepared ? player.getDuration() : 0;
    }

    @Override
    public int getAudioSessionId() {
        return player.getAudioSessionId();
    }

    @Override
    public int getVideoWidth() {
        return prepared ? player.getVideoWidth() : 0;
    }

    @Override
    public int getVideoHeight() {
        return prepared ? player.getVideoHeight() : 0;
    }

    @Override
    public void start() {
        start(0);
    }

    /**
     * Plays from msc; before the source is prepared, the start waits for it.
     */
    @Override
    public void start(int msc) {
        if (!prepared) {
            startWhenPrepared = true;
            startPosition = msc;
            return;
        }
        if (msc > 0) {
            player.seekTo(msc);
        }
        if (speed != 1.0f) {
            player.setPlaybackParams(new PlaybackParams().setSpeed(speed));
        }
        player.start();
        updateStatus(3);
        submitPlayerEvent(-99004, null);
    }

    @Override
    public void pause() {
        if (prepared) {
            player.pause();
            updateStatus(4);
            submitPlayerEvent(-99005, null);
        }
    }

    @Override
    public void resume() {
        if (prepared) {
            player.start();
            updateStatus(3);
            submitPlayerEvent(-99006, null);
        }
    }

    @Override
    public void seekTo(int msc) {
        if (prepared) {
            player.seekTo(msc);
            Bundle bundle = BundlePool.obtain();
            bundle.putInt("int_data", msc);
            submitPlayerEvent(-99013, bundle);
        }
    }

    @Override
    public void stop() {
        if (prepared) {
            player.stop();
        }
        prepared = false;
        startWhenPrepared = false;
        updateStatus(5);
        submitPlayerEvent(-99007, null);
    }

    @Override
    public void reset() {
        player.reset();
        prepared = false;
        startWhenPrepared = false;
        updateStatus(0);
        submitPlayerEvent(-99008, null);
    }

    @Override
    public void destroy() {
        player.release();
        prepared = false;
        updateStatus(-2);
        submitPlayerEvent(-99009, null);
    }
}
