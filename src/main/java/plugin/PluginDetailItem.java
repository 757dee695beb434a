package plugin;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.galveto.jian.R;
import com.galveto.jian.bean.WebPluginDataDetail;

import java.util.ArrayList;

import app.ui.list.ItemViewHolder2;
import app.ui.list.ViewBinder;

/**
 * Grid of plugin sites, one cell per entry of dataList showing its title and, when it has one, its
 * subtitle. A tap reaches the adapter's listeners with the list-wide position, which the fragment
 * maps back to an index of dataList.
 */
public final class PluginDetailItem extends ViewBinder {
    public final Fragment fragment;
    public final GridLayoutHelper grid;
    public final ArrayList<WebPluginDataDetail> dataList;

    public PluginDetailItem(Fragment fragment, GridLayoutHelper grid, ArrayList<WebPluginDataDetail> dataList) {
        super(R.layout.item_plugin, dataList);
        this.fragment = fragment;
        this.grid = grid;
        this.dataList = dataList;
    }

    @Override
    public LayoutHelper getSection() {
        return grid;
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder2 viewHolder = (ItemViewHolder2) holder;
        super.bindViewHolder(viewHolder);
        WebPluginDataDetail site = dataList.get(position);
        viewHolder.setTextById(R.id.title, site.title);
        viewHolder.setTextById(R.id.subtitle, site.subtitle);
        viewHolder.setViewVisible(R.id.subtitle, !TextUtils.isEmpty(site.subtitle));
    }
}
