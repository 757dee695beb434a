/*
 * Binds WebTipLikesActivity's toolbar, recycler view and empty-state layout from a view tree, and
 * clears them in unbind. The one-argument constructor uses the window's decor view. Each lookup
 * throws if its id is missing or has another type, so the layout must contain all three views.
 */
package com.galveto.jian.view.activity;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveto.jian.R;

public class WebTipLikesActivity_ViewBinding implements Unbinder {
    private WebTipLikesActivity target;

    @UiThread
    public WebTipLikesActivity_ViewBinding(WebTipLikesActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WebTipLikesActivity_ViewBinding(WebTipLikesActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.dataRecyclerView = Utils.findRequiredViewAsType(source, R.id.dataRecyclerView, "field 'dataRecyclerView'", RecyclerView.class);
        target.emptyBookmarkView = Utils.findRequiredViewAsType(source, R.id.empty_bookmark_view, "field 'emptyBookmarkView'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Allowed once; a repeat call throws. The target reference is dropped before the three
        // fields are nulled.
        WebTipLikesActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.toolbar = null;
        target.dataRecyclerView = null;
        target.emptyBookmarkView = null;
    }
}
