/*
 * Binds SearchActivity's edit text and app bar fields and its search and back click targets from a
 * view tree, and undoes this in unbind. The one-argument constructor uses the activity window's
 * decor view as that tree. The click views are kept so their listeners can be removed later.
 */
package com.galveto.jian.view.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatEditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveto.jian.R;
import com.google.android.material.appbar.AppBarLayout;

public class SearchActivity_ViewBinding implements Unbinder {
    private SearchActivity target;

    private View viewSearchFont;
    private View viewBackFont;

    @UiThread
    public SearchActivity_ViewBinding(SearchActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SearchActivity_ViewBinding(final SearchActivity target, View source) {
        this.target = target;

        View view;
        // The findRequiredView lookups throw if the id is missing or has the wrong type; the
        // quoted text names the member in that error.
        target.searchEditText = Utils.findRequiredViewAsType(source, R.id.searchEditText, "field 'searchEditText'", AppCompatEditText.class);
        target.appBarLayoutContainer = Utils.findRequiredViewAsType(source, R.id.app_bar_layout_container, "field 'appBarLayoutContainer'", AppBarLayout.class);
        view = Utils.findRequiredView(source, R.id.searchFont, "method 'onViewClicked'");
        this.viewSearchFont = view;
        view.setOnClickListener(new SearchClickListener(target, 0));
        view = Utils.findRequiredView(source, R.id.backFont, "method 'onBackClicked'");
        this.viewBackFont = view;
        view.setOnClickListener(new SearchClickListener(target, 1));
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws. Otherwise the target link is dropped first, then the bound
        // fields and click listeners are nulled so the views no longer reference the activity.
        SearchActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.searchEditText = null;
        target.appBarLayoutContainer = null;

        this.viewSearchFont.setOnClickListener(null);
        this.viewSearchFont = null;
        this.viewBackFont.setOnClickListener(null);
        this.viewBackFont = null;
    }
}
