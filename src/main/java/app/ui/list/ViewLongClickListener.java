/*
 * Long-click handler for an ItemViewHolder2's root view. It calls the bound item's
 * clickListener.onItemClick with the holder's adapter position when both the item and the listener
 * are set.
 */
package app.ui.list;

import android.view.View;

public final class ViewLongClickListener implements View.OnLongClickListener {
    public final ItemViewHolder2 holder;

    public ViewLongClickListener(ItemViewHolder2 holder) {
        this.holder = holder;
    }

    @Override
    public final boolean onLongClick(View view) {
        ViewBinder item = this.holder.item;
        if (item != null) {
            int position = this.holder.getAdapterPosition();
            if (item.clickListener != null) {
                item.clickListener.onItemClick(item, view, position);
            }
        }
        // Always returns true, so the long press counts as handled even when no listener was
        // called, and no click follows it.
        return true;
    }
}
