/*
 * Provides one row that hosts a horizontal nested list of a Videos object's filters. Each bind
 * builds a fresh layout manager, view pool and composite adapter holding a FilterAdapter2. It then
 * restores the horizontal scroll stored on the Videos and attaches a PositionSaver given the same
 * Videos and layout manager.
 */
package app.ui.list;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.galveto.jian.base.Videos;

import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.LayoutHelper;
import scroll.PositionSaver;

public final class VideoRowAdapter extends ViewBinder {

    public Videos videos;
    public LinearLayoutHelper model;

    public VideoRowAdapter(int layoutId, Object data) {
        super(layoutId, data);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder2 item = (ItemViewHolder2) holder;
        super.bindViewHolder(item);

        RecyclerView recyclerView = (RecyclerView) item.findView(2131296696);

        VirtualLayoutManager layoutManager = new VirtualLayoutManager(context, RecyclerView.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);

        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        recyclerView.setRecycledViewPool(viewPool);
        // Type 0 is the only view type FilterAdapter2 reports, so up to twelve filter cells can be
        // kept for reuse.
        viewPool.setMaxRecycledViews(0, 12);
        recyclerView.setItemAnimator(null);

        CompositeVideoAdapter adapter = new CompositeVideoAdapter(layoutManager);
        FilterAdapter2 filterAdapter = new FilterAdapter2(new GridLayoutHelper(1), videos);
        adapter.addItem(filterAdapter);

        recyclerView.setAdapter(adapter);
        // Restore the saved horizontal scroll position
        if (videos.scrollPosition > 0 || videos.scrollOffset != 0) {
            layoutManager.scrollToPositionWithOffset(videos.scrollPosition, videos.scrollOffset);
        }
        // The nested RecyclerView comes back with a reused holder, so listeners from an earlier
        // bind are cleared first, leaving one listener per bind.
        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new PositionSaver(videos, layoutManager));
        adapter.setClickListener(new androidx.constraintlayout.core.state.a_2(20, this));
    }

    @Override
    public int getItemViewType(int position) {
        return videos.getItemType();
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public LayoutHelper getSection() {
        return model;
    }
}
