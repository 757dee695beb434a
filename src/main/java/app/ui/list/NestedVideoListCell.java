/*
 * Binds one cell that holds a nested horizontal RecyclerView, which shows the Videos entry through
 * a FilterAdapter2 in a one-column grid section. Each bind builds a new layout manager, view pool
 * and adapter, restores any saved scroll position and swaps the scroll listener kept in the view's
 * tag.
 */
package app.ui.list;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.galveto.jian.R;
import com.galveto.jian.base.Videos;

import scroll.PositionSaver;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

public final class NestedVideoListCell extends ViewBinder {

    /**
     * Both fields are public and not set by the constructor; they must be assigned before layout
     * or binding, because getSection, getItemViewType and onBindViewHolder read them.
     */
    public LinearLayoutHelper owner3;
    public Videos videos;

    public NestedVideoListCell(int id, Object item) {
        super(id, item);
    }

    @Override
    public final LayoutHelper getSection() {
        return owner3;
    }

    @Override
    public final int getItemCount() {
        return 1;
    }

    @Override
    public final int getItemViewType(int position) {
        return videos.getItemType();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder2 h = (ItemViewHolder2) holder;
        super.bindViewHolder(h);
        RecyclerView rv = (RecyclerView) h.findView(R.id.recycler_view);

        // Horizontal and not reversed; a new manager is created on every bind.
        VirtualLayoutManager manager = new VirtualLayoutManager(context, RecyclerView.HORIZONTAL, false);
        rv.setLayoutManager(manager);

        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        rv.setRecycledViewPool(pool);
        // This pool keeps at most 12 recycled views of type 0.
        pool.setMaxRecycledViews(0, 12);
        rv.setItemAnimator(null);
        CompositeVideoAdapter adapter = new CompositeVideoAdapter(manager);
        adapter.addItem(new FilterAdapter2(new GridLayoutHelper(1), videos));
        rv.setAdapter(adapter);
        // With nothing saved the list starts at its first item.
        if (videos.scrollPosition > 0 || videos.scrollOffset != 0) {
            manager.scrollToPositionWithOffset(videos.scrollPosition, videos.scrollOffset);
        }
        // The tag holds the listener from an earlier bind of the same view; removing it first
        // keeps a single scroll listener per RecyclerView when rows are recycled.
        Object previousSaver = rv.getTag(R.id.recycler_view);
        if (previousSaver instanceof PositionSaver) {
            rv.removeOnScrollListener((PositionSaver) previousSaver);
        }
        PositionSaver saver = new PositionSaver(videos, manager);
        rv.addOnScrollListener(saver);
        rv.setTag(R.id.recycler_view, saver);
        adapter.setClickListener(new androidx.constraintlayout.core.state.a_2(24, this));
    }
}
