package controls;

import android.content.Context;
import android.view.OrientationEventListener;

import com.galveto.jian.view.video.cover.ControllerCover;

/**
 * Turns the player with the device while rotation is allowed ("isCanRotate"): a landscape hold
 * sends -98 (landscape) or -97 (reverse landscape), an upright hold in full screen sends -99
 * (back to portrait) unless the player stays landscape ("isAlwaysLandscap"). Outside full screen
 * ControllerCover.isSeekThrottled asks for the device to have been upright first and the
 * direction held. Each direction is sent once until another one is seen.
 */
public final class OrientationListener extends OrientationEventListener {
    public final ControllerCover cover;
    public int lastEvent;

    public OrientationListener(ControllerCover cover, Context context) {
        super(context);
        this.cover = cover;
    }

    @Override
    public void onOrientationChanged(int orientation) {
        if (orientation == ORIENTATION_UNKNOWN || !cover.episodeListShown) {
            return;
        }
        int event;
        if (orientation > 240 && orientation < 300) {
            event = -98;
        } else if (orientation > 60 && orientation < 120) {
            event = -97;
        } else if (orientation < 30 || orientation > 330) {
            event = -99;
            if (!cover.fullScreen) {
                cover.gestureActive = true;
                lastEvent = event;
                return;
            }
            if (cover.qualityListShown) {
                return;
            }
        } else {
            return;
        }
        if (event == lastEvent || !ControllerCover.isSeekThrottled(cover, event)) {
            return;
        }
        lastEvent = event;
        cover.notifyReceiverEvent(event, null);
    }
}
