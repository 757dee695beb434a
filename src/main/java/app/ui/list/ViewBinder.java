package app.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import adapter.ForumContentAdapter;

/**
 * This is the base class of all components which represents a row in list.
 * It has layout resource id, context and data.
 */
public abstract class ViewBinder extends ForumContentAdapter {
    public ItemClickListener helper;
    public ItemClickListener2 clickListener;
    public final Object data;
    public Context context;
    public OnRefreshLoadMoreListener owner;
    public int layoutRes;

    public ViewBinder(int layoutRes, Object data) {
        // A 0 argument leaves layoutRes unchanged.
        if (layoutRes != 0)
            this.layoutRes = layoutRes;
        this.data = data;
    }

    public Object getData() {
        return data;
    }

    public void bindViewHolder(ItemViewHolder2 viewHolder) {
        ViewBinder binder = this;
        // Links the holder back to this binder and takes the context from the bound view.
        context = viewHolder.rootView.getContext();
        viewHolder.item = binder;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so holders are never shared between positions.
        return position;
    }

    @NonNull
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Refresh context from the parent before inflating layoutRes.
        context = parent.getContext();
        return new ItemViewHolder2(LayoutInflater.from(context).inflate(layoutRes, parent, false));
    }
}
