/*
 * Binds the sticky section header for a Videos group. It shows the type title, a subtitle view and
 * one more view; the last two appear only when the group has a non-empty type URL.
 */
package app.ui.list;

import androidx.recyclerview.widget.RecyclerView;

import com.galveto.jian.R;

import com.galveto.jian.base.Videos;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.StickyLayoutHelper;

public final class VideosTitleAdapter extends ViewBinder {

    public final Videos videos;

    public VideosTitleAdapter(Videos videos) {
        super(2131493126, videos);
        this.videos = videos;
    }

    @Override
    public final LayoutHelper getSection() {
        // Returns a new StickyLayoutHelper on each call, which pins this header while its section
        // scrolls.
        return new StickyLayoutHelper();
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
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ItemViewHolder2 vh = (ItemViewHolder2) viewHolder;
        super.bindViewHolder(vh);
        Videos videos = this.videos;
        vh.setTextById(R.id.title, videos.getType_title());
        // Selected so that a title set to marquee ellipsizing can scroll.
        vh.findView(R.id.title).setSelected(true);
        vh.setImageResById(2131298796, 2131231772);
        vh.bindClickListeners(2131298726);
        vh.setTextById(2131298726, videos.getType_subtitle_title());
        // Both views use the same URL test, so they show and hide together.
        vh.setViewVisibleOrHidden(2131298726, videos.getType_url() != null && !videos.getType_url().isEmpty());
        vh.setViewVisibleOrHidden(2131298727, videos.getType_url() != null && !videos.getType_url().isEmpty());
    }

}
