package pip;

import android.app.Activity;
import android.util.Rational;

/**
 * A player screen that can float in a picture-in-picture window: PictureInPictureManager builds
 * the window's params from it and PlayerPipActionReceiver hands it the window's button taps.
 */
public interface PictureInPictureHost {

    boolean canEnterPictureInPicture();

    Rational getPictureInPictureAspectRatio();

    Activity getPipActivity();

    boolean isPictureInPicturePlaying();

    int getPictureInPictureCurrentPosition();

    int getPictureInPictureDuration();

    boolean isPictureInPicturePlaybackReady();

    void onPictureInPictureActionNotSupported();

    void playInPictureInPicture();

    void pauseInPictureInPicture();

    void seekToInPictureInPicture(int position);

    /**
     * Seeks by offset from the current position, kept within 0 and the duration when it is known.
     */
    default void seekByInPictureInPicture(int offset) {
        int target = Math.max(0, getPictureInPictureCurrentPosition() + offset);
        int duration = getPictureInPictureDuration();
        seekToInPictureInPicture(duration > 0 ? Math.min(target, duration) : target);
    }
}
