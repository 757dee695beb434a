/*
 * Binds the rank fragment's header, list, empty text, back-to-top button, subtitle, three period
 * tabs, category scroller, tabs and indicator, and clears them on unbind. The constructor needs
 * the inflated layout as its source, and unbind may run only once.
 */
package com.galveto.jian.view.fragment;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galveto.jian.R;

public class MenuRankFragment_ViewBinding implements Unbinder {
    private MenuRankFragment target;

    @UiThread
    public MenuRankFragment_ViewBinding(MenuRankFragment target, View source) {
        this.target = target;

        // rankHeader and rankCategoryIndicator use findRequiredView, which only checks that the
        // view exists and assigns it without a type check. The other lookups also fail when the
        // view has an unexpected type.
        target.rankHeader = Utils.findRequiredView(source, R.id.rank_header, "field 'rankHeader'");
        target.rankRecyclerView = Utils.findRequiredViewAsType(source, R.id.rank_recycler_view, "field 'rankRecyclerView'", RecyclerView.class);
        target.rankEmptyText = Utils.findRequiredViewAsType(source, R.id.rank_empty_text, "field 'rankEmptyText'", TextView.class);
        target.rankBackTopButton = Utils.findRequiredViewAsType(source, R.id.rank_back_top_button, "field 'rankBackTopButton'", AppCompatImageButton.class);
        target.rankSubtitle = Utils.findRequiredViewAsType(source, R.id.rank_subtitle, "field 'rankSubtitle'", TextView.class);
        target.rankPeriodDay = Utils.findRequiredViewAsType(source, R.id.rank_period_day, "field 'rankPeriodDay'", TextView.class);
        target.rankPeriodWeek = Utils.findRequiredViewAsType(source, R.id.rank_period_week, "field 'rankPeriodWeek'", TextView.class);
        target.rankPeriodMonth = Utils.findRequiredViewAsType(source, R.id.rank_period_month, "field 'rankPeriodMonth'", TextView.class);
        target.rankCategoryScroller = Utils.findRequiredViewAsType(source, R.id.rank_category_scroller, "field 'rankCategoryScroller'", HorizontalScrollView.class);
        target.rankCategoryTabs = Utils.findRequiredViewAsType(source, R.id.rank_category_tabs, "field 'rankCategoryTabs'", LinearLayout.class);
        target.rankCategoryIndicator = Utils.findRequiredView(source, R.id.rank_category_indicator, "field 'rankCategoryIndicator'");
    }

    @Override
    @CallSuper
    public void unbind() {
        MenuRankFragment target = this.target;
        // Dropping the target first makes a repeated unbind fail fast instead of clearing the
        // fragment twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All eleven bound fields are nulled, so the fragment stops referencing views of a
        // discarded layout.
        target.rankHeader = null;
        target.rankRecyclerView = null;
        target.rankEmptyText = null;
        target.rankBackTopButton = null;
        target.rankSubtitle = null;
        target.rankPeriodDay = null;
        target.rankPeriodWeek = null;
        target.rankPeriodMonth = null;
        target.rankCategoryScroller = null;
        target.rankCategoryTabs = null;
        target.rankCategoryIndicator = null;
    }
}
