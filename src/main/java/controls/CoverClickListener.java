package controls;

import android.view.View;

import com.galveto.jian.view.video.cover.ControllerCover;

/**
 * Clicks on the controller views bound by hand: 0 toggles danmaku, 1 and 2 set 2.5x and 3x,
 * 3 and 9 open the danmaku input, 4 to 8 and 10 set the sleep timer to off, 30, 60, 90, 120 and
 * 150 minutes, 11 opens the danmaku settings.
 */
public final class CoverClickListener implements View.OnClickListener {
    public final ControllerCover cover;
    public final int kind;

    public CoverClickListener(ControllerCover cover, int kind) {
        this.cover = cover;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        switch (kind) {
            case 0:
                cover.notifyReceiverEvent(-123, null);
                cover.scheduleAutoHide();
                break;
            case 1:
                cover.onSpeedSelected(cover.speed250View, 2.5F);
                break;
            case 2:
                cover.onSpeedSelected(cover.speed300View, 3.0F);
                break;
            case 3:
            case 9:
                cover.notifyReceiverEvent(-124, null);
                cover.scheduleAutoHide();
                break;
            case 11:
                cover.notifyReceiverEvent(-125, null);
                cover.scheduleAutoHide();
                break;
            case 4:
                cover.scheduleShutdown(0);
                break;
            case 5:
                cover.scheduleShutdown(30);
                break;
            case 6:
                cover.scheduleShutdown(60);
                break;
            case 7:
                cover.scheduleShutdown(90);
                break;
            case 8:
                cover.scheduleShutdown(120);
                break;
            default:
                cover.scheduleShutdown(150);
                break;
        }
    }
}
