/*
 * Lays out the filters of one Videos object as grid cells, one cell per filter. Each cell shows
 * the filter title, with a text colour and background chosen by whether that filter is
 * highlighted. The grid helper given at construction becomes its layout section.
 */
package app.ui.list;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galveto.jian.base.Filter;
import com.galveto.jian.base.Videos;

import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.LayoutHelper;

public final class FilterAdapter2 extends ViewBinder {

    public final GridLayoutHelper decoration;
    public final Videos videos;

    public FilterAdapter2(GridLayoutHelper decoration, Videos videos) {
        super(2131493061, videos);
        this.decoration = decoration;
        this.videos = videos;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder2 item = (ItemViewHolder2) holder;
        super.bindViewHolder(item);

        // Position indexes straight into the filter list that getItemCount sizes, so that list
        // must not change between counting and binding.
        item.setTextById(2131298745, ((Filter) videos.getFilters().get(position)).getTitle());
        item.setTextColorById(
                2131298745,
                ContextCompat.getColor(context, ((Filter) videos.getFilters().get(position)).isHighlight() ? 2131101287 : 2131101489)
        );
        item.findView(2131298745).setBackground(
                ContextCompat.getDrawable(context, ((Filter) videos.getFilters().get(position)).isHighlight() ? 2131231606 : 2131231607)
        );
    }

    @Override
    public int getItemCount() {
        return videos.getFilters().size();
    }

    @Override
    public int getItemViewType(int position) {
        // Reports the single view type 0, the type whose recycled-view limit VideoRowAdapter
        // raises.
        return 0;
    }

    @Override
    public LayoutHelper getSection() {
        return decoration;
    }
}
