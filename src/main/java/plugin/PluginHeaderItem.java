package plugin;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.galveto.jian.R;

import app.ui.list.ItemViewHolder2;
import app.ui.list.ViewBinder;

/**
 * Title row over one group of plugin sites: a single row showing the group name.
 */
public final class PluginHeaderItem extends ViewBinder {
    public final LinearLayoutHelper host;
    public final String title;

    public PluginHeaderItem(LinearLayoutHelper host, String title) {
        super(R.layout.item_plugin_title, title);
        this.host = host;
        this.title = title;
    }

    @Override
    public LayoutHelper getSection() {
        return host;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder2 viewHolder = (ItemViewHolder2) holder;
        super.bindViewHolder(viewHolder);
        viewHolder.setTextById(R.id.title, title);
    }
}
