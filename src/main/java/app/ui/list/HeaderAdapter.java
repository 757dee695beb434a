/*
 * Shows a one-row section header with a fixed icon, a title and a value, all taken at construction
 * and written to the row's views on each bind.
 */
package app.ui.list;

import androidx.recyclerview.widget.RecyclerView;

import com.galveto.jian.R;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.LayoutHelper;

public final class HeaderAdapter extends ViewBinder {
    public final LinearLayoutHelper section;
    public final String title;
    public final String value;
    public final int iconResId;

    public HeaderAdapter(LinearLayoutHelper section, String title, String value) {
        // The title is what the base binder gets as its item.
        super(R.layout.header_sub_title, title);
        this.section = section;
        this.title = title;
        this.value = value;
        this.iconResId = R.drawable.sub_title_icon;
    }

    @Override
    public final LayoutHelper getSection() {
        return section;
    }

    @Override
    public final int getItemCount() {
        return 1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder2 viewHolder = (ItemViewHolder2) holder;
        super.bindViewHolder(viewHolder);

        // The icon goes in as a background, not an image source, on the downloading_and_complete
        // view.
        viewHolder.setBackgroundById(R.id.downloading_and_complete, this.iconResId);
        viewHolder.setTextById(R.id.downloading_tab_name, this.title);
        viewHolder.setTextById(R.id.downloading_tab_value, this.value);
    }
}
