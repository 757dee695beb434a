/*
 * Provides a single-row section, reported as view type 99, that lays its tags out in a wrapping
 * flexbox list. The caller sets tagModel and tags after construction. getSection and getData
 * return these fields instead of the constructor data. Each bind creates a fresh
 * FlexboxLayoutManager and SearchRecordAdapter over the tags.
 */
package app.ui.list;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

import com.galveto.jian.R;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.List;

public final class TagListItem extends ViewBinder {
    /**
     * Both fields stay null until assigned, so getSection and getData return null before the
     * caller fills them.
     */
    public SingleLayoutHelper tagModel;
    public List tags;

    public TagListItem(int viewId, Object data) {
        super(viewId, data);
    }

    @Override
    public LayoutHelper getSection() {
        return this.tagModel;
    }

    @Override
    public Object getData() {
        return this.tags;
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 99;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder2 viewHolder = (ItemViewHolder2) holder;
        super.bindViewHolder(viewHolder);
        RecyclerView recyclerView = (RecyclerView) viewHolder.findView(R.id.tags);
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(viewHolder.rootView.getContext());
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        recyclerView.setLayoutManager(flexboxLayoutManager);
        // Removing the animator stops the nested list from animating its items each time the row
        // is rebound.
        recyclerView.setItemAnimator(null);
        SearchRecordAdapter sra = new SearchRecordAdapter(R.layout.item_search_record, this.tags);
        sra.records = this.tags;
        recyclerView.setAdapter(sra);
        sra.owner = new androidx.constraintlayout.core.state.a_2(23, this);
    }
}
