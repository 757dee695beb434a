/*
 * Builds the single header row for search results. It shows the category title and the result
 * count and, when showSort is set, three sort choices with the values score, hot and time. The
 * current order is read from the search fragment on each bind, and every choice gets a fresh
 * ClickDispatcher of kind 18 that carries its value.
 */
package app.ui.list;

import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import com.galveto.jian.R;
import com.galveto.jian.base.Videos;
import com.galveto.jian.utils.ClickDispatcher;
import com.galveto.jian.view.fragment.SearchVideosFragment;
import com.galveto.jian.view.fragment.SearchVideosItemListener;

/**
 * 搜索结果标题与排序条目
 */
public final class SearchSortItem extends ViewBinder {
    public final LinearLayoutHelper cardModel;
    public final Videos videos;
    public final int totalCount;
    public final boolean showSort;
    public final SearchVideosItemListener sortFilter;
    public final SearchVideosItemListener typeFilter;

    public SearchSortItem(LinearLayoutHelper dim, Videos videos, int totalCount, boolean showSort, SearchVideosItemListener scrollFilter, SearchVideosItemListener tapeFilter) {
        super(R.layout.item_search_sort, videos);
        this.cardModel = dim;
        this.videos = videos;
        this.totalCount = totalCount;
        this.showSort = showSort;
        this.sortFilter = scrollFilter;
        this.typeFilter = tapeFilter;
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
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder2 viewHolder = (ItemViewHolder2) holder;
        super.bindViewHolder(viewHolder);
        String type = this.videos.getType_title();
        // Only the part before the first " - " is kept; e.g. "Movies - Latest" becomes "Movies",
        // while " - All" becomes empty and falls back to the default below.
        if (type.contains(" - ")) {
            type = type.substring(0, type.indexOf(" - "));
        }
        if (type.length() == 0) {
            type = "影片";
        }
        viewHolder.setTextById(R.id.title, type + " · 搜索结果");
        // Negative totals are shown as zero; e.g. -1 prints 共 0 条结果.
        viewHolder.setTextById(R.id.subtitle, "共 " + Math.max(this.totalCount, 0) + " 条结果");
        // With showSort false the whole option bar is GONE and its option views are not rebound.
        viewHolder.findView(R.id.sort_options).setVisibility(this.showSort ? View.VISIBLE : View.GONE);
        if (this.showSort) {
            bindSortOption(viewHolder, R.id.sort_score, "score");
            bindSortOption(viewHolder, R.id.sort_hot, "hot");
            bindSortOption(viewHolder, R.id.sort_time, "time");
        }
    }

    public void bindSortOption(ItemViewHolder2 holder, int resId, String value) {
        // 未设置排序时默认按评分
        String currentSort = (this.sortFilter != null && !TextUtils.isEmpty(SearchVideosFragment.getSearchOrder2(this.sortFilter.fragment))) ? SearchVideosFragment.getSearchOrder2(this.sortFilter.fragment) : "score";
        boolean selected = TextUtils.equals(currentSort, value);
        // Color and background are set for both states on every bind, so a reused view never keeps
        // an earlier selection's style.
        holder.setTextColorById(resId, ContextCompat.getColor(holder.rootView.getContext(), selected ? R.color.search_sort_item_text_green : R.color.search_sort_item_text_ash));
        holder.setBackgroundById(resId, selected ? R.drawable.tag_play_frame : R.drawable.post_tag_frame);
        View v = holder.findView(resId);
        // The selected flag also drives any state-list drawables on the option view.
        v.setSelected(selected);
        v.setOnClickListener(new ClickDispatcher(this, value, 18));
    }
}
