/*
 * Shows a single row for one ranked keyword: its position and the video's search key. rank is
 * zero-based. Ranks 0, 1 and 2 get gold, silver and copper frames with magenta text, and any other
 * rank gets an ash frame with ash text. The view type comes from videos.getItemType, so rows that
 * report the same type can share holders.
 */
package app.ui.list;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import com.galveto.jian.R;
import com.galveto.jian.base.Videos;

/**
 * 排名条目
 */
public final class VideoRankItem extends ViewBinder {
    public final LinearLayoutHelper cardModel;
    public final int rank;
    public final Videos videos;

    public VideoRankItem(int rank, LinearLayoutHelper cardModel, Videos videos) {
        super(R.layout.item_rank_row, videos);
        this.cardModel = cardModel;
        this.rank = rank;
        this.videos = videos;
    }

    @Override
    public LayoutHelper getSection() {
        return this.cardModel;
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
        ItemViewHolder2 viewHolder = (ItemViewHolder2) holder;
        super.bindViewHolder(viewHolder);
        // 前三名使用不同的底框
        if (this.rank == 0) {
            viewHolder.findView(R.id.rank_idx).setBackgroundResource(R.drawable.tag_gold_frame);
            viewHolder.setTextColorById(R.id.rank_idx, ContextCompat.getColor(this.context, R.color.ranking_text_idx_magenta));
        } else if (this.rank == 1) {
            viewHolder.findView(R.id.rank_idx).setBackgroundResource(R.drawable.tag_silver_frame);
            viewHolder.setTextColorById(R.id.rank_idx, ContextCompat.getColor(this.context, R.color.ranking_text_idx_magenta));
        } else if (this.rank == 2) {
            viewHolder.findView(R.id.rank_idx).setBackgroundResource(R.drawable.tag_copper_frame);
            viewHolder.setTextColorById(R.id.rank_idx, ContextCompat.getColor(this.context, R.color.ranking_text_idx_magenta));
        } else {
            // Both background and color are set in every branch, so a reused holder never keeps a
            // top-three style.
            viewHolder.findView(R.id.rank_idx).setBackgroundResource(R.drawable.tag_ash_frame);
            viewHolder.setTextColorById(R.id.rank_idx, ContextCompat.getColor(this.context, R.color.ranking_text_idx_ash));
        }
        // The addition happens before the string join, so rank 0 shows "1" and rank 9 shows "10".
        viewHolder.setTextById(R.id.rank_idx, this.rank + 1 + "");
        viewHolder.setTextById(R.id.keyword, this.videos.getSearch_key());
    }
}
