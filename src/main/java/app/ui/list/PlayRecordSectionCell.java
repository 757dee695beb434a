/*
 * Shows a section of recent play records as one cell containing a horizontal list, and as nothing
 * when there are no records. The more button and the inner list are both optional in the layout.
 */
package app.ui.list;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galveto.jian.R;
import com.galveto.jian.db.info.PlayRecordInfo;
import com.galveto.jian.view.activity.ActivityClickListener;
import com.galveto.jian.view.fragment.HomeMainFragment;

import java.util.ArrayList;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

public final class PlayRecordSectionCell extends ViewBinder {

    /**
     * Copied at construction, so later changes to the caller's list do not reach this cell.
     */
    public final ArrayList<PlayRecordInfo> items = new ArrayList<>();
    public final HomeMainFragment homeFragment;
    public final LinearLayoutHelper owner6;

    public PlayRecordSectionCell(HomeMainFragment fragment, LinearLayoutHelper owner, ArrayList<PlayRecordInfo> items) {
        super(R.layout.item_recyclerview_fragment, items);
        this.owner6 = owner;
        this.homeFragment = fragment;
        this.items.clear();
        this.items.addAll(items);
    }

    @Override
    public final LayoutHelper getSection() {
        return owner6;
    }

    @Override
    public final int getItemCount() {
        // Returning 0 removes the section entirely when the list is empty.
        return this.items.isEmpty() ? 0 : 1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder2 h = (ItemViewHolder2) holder;
        super.bindViewHolder(h);
        
        View more_btn = h.findView(R.id.recent_more);
        // The more button is optional; without it the list still binds.
        if (more_btn != null) {
            more_btn.setOnClickListener(new ActivityClickListener(4));
        }
        RecyclerView rv = (RecyclerView) h.findView(R.id.recent_history_listview);
        if (rv == null) {
            return;
        }
        // The layout manager is set only when missing, so a recycled view keeps its existing one;
        // the adapter, by contrast, is replaced on every bind.
        if (rv.getLayoutManager() == null) {
            rv.setLayoutManager(new LinearLayoutManager(h.rootView.getContext(), RecyclerView.HORIZONTAL, false));
            rv.setNestedScrollingEnabled(false);
            rv.setItemAnimator(null);
        }
        rv.setAdapter(new PlayRecordListAdapter(homeFragment, items));
    }
}
