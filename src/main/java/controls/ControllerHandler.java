package controls;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.galveto.jian.view.video.cover.ControllerCover;

/**
 * The controller cover's handler. Kind 0 hides the controller when the auto-hide message (101,
 * sent by scheduleAutoHide) comes due.
 */
public final class ControllerHandler extends Handler {
    public final ControllerCover cover;
    public final int kind;

    public ControllerHandler(ControllerCover cover, Looper looper, int kind) {
        super(looper);
        this.cover = cover;
        this.kind = kind;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        switch (kind) {
            default:
                if (msg.what == 101) {
                    cover.setControllerVisible(false);
                }
                break;
        }
    }
}
