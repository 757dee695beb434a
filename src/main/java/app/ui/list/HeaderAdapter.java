package app.ui.list;

import androidx.recyclerview.widget.RecyclerView;

import com.galveto.jian.R;

import app.ui.model.DownloadItemModel;
import app.ui.section.SectionDelegate;

/**
 * A single-item section header showing a title and a value beside a fixed icon.
 */
public final class HeaderAdapter extends ViewBinder {
    public final DownloadItemModel section;
    public final String title;
    public final String value;
    public final int iconResId;

    /**
     * The title is also handed to the base binder; the icon is always sub_title_icon.
     */
    public HeaderAdapter(DownloadItemModel section, String title, String value) {
        super(R.layout.header_sub_title, title);
        this.section = section;
        this.title = title;
        this.value = value;
        this.iconResId = R.drawable.sub_title_icon;
    }

    @Override
    public final SectionDelegate getSection() {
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

        // The icon is applied as the view's background, not as its image source.
        viewHolder.setBackgroundRes(R.id.downloading_and_complete, this.iconResId);
        viewHolder.setText(R.id.downloading_tab_name, this.title);
        viewHolder.setText(R.id.downloading_tab_value, this.value);
    }
}
