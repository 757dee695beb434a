/*
 * Binds one row per FilterGroup, each with a title and a nested RecyclerView that lists the
 * group's filters through a new FilterAdapter. The group key sets the nested list's column count.
 * Its layout manager is replaced only when the current one does not match that count.
 */
package app.ui.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galveto.jian.R;

import java.util.ArrayList;
import java.util.List;

    public final class FilterGroupAdapter
        extends RecyclerView.Adapter {

  public final FilterPanelAdapter owner;
  public final List<FilterGroup> groups;

  public FilterGroupAdapter(FilterPanelAdapter owner, ArrayList<FilterGroup> groups) {
    super();
    this.owner = owner;
    this.groups = groups;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

    View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_simple_detail_filter_group, parent, false);

    return new ItemViewHolder2(view);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

    ItemViewHolder2 holder = (ItemViewHolder2) viewHolder;

    FilterGroup group = groups.get(position);

    holder.setTextById(R.id.group_title, group.title);

    View view = holder.rootView;

    RecyclerView recyclerView = (RecyclerView) holder.findView(R.id.filter_recycler);
    /* 给每组筛选不同的列数。*/
    int spanCount = getSpanCount(group.key);
    RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
    // A grid is kept only if it already has spanCount columns. For one column only a plain
    // LinearLayoutManager is kept, and GridLayoutManager must be rejected explicitly because it is
    // also a LinearLayoutManager.
    boolean needLayoutManager = spanCount > 1
            ? !(layoutManager instanceof GridLayoutManager)
            || ((GridLayoutManager) layoutManager).getSpanCount() != spanCount
            : !(layoutManager instanceof LinearLayoutManager)
            || layoutManager instanceof GridLayoutManager;

    if (needLayoutManager) {
      recyclerView.setLayoutManager(spanCount > 1
              ? new GridLayoutManager(view.getContext(), spanCount)
              : new LinearLayoutManager(view.getContext()));

      // These settings are applied only with a new layout manager; a reused holder keeps them from
      // an earlier bind.
      recyclerView.setItemAnimator(null);
      recyclerView.setNestedScrollingEnabled(false);
    }

    // A new adapter is built on every bind, so a recycled row never shows the filters of the group
    // it held before.
    FilterAdapter adapter
            = new FilterAdapter(owner, group.filters, group.key);

    recyclerView.setAdapter(adapter);
  }

  @Override
  public int getItemCount() {
    return groups.size();
  }

  private static int getSpanCount(String key) {
    /* 类型用 3 列，地区用 2 列，其他组保持单列。 */
    if ("type".equals(key)) return 3;
    if ("area".equals(key)) return 2;
    return 1;
  }
}
