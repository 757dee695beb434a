/*
 * View holder that caches child views by id and offers setters that do nothing when the id is not
 * found. Clicks on the root view go to the owner listener of the ViewBinder in item, and long
 * clicks go to its clickListener. bindClickListeners sends clicks on chosen children to the item's
 * helper, so item must be set first.
 */
package app.ui.list;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galveto.jian.R;

public final class ItemViewHolder2 extends RecyclerView.ViewHolder {
    public final View rootView;
    /**
     * Maps view id to the child view that findView found.
     */
    public final SparseArray viewCache;
    public ViewBinder item;

    public ItemViewHolder2(View view) {
        super(view);
        this.viewCache = new SparseArray();
        this.rootView = view;
        // Root clicks use kind 1, which calls item.owner; the long-click listener calls
        // item.clickListener.
        this.itemView.setOnClickListener(new ViewClickListener(this, 1));
        this.itemView.setOnLongClickListener(new ViewLongClickListener(this));
    }

    public final void bindClickListeners(int... ids) {
        ViewBinder item = this.item;
        // Does nothing when there is no item or the item has no helper at bind time. The listed
        // views then keep their previous listeners.
        if (item == null || item.helper == null) {
            return;
        }
        for (int id : ids) {
            View view = findView(id);
            if (view != null) {
                if (!view.isClickable()) {
                    view.setClickable(true);
                }
                // Kind 0 sends the click to helper.onItemClick2, together with the holder's
                // adapter position.
                view.setOnClickListener(new ViewClickListener(this, 0));
            }
        }
    }

    public final View findView(int id) {
        View v = (View) this.viewCache.get(id);
        if (v == null) {
            v = this.rootView.findViewById(id);
            // A null result is stored too, but it reads back as a miss, so a missing id is
            // searched again on every call.
            this.viewCache.put(id, v);
        }
        return v;
    }

    public final void setBackgroundById(int id, int drawableRes) {
        View view = findView(id);
        if (view == null) {
            return;
        }
        view.setBackgroundResource(drawableRes);
    }

    public final void setViewVisible(int id, boolean z) {
        View view = findView(id);
        if (view == null) {
            return;
        }
        // VISIBLE when true; GONE when false, which also frees the view's space.
        view.setVisibility(z ? 0 : 8);
    }

    public final void setImageResById(int id, int resource) {
        // The cast needs the id to name an ImageView; any other view type throws
        // ClassCastException.
        ImageView imageView = (ImageView) findView(id);
        if (imageView == null) {
            return;
        }
        imageView.setImageResource(resource);
    }

    public final void setTextById(int id, CharSequence text) {
        TextView textView = (TextView) findView(id);
        if (textView == null) {
            return;
        }
        textView.setText(text);
    }

    public final void setTextColorById(int id, int color) {
        TextView textView = (TextView) findView(id);
        if (textView == null) {
            return;
        }
        textView.setTextColor(color);
    }

    /**
     * Acts only on text2: sets its typeface and ORs Paint.SUBPIXEL_TEXT_FLAG into the existing
     * paint flags, keeping the flags already set.
     */
    public final void setTypeface(Typeface typeface) {
        TextView textView = (TextView) findView(R.id.text2);
        if (textView == null) {
            return;
        }
        textView.setTypeface(typeface);
        textView.setPaintFlags(textView.getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG);
    }

    public final void setViewVisibleOrHidden(int id, boolean z) {
        View view = findView(id);
        if (view == null) {
            return;
        }
        // VISIBLE when true; INVISIBLE when false, which hides the view but keeps its space in the
        // layout.
        view.setVisibility(z ? 0 : 4);
    }
}
