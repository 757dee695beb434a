/*
 * Shows a grid of avatar choices whose items are integer keys and marks the key stored in
 * selectedHolder[0]. setSelectedIndex writes the new key into that shared array, refreshes the old
 * and new rows, then tells selectionListener. Each bound image gets a click handler that carries
 * its key. The fragment supplies square tiles with small margins.
 */
package com.galveto.jian.view.fragment;

import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.galveto.jian.app.App;
import com.galveto.jian.base.User;
import com.galveto.jian.utils.AppHelper;
import com.galveto.jian.view.activity.FragmentClickDispatcher;

import java.util.ArrayList;

/** Adapter：列表数据绑定与视图复用。 */
public final class UserIconAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * One-element array supplied by the creator, so the creator and this adapter read the same
     * selected key at index 0.
     */
    public final int[] selectedHolder;
    public final ArrayList<Integer> items = new ArrayList();
    public final MenuUserFragment fragment;
    public OnIndexSelectListener selectionListener;

    public UserIconAdapter(MenuUserFragment fragment, int[] selectedHolder) {
        this.fragment = fragment;
        this.selectedHolder = selectedHolder;
    }

    public final void setSelectedIndex(int index) {
        int[] i = selectedHolder;
        int old = i[0];
        int change = index;
        i[0] = change;
        Integer oldItem = Integer.valueOf(old);
        ArrayList<Integer> list = items;
        // Rows are found by key value, not by position. For items [3, 7, 9], switching from 7 to 9
        // refreshes rows 1 and 2, and a key not in the list gives -1 and is skipped.
        old = list.indexOf(oldItem);
        int c = list.indexOf(change);
        if (old >= 0) this.notifyItemChanged(old);
        // Choosing the same key again issues only one refresh.
        if (c >= 0 && c != old) this.notifyItemChanged(c);
        OnIndexSelectListener selectionListener = this.selectionListener;
        // The listener is told after the rows refresh, even when the key is not in items.
        if (selectionListener != null) {
            selectionListener.onSelect(change);
        }
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder item = (ImageViewHolder) holder;
        Integer key = (Integer) items.get(position);
        item.image.setTag(key);
        AppCompatImageView image = item.image;
        User user = App.currentUser;
        String userName;
        // With no current user, an empty name is passed to the avatar lookup.
        if (user == null) {
            userName = "";
        } else {
            userName = user.getUser_name();
        }
        image.setImageResource(AppHelper.getAvatarResId(image, key.intValue(), userName));
        // Comparing an Integer with an int unboxes it, so the values are compared, not the
        // references.
        item.image.setBackgroundResource(key == selectedHolder[0] ? 2131231330 : 2131231329);
        // Passes the key, action code 5 and this adapter to the shared dispatcher.
        item.image.setOnClickListener(new FragmentClickDispatcher(key.intValue() + 0, 5, this));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MenuUserFragment fragment = this.fragment;
        AppCompatImageView view = MenuUserFragment.createDefaultAvatarOptionView(fragment);
        int size = MenuUserFragment.resolveAvatarGridTileSizeOf(fragment);
        // The tile is square, with its side from the fragment; margins are 3dp left and right and
        // 5dp top and bottom.
        ViewGroup.MarginLayoutParams params = new RecyclerView.LayoutParams(size, size);
        int left = MenuUserFragment.dpOf(fragment, 3);
        int top = MenuUserFragment.dpOf(fragment, 5);
        int right = MenuUserFragment.dpOf(fragment, 3);
        params.setMargins(left, top, right, MenuUserFragment.dpOf(fragment, 5));
        view.setLayoutParams(params);
        return new ImageViewHolder(view);
    }
}
