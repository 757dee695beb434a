/*
 * One-row section that hosts a nested RecyclerView for one Videos group. Each bind creates a new
 * VideoGridAdapter over the group's video list. It passes the group's horizontal flag, which
 * selects the slide picture and slide layout in that adapter.
 */
package app.ui.list;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galveto.jian.R;
import com.galveto.jian.base.Videos;
import com.galveto.jian.view.fragment.HomeMainFragment;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

public final class HorizontalVideoItem extends ViewBinder {
    public final boolean horizontal;
    public final LinearLayoutHelper host;
    public final HomeMainFragment fragment;
    public final Videos videoData;

    public HorizontalVideoItem(HomeMainFragment fragment, LinearLayoutHelper host, Videos videos) {
        super(2131493071, videos);
        this.host = host;
        this.fragment = fragment;
        this.videoData = videos;
        // Read once here, so later changes to the group's flag do not reach adapters created by
        // later binds.
        this.horizontal = videoData.isHorizontal_list_video();
    }

    @Override
    public final LayoutHelper getSection() {
        return this.host;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder2 viewHolder = (ItemViewHolder2) holder;
        super.bindViewHolder(viewHolder);
        RecyclerView recyclerView = (RecyclerView) viewHolder.findView(R.id.recycler_video_item);
        // Returns early when the nested list view is missing or there is no group or video list.
        // The nested view then keeps whatever adapter it had before.
        if (recyclerView == null || this.videoData == null || this.videoData.getVideos() == null) {
            return;
        }
        // Set up only once per view, since recycled views keep their manager. Orientation 0 is
        // horizontal, not reversed. Nested scrolling and the item animator are turned off.
        if (recyclerView.getLayoutManager() == null) {
            Context context = viewHolder.rootView.getContext();
            recyclerView.setLayoutManager(new LinearLayoutManager(context, 0, false));
            recyclerView.setNestedScrollingEnabled(false);
            recyclerView.setItemAnimator(null);
        }
        // A new adapter is created on every bind, even when the holder shows the same group again.
        recyclerView.setAdapter(new VideoGridAdapter(this.fragment, this.videoData.getVideos(), this.horizontal));
    }
}
