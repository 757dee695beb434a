package app.ui.list;

import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;

import delegate.AdapterObserver;
import delegate.DelegatingAdapter;
import delegate.ForumContentAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Composite adapter over ForumContentAdapter sections. Besides the pairs kept by the parent, it
 * holds every section in items so that listeners assigned later can be pushed to each ViewBinder
 * section.
 */
public final class CompositeVideoAdapter extends DelegatingAdapter {
    public final ArrayList items = new ArrayList();
    public OnItemChildClickListener actionListener;
    public OnItemClickListener clickListener;
    public OnItemLongClickListener longClickListener;

    public CompositeVideoAdapter(VirtualLayoutManager layoutManager) {
        super(layoutManager);
    }

    /**
     * Returns the adapter to an empty state: counters go to zero, the layout manager is given
     * null, every section's observer is unregistered, and then all lists are emptied.
     */
    @Override
    public final void clear() {
        this.index = 0;
        this.total = 0;
        this.layoutManager.t(null);
        List<Pair<AdapterObserver, ForumContentAdapter>> adapters = this.adapterPairs;
        int size = adapters.size();
        for (int i = 0; i < size; i++) {
            Pair<AdapterObserver, ForumContentAdapter> pair = adapters.get(i);
            ForumContentAdapter adapter = (ForumContentAdapter) pair.second;
            // Unregistering must happen before the pairs are cleared, because afterwards the
            // observer-to-adapter pairing is gone and the old section would keep notifying this
            // adapter.
            adapter.unregisterAdapterDataObserver((AdapterObserver) pair.first);
        }
        this.itemTypes.clear();
        adapters.clear();
        this.pairsByIndex.clear();
        this.items.clear();
    }

    /**
     * The parent rebuilds its pairs from the list first, and items is then refilled from the same
     * list. A null list leaves items empty. Each ViewBinder gets the current listeners:
     * clickListener goes to owner, actionListener to helper, and longClickListener to
     * clickListener.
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
            ForumContentAdapter adapter = (ForumContentAdapter) iterator.next();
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
     * Appends at the end by inserting at adapterPairs.size(). The item is then given the current
     * listeners and added to items.
     */
    public final void addItem(ForumContentAdapter item) {
        List<ForumContentAdapter> singleList = Collections.singletonList(item);
        insertItems(this.adapterPairs.size(), singleList);
        if (singleList != null) {
            for (ForumContentAdapter adapter : singleList) {
                if (adapter instanceof ViewBinder) {
                    ViewBinder binder = (ViewBinder) adapter;
                    binder.owner = this.clickListener;
                    binder.helper = this.actionListener;
                    binder.clickListener = this.longClickListener;
                }
            }
            this.items.addAll(singleList);
        }
        if (item instanceof ViewBinder) {
            ViewBinder binder = (ViewBinder) item;
            binder.owner = this.clickListener;
            binder.helper = this.actionListener;
            binder.clickListener = this.longClickListener;
        }
        this.items.add(item);
    }

    /**
     * Inserts sections at a clamped index: below 0 becomes 0 and past the end becomes the end.
     * Example: with 4 sections, index -3 inserts at 0 and index 10 at 4. A null or empty list
     * rebuilds nothing.
     */
    public final void insertItems(int index, List list) {
        int position;
        if (list != null && list.size() != 0) {
            if (index < 0) {
                position = 0;
            } else {
                position = index;
            }
            if (position > this.adapterPairs.size()) {
                position = this.adapterPairs.size();
            }
            // The full section list is rebuilt from the current pairs and passed to setAdapters,
            // so the parent receives one new ordered list rather than separate inserts.
            ArrayList arrayList = new ArrayList();
            Iterator iterator = this.adapterPairs.iterator();
            while (iterator.hasNext()) {
                arrayList.add((ForumContentAdapter) ((Pair) iterator.next()).second);
            }
            Iterator iterator2 = list.iterator();
            while (iterator2.hasNext()) {
                arrayList.add(position, (ForumContentAdapter) iterator2.next());
                // Advancing the position keeps the inserted sections in their given order.
                position++;
            }
            setAdapters(arrayList);
        }
        if (list == null) {
            return;
        }
        Iterator iterator3 = list.iterator();
        while (iterator3.hasNext()) {
            ForumContentAdapter adapter = (ForumContentAdapter) iterator3.next();
            if (adapter instanceof ViewBinder) {
                ViewBinder binder = (ViewBinder) adapter;
                binder.owner = this.clickListener;
                binder.helper = this.actionListener;
                binder.clickListener = this.longClickListener;
            }
        }
        this.items.addAll(index, list);
    }

