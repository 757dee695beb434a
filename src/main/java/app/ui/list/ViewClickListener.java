/*
 * Click handler for an ItemViewHolder2 that forwards to the holder's current ViewBinder. Kind 0 is
 * attached to child views and calls the binder's helper.onItemClick2. Any other kind calls
 * owner.onItemLongClick when the item and owner are set.
 */
package app.ui.list;

import android.view.View;

public final class ViewClickListener implements View.OnClickListener {
    public final int kind;
    public final ItemViewHolder2 holder;

    public ViewClickListener(ItemViewHolder2 holder, int kind) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                // Neither item nor helper is checked here. bindClickListeners attaches this kind
                // only when both were set at the time.
                ViewBinder binder = this.holder.item;
                binder.helper.onItemClick2(binder, view, this.holder.getAdapterPosition());
                break;
            default:
                ViewBinder item = this.holder.item;
                if (item != null) {
                    // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the holder
                    // is being removed; the value is passed on unchanged.
                    int position = this.holder.getAdapterPosition();
                    if (item.owner != null) {
                        item.owner.onItemLongClick(item, view, position);
                    }
                }
                break;
        }
    }
}
