/*
 * Binds the short drama list screen's list, empty state, and loading views into
 * MenuShortDramaFragment's fields, and clears them in unbind. Each lookup is required, so a layout
 * missing one of these ids fails during construction.
 */
package com.galveto.jian.view.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveto.jian.R;

public class MenuShortDramaFragment_ViewBinding implements Unbinder {
    private MenuShortDramaFragment target;

    @UiThread
    public MenuShortDramaFragment_ViewBinding(MenuShortDramaFragment target, View source) {
        this.target = target;

        // Each required lookup throws if the id is absent or, for typed lookups, the view is not
        // of the requested class.
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
        target.emptyState = Utils.findRequiredView(source, R.id.emptyState, "field 'emptyState'");
        target.emptyTitle = Utils.findRequiredViewAsType(source, R.id.emptyTitle, "field 'emptyTitle'", TextView.class);
        target.emptySubtitle = Utils.findRequiredViewAsType(source, R.id.emptySubtitle, "field 'emptySubtitle'", TextView.class);
        target.loadingView = Utils.findRequiredView(source, R.id.loadingView, "field 'loadingView'");
    }

    @Override
    @CallSuper
    public void unbind() {
        MenuShortDramaFragment target = this.target;
        // Clearing target first makes any later unbind call throw here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this the fragment's view fields are null, so code that runs after unbind must
        // check them before use.
        target.recyclerView = null;
        target.emptyState = null;
        target.emptyTitle = null;
        target.emptySubtitle = null;
        target.loadingView = null;
    }
}