    /**
     * A position outside the section range removes no section.
     */
    public final void removeItemAt(int position) {
        if (position >= 0 && position < this.adapterPairs.size()) {
            removeItem((ForumContentAdapter) ((Pair) this.adapterPairs.get(position)).second);
        }
        if (this.items.size() <= position) {
            return;
        }
        this.items.remove(position);
    }

    /**
     * A null item removes no section.
     */
    public final void removeItem(ForumContentAdapter item) {
        if (item != null) {
            removeItems(Collections.singletonList(item));
        }
        if (!this.items.contains(item)) {
            return;
        }
        this.items.remove(item);
    }

    /**
     * Each requested section is matched against the pairs with equals. Only the first match is
     * removed, so a section added twice needs two entries here. Its observer is unregistered
     * before the pair is dropped, and the remaining sections are then passed to setAdapters.
     */
    public final void removeItems(List itemsToRemove) {
        if (itemsToRemove != null && !itemsToRemove.isEmpty()) {
            LinkedList linkedList = new LinkedList(Collections.unmodifiableList(this.layoutManager.p.b));
            int size = itemsToRemove.size();
            for (int i = 0; i < size; i++) {
                ForumContentAdapter adapter = (ForumContentAdapter) itemsToRemove.get(i);
                Iterator iterator = this.adapterPairs.iterator();
                while (iterator.hasNext()) {
                    Pair pair = (Pair) iterator.next();
                    ForumContentAdapter adapter2 = (ForumContentAdapter) pair.second;
                    if (adapter2.equals(adapter)) {
                        adapter2.unregisterAdapterDataObserver((AdapterObserver) pair.first);
                        Pair pair2 = (Pair) this.pairsByIndex.get(((AdapterObserver) pair.first).index);
                        int i2;
                        if (pair2 == null) {
                            i2 = -1;
                        } else {
                            i2 = this.adapterPairs.indexOf(pair2);
                        }
                        if (i2 >= 0 && i2 < linkedList.size()) {
                            linkedList.remove(i2);
                        }
                        // Removing through the iterator avoids ConcurrentModificationException
                        // while walking adapterPairs.
                        iterator.remove();
                        break;
                    }
                }
            }
            ArrayList arrayList = new ArrayList();
            Iterator iterator2 = this.adapterPairs.iterator();
            while (iterator2.hasNext()) {
                arrayList.add(((Pair) iterator2.next()).second);
            }
            setAdapters(arrayList);
        }
        if (itemsToRemove != null) {
            Iterator iterator3 = itemsToRemove.iterator();
            while (iterator3.hasNext()) {
                ForumContentAdapter adapter3 = (ForumContentAdapter) iterator3.next();
                if (this.items.contains(adapter3)) {
                    this.items.remove(adapter3);
                }
            }
        }
    }

    /**
     * Stores the listener for sections added later and sets it as the helper of every ViewBinder
     * already held.
     */
    public final void setActionListener(OnItemChildClickListener listener) {
        this.actionListener = listener;
        Iterator iterator = this.items.iterator();
        while (iterator.hasNext()) {
            ForumContentAdapter adapter = (ForumContentAdapter) iterator.next();
            if (adapter instanceof ViewBinder) {
                ((ViewBinder) adapter).helper = listener;
            }
        }
    }

    /**
     * Stores the listener for sections added later and sets it as the owner of every ViewBinder
     * already held.
     */
    public final void setClickListener(OnItemClickListener listener) {
        this.clickListener = listener;
        Iterator iterator = this.items.iterator();
        while (iterator.hasNext()) {
            ForumContentAdapter adapter = (ForumContentAdapter) iterator.next();
            if (adapter instanceof ViewBinder) {
                ((ViewBinder) adapter).owner = listener;
            }
        }
    }

    /**
     * Stores the listener for sections added later and sets it as the clickListener of every
     * ViewBinder already held.
     */
    public final void setLongClickListener(OnItemLongClickListener listener) {
        this.longClickListener = listener;
        Iterator iterator = this.items.iterator();
        while (iterator.hasNext()) {
            ForumContentAdapter adapter = (ForumContentAdapter) iterator.next();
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
