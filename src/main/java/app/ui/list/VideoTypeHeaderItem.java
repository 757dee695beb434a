/*
 * Shows a single title header for a video type: the type title with a fixed icon, and a subtitle.
 * The subtitle and the include_6 view are registered as click targets and are shown only when the
 * type URL is non-empty.
 */
package app.ui.list;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import com.galveto.jian.R;
import com.galveto.jian.base.Videos;

/**
 * 影片类型 Item
 */
public final class VideoTypeHeaderItem extends ViewBinder {
    public final LinearLayoutHelper dim;
    public final Videos videos;

    public VideoTypeHeaderItem(LinearLayoutHelper dim, Videos videos) {
        super(R.layout.item_title, videos);
        this.dim = dim;
        this.videos = videos;
    }

    @Override
    public LayoutHelper getSection() {
        return this.dim;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return this.videos.getItemType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder2 helper = (ItemViewHolder2) holder;
        super.bindViewHolder(helper);
        helper.setTextById(R.id.title, this.videos.getType_title());
        // Selecting the title is what lets a TextView with marquee ellipsizing scroll its text.
        helper.findView(R.id.title).setSelected(true);
        helper.setImageResById(R.id.icon, R.drawable.ranking_type_pic);
        helper.bindClickListeners(R.id.subtitle, R.id.include_6);
        helper.setTextById(R.id.subtitle, this.videos.getType_subtitle_title());
        // 仅在有跳转地址时显示副标题
        boolean hasUrl = null != this.videos.getType_url() && !this.videos.getType_url().isEmpty();
        // A null URL and an empty URL both count as missing, and the two views always share one
        // visibility.
        helper.setViewVisible(R.id.subtitle, hasUrl);
        helper.setViewVisible(R.id.include_6, hasUrl);
    }
}
