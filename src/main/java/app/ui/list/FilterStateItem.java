/*
 * One-row section on the given linear layout helper that shows at most one of two sort icons,
 * chosen by selectedOption.
 */
package app.ui.list;

import androidx.recyclerview.widget.RecyclerView;

import com.galveto.jian.R;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

public final class FilterStateItem extends ViewBinder {
    public final LinearLayoutHelper host;
    /**
     * 0 shows neither icon, 1 shows only the ascending icon and 2 only the descending one. Any
     * other value hides both.
     */
    public int selectedOption = 0;

    public FilterStateItem(LinearLayoutHelper host) {
        super(2131493114, new Object());
        this.host = host;
    }

    @Override
    public final LayoutHelper getSection() {
        return host;
    }

    @Override
    public final int getItemCount() {
        return 1;
    }

    @Override
    public final int getItemViewType(int position) {
        // Every position reports the same constant view type.
        return 1013;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder2 viewHolder = (ItemViewHolder2) holder;
        // The base binding runs before the icons are set, so the visibility chosen here is the
        // last word on them.
        super.bindViewHolder(viewHolder);
        viewHolder.setViewVisible(R.id.sort_icon_asc, selectedOption == 1);
        viewHolder.setViewVisible(R.id.sort_icon_desc, selectedOption == 2);
    }
}
