package com.galveto.jian.view.video.pip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Rational;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.ref.WeakReference;

import pip.PictureInPictureHost;
import pip.PictureInPictureManager;

/** The picture-in-picture window's buttons reach the player screen last resumed. */
@RunWith(RobolectricTestRunner.class)
// App, which the manifest names, is not in the build yet
public class PlayerPipActionReceiverTest {

    /** A player screen at 10 s of a 60 s video, playing. */
    public static class Host extends Activity implements PictureInPictureHost {
        int position = 10000;
        boolean playing = true;

        public boolean canEnterPictureInPicture() { return true; }
        public Rational getPictureInPictureAspectRatio() { return new Rational(16, 9); }
        public Activity getPipActivity() { return this; }
        public boolean isPictureInPicturePlaying() { return playing; }
        public int getPictureInPictureCurrentPosition() { return position; }
        public int getPictureInPictureDuration() { return 60000; }
        public boolean isPictureInPicturePlaybackReady() { return true; }
        public void onPictureInPictureActionNotSupported() { }
        public void playInPictureInPicture() { playing = true; }
        public void pauseInPictureInPicture() { playing = false; }
        public void seekToInPictureInPicture(int to) { position = to; }
    }

    @Test
    public void buttonsSeekToggleAndAskForFullscreen() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        PictureInPictureManager.hostRef = new WeakReference<>(host);
        PlayerPipActionReceiver receiver = new PlayerPipActionReceiver();

        receiver.onReceive(host, new Intent("com.galveto.jian.pip.SEEK_BACK"));
        assertEquals(0, host.position);
        receiver.onReceive(host, new Intent("com.galveto.jian.pip.SEEK_FORWARD"));
        assertEquals(15000, host.position);
        receiver.onReceive(host, new Intent("com.galveto.jian.pip.TOGGLE_PLAY"));
        assertFalse(host.playing);

        PictureInPictureManager.fullscreenRequested = false;
        receiver.onReceive(host, new Intent("com.galveto.jian.pip.FULLSCREEN"));
        assertTrue(PictureInPictureManager.fullscreenRequested);
        Intent back = shadowOf(host).getNextStartedActivity();
        assertTrue(back.getBooleanExtra("extra_pip_expand_to_fullscreen", false));
    }
}
