/*
 * Binds a single header row of four filter chips (type, year, area, order) from a data source, and
 * opens a PopupWindow listing one group's options when a chip is toggled. The fields popup,
 * anchor, currentKey and suppressed are shared by toggleFilter, showPopup and dismissPopup.
 * showPopup first closes any open popup without applying it, then records the key and the anchor.
 * Tapping the chip whose popup is already open closes it. The listener's applyKeyword runs when a
 * popup opens and, when asked for, when it closes.
 */
package app.ui.list;

import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galveto.jian.R;
import com.galveto.jian.base.Filter;
import com.galveto.jian.view.fragment.HomeVideosFilterCallback;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class FilterPanelAdapter extends ViewBinder {

    /**
     * Linear search for the first non-null group whose key equals key. It returns null when the
     * list is missing, the key is empty, or nothing matches. For example, "area" over [type, null,
     * area] skips the null and returns the third entry.
     */
    private FilterGroup findGroup(String key) {
        com.google.android.material.datepicker.d m = this.dataSource;
        ArrayList<FilterGroup> ogList = (ArrayList<FilterGroup>) m.h;
        if (ogList == null || TextUtils.isEmpty(key)) return null;

        Iterator<FilterGroup> iterator = ogList.iterator();
        FilterGroup pSeletedGroup;

        while (true) {
            if (!iterator.hasNext()) {
                pSeletedGroup = null;
                break;
            }

            pSeletedGroup = iterator.next();
            if (pSeletedGroup == null || !TextUtils.equals(key, pSeletedGroup.key)) continue;

            break;
        }

        return pSeletedGroup;
    }

    /**
     * The layout helper that getSection hands out for placing this section.
     */
    public final LinearLayoutHelper host;
    @Override
    public final LayoutHelper getSection() {return host;}

    public final com.google.android.material.datepicker.d dataSource;

    public final HomeVideosFilterCallback listener;

    public FilterPanelAdapter(LinearLayoutHelper host, com. google.android.material.datepicker.d dataSource,
                              HomeVideosFilterCallback listener) {
        super(R.layout.view_filter_absolute, dataSource);
        this.host = host;
        this.dataSource = dataSource;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // The whole panel is one row, and every position reports the same view type.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 10001;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ItemViewHolder2 vH = (ItemViewHolder2) holder;
        super.bindViewHolder(vH);

        com.google.android.material.datepicker.d m = this.dataSource;
        // The titles, the type value and the filter text are read from the data source. Each one
        // is cast to String, so a null value passes through unchanged.
        vH.setTextById(R.id.tv_type_title, (String) m.a);
        vH.setTextById(R.id.tv_year_title, (String) m.b_3);
        vH.setTextById(R.id.tv_area_title, (String) m.c);
        vH.setTextById(R.id.tv_order_title, (String) m.d);
        vH.setTextById(R.id.tv_type_value, (String) m.e);
        vH.setTextById(R.id.tv_filter_text, (String) m.f);

        View clear = vH.findView(R.id.btn_clear_filter);
        // The clear button is hidden on every bind.
        clear.setVisibility(View.GONE);

        TextView filterText = (TextView) vH.findView(R.id.tv_filter_text);
        String showText = (String) m.f;
        // The filter text shows only when it has non-blank content, so a value of spaces only
        // hides it.
        filterText.setVisibility(
                showText != null && !showText.trim().isEmpty()
                        ? View.VISIBLE
                        : View.GONE
        );

        // The chip whose name equals this value gets the blue border. Any other value, null
        // included, leaves all four chips unselected.
        String type = (String) m.g;

        bindChip(vH, R.id.bg_type,  "type".equals(type));
        bindChip(vH, R.id.bg_year,  "year".equals(type));
        bindChip(vH, R.id.bg_area,  "area".equals(type));
        bindChip(vH, R.id.bg_order, "order".equals(type));




        // Each chip gets its own listener carrying its index 0 to 3 in chip order, and the reset
        // button below uses 4.
        vH.findView(R.id.bg_type).setOnClickListener(
                new FilterClickListener(this, 0) // type
        );
        vH.findView(R.id.bg_year).setOnClickListener(
                new FilterClickListener(this, 1) // year
        );
        vH.findView(R.id.bg_area).setOnClickListener(
                new FilterClickListener(this, 2) // area
        );
        vH.findView(R.id.bg_order).setOnClickListener(
                new FilterClickListener(this, 3) // order
        );
        vH.findView(R.id.btn_filter_reset).setOnClickListener(
                new FilterClickListener(this, 4)
        );


    }

    /**
     * A second tap on the chip whose popup is showing closes it and applies the key. Otherwise the
     * key is applied first and then its popup is opened, which replaces any other popup.
     */
    public final void toggleFilter(View anchor, String key) {
       if (popup != null && popup.isShowing() && TextUtils.equals(currentKey, key)) {
            dismissPopup(true);
        } else {
            listener.applyKeyword(key);
            showPopup(anchor, key, false);
        }
    }

    // Shows the options of one filter group in a drop-down; without showAll only the first few plus a "更多" entry
    public final void showPopup(View anchor, String key, boolean showAll) {
        // An anchor not attached to a window cannot host a drop-down, so the call leaves every bit
        // of state untouched.
        if (anchor.getWindowToken() == null) {
            return;
        }

        FilterGroup group = findGroup(key);
        List<Filter> filters = group != null ? group.filters : null;
        // When the group is missing or has no options, nothing opens and any popup already showing
        // stays as it is.
        if (filters == null || filters.isEmpty()) {
            return;
        }

        // Passing false keeps a switch between groups from calling applyKeyword a second time for
        // the old key.
        dismissPopup(false);

        this.currentKey = key;
        this.anchor = anchor;

        LinearLayout root = new LinearLayout(anchor.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundResource(R.drawable.bg_filter_panel);
        root.setPadding(dpToPx(12, anchor), dpToPx(12, anchor), dpToPx(12, anchor), dpToPx(12, anchor));

        RecyclerView recyclerView = new RecyclerView(anchor.getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(anchor.getContext()));
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setItemAnimator(null);

        // The options are copied into a new group, so the title rewrites and the extra "更多" entry
        // never change the data source's filters.
        ArrayList<FilterGroup> adapterGroups = new ArrayList<>();
        FilterGroup g = new FilterGroup();
        g.key = group.key;
        g.title = group.title;
        g.filters = new ArrayList();

        // Without showAll the cap is 12 for type, 7 for area, 5 for year and 3 for anything else.
        // For example, 20 area options give 7 rows plus "更多", while 5 area options give 5 rows and
        // no extra entry.
        int visibleCount = showAll
                ? group.filters.size()
                : Math.min(group.filters.size(), "type".equals(group.key) ? 12 : "area".equals(group.key) ? 7 : "year".equals(group.key) ? 5 : 3);

        for (int i = 0; i < visibleCount; i++) {
            Filter filter = (Filter) group.filters.get(i);

            // A null source entry still adds an empty Filter, so the positions stay aligned with
            // the source list.
            Filter filter1 = new Filter();
            if (filter != null) {
                filter1.setType(filter.getType());
                filter1.setValue(filter.getValue());
                filter1.setType_id(filter.getType_id());
                filter1.setHighlight(filter.isHighlight());

                String value=filter.getValue(),title;
                // For "order", an empty or "hot" value shows "最热". For other groups, an empty or
                // "全部" value gets that group's all-label, and a key with no label of its own keeps
                // the source title.
                if ("order".equals(group.key) && (TextUtils.isEmpty(value) || TextUtils.equals("hot", value))) {
                    title="最热";
                }else if (!"order".equals(group.key)&&(TextUtils.isEmpty(value) || TextUtils.equals("全部", value))) {
                    if("type".equals(group.key)){
                     title="全部类型";
                    }else if("year".equals(group.key)){
                        title="全部年份";
                    }else if("area".equals(group.key)){
                        title="全部地区";
                    }else{
                        title=filter.getTitle();
                    }
                } else {
                    title=filter.getTitle();
                }
                filter1.setTitle(title);
            }

            g.filters.add(filter1);
        }

        // The extra entry is added only when options were cut off. It is marked by the value
        // "__more__", with the group key as its type.
        if (!showAll && group.filters.size() > visibleCount) {
            Filter more = new Filter();
            more.setType(group.key);
            more.setValue("__more__");
            more.setTitle("更多");
            g.filters.add(more);
        }
        adapterGroups.add(g);

        FilterGroupAdapter adapter = new FilterGroupAdapter(this, adapterGroups);
        recyclerView.setAdapter(adapter);

        root.addView(recyclerView, new LinearLayout.LayoutParams(-1, -2));

        // The popup width in dp depends on the key: 342 for type, 238 for area, 128 for order and
        // 172 otherwise.
        int popupWidth = dpToPx("type".equals(key) ? 342 : "area".equals(key) ? 238 : "order".equals(key) ? 128 : 172, anchor);

        popup = new PopupWindow(root, popupWidth, -2, true);
        // The background is transparent so the root's bg_filter_panel shows through. Having a
        // background also lets outside touches close a focusable popup.
        popup.setBackgroundDrawable(new ColorDrawable(0));
        popup.setOutsideTouchable(true);
        popup.setElevation(dpToPx(8, anchor));
        popup.setOnDismissListener(new FilterDismissListener(this));

        int offsetY = dpToPx(8, anchor);

        // showAsDropDown can throw when the anchor's window is gone, and the catch then tidies up
        // through dismissPopup(false).
        try {
            popup.showAsDropDown(anchor, 0, offsetY);
        } catch (RuntimeException e) {
            dismissPopup(false);
        }
    }

    public PopupWindow popup;
    public View anchor;
    public String currentKey = "";

    /**
     * Set only by dismissPopup, just before it closes a popup that is showing.
     */
    public boolean suppressed;

    /**
     * If a popup is showing, it is closed, and the key read before dismiss() is applied on
     * request; currentKey is not cleared on this path. Otherwise currentKey is applied on request
     * and then reset to "".
     */
    public final void dismissPopup(boolean applySelection) {
        if (popup != null && popup.isShowing()) {
            suppressed = true;
            String selectedKey = this.currentKey;
            popup.dismiss();
            if (applySelection && !TextUtils.isEmpty(selectedKey)) {
                listener.applyKeyword(selectedKey);
            }
            return;
        }
        if (applySelection && !TextUtils.isEmpty(currentKey)) {
            listener.applyKeyword(currentKey);
        }
        currentKey = "";
    }


    /**
     * The selected state and the border drawable are always set together.
     */
    public static void bindChip(ItemViewHolder2 vH, int viewId, boolean selected) {
        final View root = vH.findView(viewId);

        root.setSelected(selected);

        root.setBackgroundResource(
                selected
                        ? R.drawable.bg_filter_border_blue
                        : R.drawable.bg_filter_border
        );
    }

    /**
     * Rounds dp times density; for example, 12 dp at density 2.75 gives 33 px.
     */
    public static int dpToPx(int dp, View anchor) {
        return Math.round(dp * anchor.getResources().getDisplayMetrics().density);
    }
}
