package listener;

import android.view.View;

import com.galveto.jian.view.video.cover.ErrorCover;

/**
 * Click listener of ErrorCover's views (retry, switch source, the root), told apart by the index
 * 0, 1 or 2 that ErrorCover_ViewBinding gives them; each click reaches ErrorCover.onViewClick.
 */
public final class DialogShowListener implements View.OnClickListener {
    public final ErrorCover target;
    public final int index;

    public DialogShowListener(ErrorCover target, int index) {
        this.target = target;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        target.onViewClick(view);
    }
}
