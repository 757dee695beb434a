package listener;

import android.view.View;

import com.galveto.jian.view.video.cover.DLNACover;

/**
 * Click listener of DLNACover's close, change and stop buttons, told apart by the index 0, 1 or 2
 * that DLNACover_ViewBinding gives them; each click reaches DLNACover.onViewClicked.
 */
public final class DlnaCoverClickListener implements View.OnClickListener {
    public final DLNACover target;
    public final int index;

    public DlnaCoverClickListener(DLNACover target, int index) {
        this.target = target;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        target.onViewClicked(view);
    }
}
