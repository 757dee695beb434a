package pip;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.PictureInPictureParams;
import android.app.RemoteAction;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.util.Rational;

import com.galveto.jian.view.video.pip.PlayerPipActionReceiver;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Picture-in-picture for the player screens: the visible host, entering the window, and the
 * window's params with the buttons PlayerPipActionReceiver handles (back 15 s, play/pause,
 * forward 15 s, back to fullscreen).
 */
public final class PictureInPictureManager {

    /**
     * The player screen last resumed; the action receiver talks to it.
     */
    public static WeakReference<PictureInPictureHost> hostRef = new WeakReference<>(null);

    /**
     * The aspect ratio of the params last set.
     */
    public static Rational aspectRatio = new Rational(16, 9);

    /**
     * Set by the window's fullscreen button; the host reads and clears it when the window closes
     * and restores fullscreen.
     */
    public static boolean fullscreenRequested;

    private PictureInPictureManager() {
    }

    public static boolean isPictureInPictureSupported(Activity activity) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && activity != null
                && activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE);
    }

    /**
     * Puts the host's activity in a picture-in-picture window; true when it went in. When the
     * device or the playback can't, the host is told.
     */
    public static boolean enterPictureInPicture(PictureInPictureHost host) {
        Activity activity = host.getPipActivity();
        if (!isPictureInPictureSupported(activity) || !host.canEnterPictureInPicture()) {
            host.onPictureInPictureActionNotSupported();
            return false;
        }
        try {
            if (activity.enterPictureInPictureMode(buildParams(host))) {
                return true;
            }
        } catch (IllegalStateException e) {
            // The activity does not allow picture-in-picture.
        }
        host.onPictureInPictureActionNotSupported();
        return false;
    }

    /**
     * Gives the host's activity params that match its playback now: the play button shows pause
     * while it plays, the seek buttons work once the playback is ready.
     */
    public static void updateParams(PictureInPictureHost host) {
        Activity activity = host.getPipActivity();
        if (!isPictureInPictureSupported(activity) || activity.isFinishing()) {
            return;
        }
        try {
            activity.setPictureInPictureParams(buildParams(host));
        } catch (IllegalStateException e) {
            // The activity does not allow picture-in-picture.
        }
    }

    private static PictureInPictureParams buildParams(PictureInPictureHost host) {
        Activity activity = host.getPipActivity();
        aspectRatio = host.getPictureInPictureAspectRatio();
        boolean ready = host.isPictureInPicturePlaybackReady();
        boolean canSeek = ready && host.getPictureInPictureDuration() > 0;
        boolean playing = host.isPictureInPicturePlaying();
        List<RemoteAction> actions = new ArrayList<>();
        actions.add(action(activity, "com.galveto.jian.pip.SEEK_BACK", android.R.drawable.ic_media_rew, "后退", canSeek, 1));
        actions.add(action(activity, "com.galveto.jian.pip.TOGGLE_PLAY",
                playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play,
                playing ? "暂停" : "播放", ready, 2));
        actions.add(action(activity, "com.galveto.jian.pip.SEEK_FORWARD", android.R.drawable.ic_media_ff, "快进", canSeek, 3));
        actions.add(action(activity, "com.galveto.jian.pip.FULLSCREEN", android.R.drawable.ic_menu_crop, "全屏", true, 4));
        return new PictureInPictureParams.Builder().setAspectRatio(aspectRatio).setActions(actions).build();
    }

    private static RemoteAction action(Activity activity, String name, int icon, String title, boolean enabled, int requestCode) {
        Intent intent = new Intent(name).setClass(activity, PlayerPipActionReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        RemoteAction action = new RemoteAction(Icon.createWithResource(activity, icon), title, title, pendingIntent);
        action.setEnabled(enabled);
        return action;
    }
}
