/*
 * A one-row vlayout section, placed by the given LayoutHelper, that draws a two-tab header with a
 * count badge. tabSelected decides which tab label is bold and fully opaque. The badge shows "..."
 * until a count is known. setCount stores a new value and rebinds the row through
 * notifyItemChanged(0).
 */
package app.ui.list;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.galveto.jian.R;

import com.alibaba.android.vlayout.LayoutHelper;

public final class CounterTabItem extends ViewBinder {
  public boolean isLoading;
  public boolean hasError;
  public final LayoutHelper binder;
  public boolean tabSelected;
  public int count;
  public boolean hasCount;

  public CounterTabItem(LayoutHelper binder, boolean tabSelected, int count) {
    super(R.layout.item_simple_detail_counter_tab, new Object());
    this.binder = binder;
    this.tabSelected = tabSelected;
    // Negative counts are clamped to 0, and a count of 0 or less at construction counts as
    // unknown, so the badge shows "..." until setCount is called.
    this.count = Math.max(0, count);
    this.hasCount = count > 0;
  }

  @Override public LayoutHelper getSection() {
    return binder;
  }

  public void setCount(int count) {
    this.count = Math.max(0, count);
    // Any setCount call marks the count as known, even 0, so the badge then shows "0" instead of
    // "...".
    hasCount = true;
    notifyItemChanged(0);
  }

  @Override public int getItemCount() {
    return 1;
  }

  @Override public int getItemViewType(int position) {
    // Every instance uses the same fixed view type, so their holders can be reused for one
    // another.
    return 1014;
  }

  @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    ItemViewHolder2 viewHolder = (ItemViewHolder2) holder;
    super.bindViewHolder(viewHolder);
    viewHolder.bindClickListeners(R.id.counterUsersTab, R.id.counterCommentsTab, R.id.counterStatus,
        R.id.counterMore, R.id.counterRefresh);

    TextView usersTab = (TextView) viewHolder.findView(R.id.counterUsersTab);
    TextView commentsTab = (TextView) viewHolder.findView(R.id.counterCommentsLabel);
    TextView status = (TextView) viewHolder.findView(R.id.counterCount);
    int normalColor = ContextCompat.getColor(viewHolder.rootView.getContext(),
        R.color.simple_mobile_detail_counter_tab_normal);
    int selectedColor = ContextCompat.getColor(viewHolder.rootView.getContext(),
        R.color.simple_mobile_detail_counter_tab_selected);
    int statusColor = ContextCompat.getColor(viewHolder.rootView.getContext(),
        R.color.simple_mobile_detail_counter_status);

    // With tabSelected true, the comments label gets selectedColor, bold and alpha 1, and the
    // users label is faded to 0.68; false swaps the two.
    usersTab.setTextColor(tabSelected ? normalColor : selectedColor);
    commentsTab.setTextColor(tabSelected ? selectedColor : normalColor);
    usersTab.setTypeface(Typeface.DEFAULT, tabSelected ? Typeface.NORMAL : Typeface.BOLD);
    commentsTab.setTypeface(Typeface.DEFAULT, tabSelected ? Typeface.BOLD : Typeface.NORMAL);
    usersTab.setAlpha(tabSelected ? 0.68f : 1f);
    commentsTab.setAlpha(tabSelected ? 1f : 0.68f);

    status.setVisibility(View.VISIBLE);
    status.setText(hasCount ? String.valueOf(count) : "...");
    status.setTextColor(statusColor);
    status.setAlpha(tabSelected ? 1f : 0.86f);

    View lastTab = viewHolder.findView(R.id.counterLastTab);
    View refresh = viewHolder.findView(R.id.counterRefresh);
    // isLoading gates both views: with an error the last-tab view shows, without one the refresh
    // view shows, and when not loading both are gone.
    lastTab.setVisibility(isLoading && hasError ? View.VISIBLE : View.GONE);
    refresh.setVisibility(isLoading && !hasError ? View.VISIBLE : View.GONE);
  }
}
