/*
 * Connects DownPlayersDialog's four view fields to the inflated layout and routes the down
 * button's clicks, then undoes both on unbind. The constructor runs from ButterKnife.bind in
 * onCreateView. unbind nulls the fields, detaches the click listener, and can succeed only once.
 */
package com.galveto.jian.view.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveto.jian.R;
import com.galveto.jian.view.activity.DebouncedClickListener;

public class DownPlayersDialog_ViewBinding implements Unbinder {
    private DownPlayersDialog target;

    /**
     * The down button is held here so unbind can still remove its click listener after the
     * target's field is cleared.
     */
    private View view2131296544;

    @UiThread
    public DownPlayersDialog_ViewBinding(final DownPlayersDialog target, View source) {
        this.target = target;

        View view;
        target.playerRecyclerView = Utils.findRequiredViewAsType(source, R.id.player_list_recycler_view, "field 'playerRecyclerView'", RecyclerView.class);
        target.orderToggle = Utils.findRequiredViewAsType(source, R.id.order_toggle, "field 'orderToggle'", AppCompatTextView.class);
        target.emptyHintView = Utils.findRequiredViewAsType(source, R.id.empty_hint_view, "field 'emptyHintView'", AppCompatTextView.class);
        // findRequiredView throws if the layout lacks the id, quoting the field and method in the
        // message.
        view = Utils.findRequiredView(source, R.id.down_button, "field 'downButton' and method 'onViewClicked'");
        target.downButton = Utils.castView(view, R.id.down_button, "field 'downButton'", AppCompatTextView.class);
        view2131296544 = view;
        // Clicks go through DebouncedClickListener with code 2 and the dialog as its target.
        view.setOnClickListener(new DebouncedClickListener(2, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        DownPlayersDialog target = this.target;
        // The first unbind clears the target reference, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.playerRecyclerView = null;
        target.orderToggle = null;
        target.emptyHintView = null;
        target.downButton = null;

        view2131296544.setOnClickListener(null);
        view2131296544 = null;
    }
}
