package app.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;

/**
 * This is the base class of all components which represents a row in list.
 * It has layout resource id, context and data.
 */
public abstract class ViewBinder extends DelegateAdapter.Adapter {
    public ItemClickListener helper;
    public ItemClickListener2 clickListener;
    public final Object data;
    public Context context;
    public ItemLongClickListener owner;
    public int layoutRes;

    public ViewBinder(int layoutRes, Object data) {
        // A 0 argument leaves layoutRes unchanged.
        if (layoutRes != 0)
            this.layoutRes = layoutRes;
        this.data = data;
    }

    /**
     * The vlayout helper that lays out this section's rows; each section returns its own.
     */
    public abstract LayoutHelper getSection();

    @Override
    public final LayoutHelper onCreateLayoutHelper() {
        return getSection();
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
