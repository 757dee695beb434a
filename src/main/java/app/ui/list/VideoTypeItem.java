/*
 * One-row header section for a Videos group. It shows the group's title, a fixed icon and a
 * subtitle that responds to clicks. The subtitle and the view next to it are shown only when the
 * group has a non-empty type URL. The view type comes from the group's item type.
 */
package app.ui.list;

import androidx.recyclerview.widget.RecyclerView;

import com.galveto.jian.R;

import com.galveto.jian.base.Videos;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

public final class VideoTypeItem extends ViewBinder {
    public final Videos videoData;
    public final LinearLayoutHelper host;

    public VideoTypeItem(LinearLayoutHelper host, Videos videos) {
        super(2131493127, videos);
        this.videoData = videos;
        this.host = host;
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
    public final int getItemViewType(int position) {
        // The view type comes from the data, so groups with different item types get separate view
        // pools even though they share one layout.
        return this.videoData.getItemType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder2 viewHolder = (ItemViewHolder2) holder;
        super.bindViewHolder(viewHolder);
        Videos data = this.videoData;
        viewHolder.setTextById(R.id.title, data.getType_title());
        viewHolder.findView(R.id.title).setSelected(true);
        viewHolder.setImageResById(2131298796, 2131231772);
        // Sends taps on the subtitle view to the section's helper. This does nothing if the helper
        // is not set when the row is bound.
        viewHolder.bindClickListeners(2131298726);
        viewHolder.setTextById(2131298726, data.getType_subtitle_title());
        // Both views are visible only when type_url is non-null and non-empty. Otherwise they are
        // INVISIBLE and keep their space.
        viewHolder.setViewVisibleOrHidden(2131298726, (data.getType_url() == null || data.getType_url().isEmpty()) ? false : true);
        viewHolder.setViewVisibleOrHidden(2131298727, (data.getType_url() == null || data.getType_url().isEmpty()) ? false : true);
    }
}
