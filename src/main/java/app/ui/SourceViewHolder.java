/*
 * Caches the five views of a source row so binding needs no lookups. It reaches them by child
 * index in the tree SourceSwitchAdapter.onCreateViewHolder builds, so reordering the addView calls
 * there would break these casts.
 */
package app.ui;

import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

public final class SourceViewHolder extends RecyclerView.ViewHolder {
    public final LinearLayout container;
    public final AppCompatTextView nameView;
    public final AppCompatTextView titleView;
    public final AppCompatTextView countView;
    public final AppCompatTextView iconView;

    public SourceViewHolder(LinearLayout root) {
        super(root);
        // container is the horizontal body, the root row's only child, not the root itself.
        container = (LinearLayout) root.getChildAt(0);
        nameView = (AppCompatTextView) container.getChildAt(0);
        LinearLayout textLayout = (LinearLayout) container.getChildAt(1);
        titleView = (AppCompatTextView) textLayout.getChildAt(0);
        countView = (AppCompatTextView) textLayout.getChildAt(1);
        iconView = (AppCompatTextView) container.getChildAt(2);
    }

}
