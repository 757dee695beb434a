package app.ui.list;

import androidx.recyclerview.widget.RecyclerView;

import com.galveto.jian.R;
import com.galveto.jian.bean.WebTipLike;

/**
 * Single-row cell showing a WebTipLike's title and url. tip must be set before binding, or the
 * bind throws a NullPointerException.
 */
public final class WebTipLikeCell extends ViewBinder {

    public layouts.DownloadItemModel owner5;
    public WebTipLike tip;

    public WebTipLikeCell(int id, Object item) {
        super(id, item);
    }

    @Override
    public final layoutcore.ItemArrangement getOwner() {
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
        h.setTextById(butterknife.R.id.title, tip.title);
        h.setTextById(R.id.url, tip.url);
        h.bindClickListeners(R.id.webTipLayout);
    }
}
