/*
 * Binds a single cell showing a WebTipLike's title and url, with click handling bound on
 * webTipLayout.
 */
package app.ui.list;

import androidx.recyclerview.widget.RecyclerView;

import com.galveto.jian.R;
import com.galveto.jian.bean.WebTipLike;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

public final class WebTipLikeCell extends ViewBinder {

    /**
     * Public and set after construction; getSection reads owner5, and tip must be non-null before
     * binding because its fields are read directly.
     */
    public LinearLayoutHelper owner5;
    public WebTipLike tip;

    public WebTipLikeCell(int id, Object item) {
        super(id, item);
    }

    @Override
    public final LayoutHelper getSection() {
        return owner5;
    }

    @Override
    public final int getItemCount() {
        return 1;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewHolder2 h = (ItemViewHolder2) holder;
        super.bindViewHolder(h);
        h.setTextById(R.id.title, tip.title);
        h.setTextById(R.id.url, tip.url);
        h.bindClickListeners(R.id.webTipLayout);
    }
}
