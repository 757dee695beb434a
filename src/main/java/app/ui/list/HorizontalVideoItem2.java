/*
 * A one-row vlayout section that hosts a horizontal nested RecyclerView of video cards for one
 * Videos group. The first bind for a given Videos builds the nested layout manager, view pool,
 * adapter and a PositionSaver scroll listener, then tags the RecyclerView with the Videos and the
 * listener. Later binds of the same Videos only refresh the existing adapter. Without a supplied
 * ItemLongClickListener, a default click listener is created.
 */
package app.ui.list;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.download.task.DispatchRunnable;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.galveto.jian.R;
import com.galveto.jian.base.Videos;

import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import scroll.PositionSaver;
import com.alibaba.android.vlayout.LayoutHelper;

public final class HorizontalVideoItem2 extends ViewBinder {

	public final LinearLayoutHelper binder;
	public final Videos videos;
	public final Fragment fragment;
	public ItemLongClickListener listener;

	public HorizontalVideoItem2(Fragment fragment, LinearLayoutHelper binder, Videos videos, ItemLongClickListener listener) {
		this(fragment, binder, videos);
		this.listener = listener;
	}

	public  HorizontalVideoItem2(Fragment fragment, LinearLayoutHelper binder, Videos videos) {
		super(R.layout.item_simple_horizontal_list, videos);
		this.binder = binder;
		this.videos = videos;
		this.fragment = fragment;
	}

	@Override public LayoutHelper getSection() {
		return binder;
	}

	@Override public int getItemCount() {
		return 1;
	}

	@Override public int getItemViewType(int i) {
		return videos.getItemType();
	}

	@Override public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
		final ItemViewHolder2 h = (ItemViewHolder2) holder;
		super.bindViewHolder(h);
		final RecyclerView recyclerView = (RecyclerView) h.findView(R.id.items);
		
		// This is a reference check: the nested list is reused only if it was last set up for this
		// exact Videos object and still has an adapter. A row recycled from another group falls
		// through to a full rebuild.
		boolean isInitialized = (recyclerView.getTag(R.id.horizontal_list_videos) == videos)
				&& recyclerView.getAdapter() != null;
		
		if (isInitialized) {
			// 避免重复创建VLayoutManager，复用
			RecyclerView.Adapter adapter = recyclerView.getAdapter();
			if (adapter == null) return;
			// notifyDataSetChanged may not be called during a layout pass, so in that case a
			// DispatchRunnable is posted to the view instead.
			if (recyclerView.isComputingLayout()) {
				recyclerView.post(new DispatchRunnable(25, adapter));
			} else {
				adapter.notifyDataSetChanged();
			}
			return;
		}
        // The listener left by an earlier group is removed before a new one is added, so scrolling
        // is not reported to a listener built for another Videos.
        Object savedScrollListener = recyclerView.getTag(R.id.horizontal_scroll_listener);
        if (savedScrollListener instanceof RecyclerView.OnScrollListener) {
            recyclerView.removeOnScrollListener((RecyclerView.OnScrollListener) savedScrollListener);
        }

		final VirtualLayoutManager layoutManager = new VirtualLayoutManager(context, VirtualLayoutManager.HORIZONTAL, false);
		recyclerView.setLayoutManager(layoutManager);
		// Each nested list gets its own pool, capped at 5 recycled views for view type 0.
		RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
		recyclerView.setRecycledViewPool(pool);
		pool.setMaxRecycledViews(0, 5);
		recyclerView.setItemAnimator(null);

		CompositeVideoAdapter videoAdapter = new CompositeVideoAdapter(layoutManager);

		GridLayoutHelper decoration = new GridLayoutHelper(1);
		int layout;
		
		layout = videos.isHorizontal_list_video() ? R.layout.item_simple_video_card : R.layout.item_simple_video_grid;
		
		VideoItem2 item = new VideoItem2(layout, videos);
		item.host = decoration;
		item.videoData = videos;
		item.fragment = fragment;
		videoAdapter.addItem(item);
		recyclerView.setAdapter(videoAdapter);

		// Restores only when a position or offset was saved.
		if (videos.scrollPosition > 0 || videos.scrollOffset != 0) {
			layoutManager.scrollToPositionWithOffset(videos.scrollPosition, videos.scrollOffset);
		}
		RecyclerView.OnScrollListener scrollListener =
				new PositionSaver(videos, layoutManager);
		recyclerView.addOnScrollListener(scrollListener);
		recyclerView.setTag(R.id.horizontal_list_videos, videos);
		recyclerView.setTag(R.id.horizontal_scroll_listener, scrollListener);

		if (listener != null) {
			videoAdapter.setClickListener(listener);
		} else {
			videoAdapter.setClickListener(new androidx.constraintlayout.core.state.a_2(21, this));
		}
	}
}
