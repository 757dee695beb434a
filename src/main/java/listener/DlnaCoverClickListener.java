package listener;

import android.view.View;

import com.galveto.jian.view.video.cover.DLNACover;

/**
 * The cast cover's buttons: code 0 close, 1 change device, 2 stop casting, each handed to the
 * cover's onViewClicked.
 */
public final class DlnaCoverClickListener implements View.OnClickListener {
    public final DLNACover target;
    public final int code;

    public DlnaCoverClickListener(DLNACover target, int code) {
        this.target = target;
        this.code = code;
    }

    @Override
    public void onClick(View view) {
        target.onViewClicked(view);
    }
}
