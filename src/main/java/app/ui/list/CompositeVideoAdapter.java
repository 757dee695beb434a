package app.ui.list;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.VirtualLayoutManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Composite adapter over DelegateAdapter.Adapter sections. Besides the pairs kept by the parent, it
 * holds every section in items so that listeners assigned later can be pushed to each ViewBinder
 * section.
 */
public final class CompositeVideoAdapter extends DelegateAdapter {
    public final ArrayList<DelegateAdapter.Adapter> items = new ArrayList<>();
    public ItemClickListener actionListener;
    public ItemLongClickListener clickListener;
    public ItemClickListener2 longClickListener;

    public CompositeVideoAdapter(VirtualLayoutManager layoutManager) {
        super(layoutManager);
    }

    /**
     * Returns the adapter to an empty state: the parent gives the layout manager null and
     * unregisters every section's observer before its lists are emptied, and then items is emptied.
     */
    @Override
    public final void clear() {
        super.clear();
        this.items.clear();
    }

    /**
     * The parent rebuilds its pairs from the list first, and items is then refilled from the same
     * list. A null list leaves items empty. Each ViewBinder gets the current listeners:
     * clickListener goes to owner, actionListener to helper, and longClickListener to
     * clickListener. Every add, insert and remove of the parent ends here.
     */
    @Override
    public final void setAdapters(List list) {
        super.setAdapters(list);
        this.items.clear();
        if (list == null) {
            return;
        }
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            DelegateAdapter.Adapter adapter = (DelegateAdapter.Adapter) iterator.next();
            if (adapter instanceof ViewBinder) {
                ViewBinder binder = (ViewBinder) adapter;
                binder.owner = this.clickListener;
                binder.helper = this.actionListener;
                binder.clickListener = this.longClickListener;
            }
        }
        this.items.addAll(list);
    }

    /**
     * Appends the section at the end, once; setAdapters gives it the current listeners and adds it
     * to items.
     */
    public final void addItem(DelegateAdapter.Adapter item) {
        addAdapter(item);
    }

    /**
     * Inserts sections at a clamped index: below 0 becomes 0 and past the end becomes the end.
     * Example: with 4 sections, index -3 inserts at 0 and index 10 at 4. A null or empty list
     * rebuilds nothing.
     */
    public final void insertItems(int index, List list) {
        addAdapters(index, list);
    }

    /**
     * A position outside the section range removes no section.
     */
    public final void removeItemAt(int position) {
        removeAdapter(position);
    }

    /**
     * A null item removes no section.
     */
    public final void removeItem(DelegateAdapter.Adapter item) {
        removeAdapter(item);
    }

    /**
     * Each requested section is matched against the pairs with equals. Only the first match is
     * removed, so a section added twice needs two entries here. Its observer is unregistered
     * before the pair is dropped, and the remaining sections are then passed to setAdapters.
     */
    public final void removeItems(List itemsToRemove) {
        removeAdapters(itemsToRemove);
    }

    /**
     * Stores the listener for sections added later and sets it as the helper of every ViewBinder
     * already held.
     */
    public final void setActionListener(ItemClickListener listener) {
        this.actionListener = listener;
        Iterator iterator = this.items.iterator();
        while (iterator.hasNext()) {
            DelegateAdapter.Adapter adapter = (DelegateAdapter.Adapter) iterator.next();
            if (adapter instanceof ViewBinder) {
                ((ViewBinder) adapter).helper = listener;
            }
        }
    }

    /**
     * Stores the listener for sections added later and sets it as the owner of every ViewBinder
     * already held.
     */
    public final void setClickListener(ItemLongClickListener listener) {
        this.clickListener = listener;
        Iterator iterator = this.items.iterator();
        while (iterator.hasNext()) {
            DelegateAdapter.Adapter adapter = (DelegateAdapter.Adapter) iterator.next();
            if (adapter instanceof ViewBinder) {
                ((ViewBinder) adapter).owner = listener;
            }
        }
    }

    /**
     * Stores the listener for sections added later and sets it as the clickListener of every
     * ViewBinder already held.
     */
    public final void setLongClickListener(ItemClickListener2 listener) {
        this.longClickListener = listener;
        Iterator iterator = this.items.iterator();
        while (iterator.hasNext()) {
            DelegateAdapter.Adapter adapter = (DelegateAdapter.Adapter) iterator.next();
            if (adapter instanceof ViewBinder) {
                ((ViewBinder) adapter).clickListener = this.longClickListener;
            }
        }
    }

    /**
     * Left empty; binding goes through the payload overload below.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
    }

    /**
     * If the parent returns null or throws, a 1x1 ItemViewHolder is returned instead. RecyclerView
     * therefore never receives a null holder, and a failure costs one blank row.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ArrayList list = this.items;
        try {
            RecyclerView.ViewHolder super_result = super.onCreateViewHolder(parent, viewType);
            if (super_result != null) {
                return super_result;
            }
            int size = list.size();
        } catch (Throwable t) {
            int size = list.size();
            String message = t.getMessage();
        }
        // A fallback path was used here
        View fallbackView = new View(parent.getContext());
        fallbackView.setLayoutParams(new RecyclerView.LayoutParams(1, 1));
        return new ItemViewHolder(fallbackView);
    }

    /**
     * The 1x1 holders from onCreateViewHolder have nothing to bind and are skipped.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i, List list2) {
        if (holder instanceof ItemViewHolder) {
            return;
        }
        super.onBindViewHolder(holder, i, list2);
    }
}
