/*
 * Single-row list section that shows the title of an HLS bandwidth entry; bandwidth and listener
 * are public fields filled in after construction.
 */
package app.ui.list;

import androidx.recyclerview.widget.RecyclerView;

import com.galveto.jian.base.HlsBandwidth;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

public final class HlsBandwidthAdapter extends ViewBinder {

    /**
     * Must be set before binding, because onBindViewHolder reads its title with no null check.
     */
    public HlsBandwidth bandwidth;
    public LinearLayoutHelper listener;

    @Override
    public final LayoutHelper getSection() {
        return listener;
    }

    @Override
    public final int getItemCount() {
        return 1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ItemViewHolder2 vh = (ItemViewHolder2) viewHolder;
        super.bindViewHolder(vh);
        vh.setTextById(2131297045, bandwidth.title);
    }

    public HlsBandwidthAdapter(int layoutId, Object data) {
        super(layoutId, data);
    }

}
