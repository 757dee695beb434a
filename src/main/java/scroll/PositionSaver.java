package scroll;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.galveto.jian.base.Videos;

/**
 * Keeps a nested horizontal list's place on its Videos: each time the list comes to rest, the
 * first child's adapter position and left edge are stored in scrollPosition and scrollOffset, which
 * the row reads back when it is bound again.
 */
public final class PositionSaver extends RecyclerView.OnScrollListener {
    public final Videos videos;
    public final VirtualLayoutManager layoutManager;

    public PositionSaver(Videos videos, VirtualLayoutManager layoutManager) {
        this.videos = videos;
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE) {
            return;
        }
        View first = layoutManager.getChildAt(0);
        if (first != null) {
            videos.scrollOffset = first.getLeft();
            videos.scrollPosition = layoutManager.getPosition(first);
        }
    }
}
