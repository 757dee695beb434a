package listener;

import android.view.View;

import com.galveto.jian.view.video.cover.ControllerCover;

/**
 * The controller cover's bound clickable views (ControllerCover_ViewBinding); the code tells them
 * apart for the binding, and each click goes to the cover's onViewClick.
 */
public final class ControllerCoverClickListener implements View.OnClickListener {
    public final ControllerCover target;
    public final int code;

    public ControllerCoverClickListener(ControllerCover target, int code) {
        this.target = target;
        this.code = code;
    }

    @Override
    public void onClick(View view) {
        target.onViewClick(view);
    }
}
