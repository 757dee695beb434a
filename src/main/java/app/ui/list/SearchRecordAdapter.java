/*
 * Renders a list of search records as cells showing each record's search key. Every cell uses the
 * same text colour and background, unlike the highlight-dependent FilterAdapter2.
 */
package app.ui.list;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galveto.jian.base.SearchRecord;

import java.util.List;

import com.alibaba.android.vlayout.LayoutHelper;

public final class SearchRecordAdapter extends ViewBinder {

    /**
     * Assigned after construction; getItemCount, binding and getData all read it, so it must be
     * set before the adapter is used.
     */
    public List records;

    public SearchRecordAdapter(int layoutId, Object data) {
        super(layoutId, data);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder2 item = (ItemViewHolder2) holder;
        super.bindViewHolder(item);

        item.setTextById(2131298745, ((SearchRecord) records.get(position)).search_key);
        item.setTextColorById(2131298745, ContextCompat.getColor(context, 2131101287));
        item.findView(2131298745).setBackground(ContextCompat.getDrawable(context, 2131231407));
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public LayoutHelper getSection() {
        // No layout section is supplied, unlike the other adapters here.
        return null;
    }

    @Override
    public Object getData() {
        return records;
    }
}
