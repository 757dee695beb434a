/*
 * Shows a paged, filterable video list: a CompositeVideoAdapter on a VirtualLayoutManager holds a
 * filter panel section plus the list content, and a SmartRefreshLayout hosts refresh and
 * load-more. Loading goes through loadIfVisible, which runs only after initView sets viewReady and
 * while the fragment is visible; it requests the filter rows and the current video page through
 * NetworkManager, and hands results to observer objects after scheduling onto the main thread.
 * Filter rows are Videos entries of item type 6 whose first Filter names the dimension.
 * updateFilterHighlights matches those rows against the current filter strings and rewrites the
 * panel state: titles, groups, heading and summary. Adapter notifications are posted for later
 * while RecyclerView is computing layout.
 */
package com.galveto.jian.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.list.CompositeVideoAdapter;
import app.ui.list.FilterGroup;
import app.ui.list.FilterPanelAdapter;
import app.ui.list.HeaderAdapter;

import butterknife.BindView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.galveto.jian.R;
import com.galveto.jian.app.App;
import com.galveto.jian.base.Filter;
import com.galveto.jian.base.Video;
import com.galveto.jian.base.Videos;
import com.galveto.jian.utils.AppHelper;
import com.galveto.jian.utils.RxSchedulers;
import com.galveto.jian.view.activity.MainActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import api.NetworkManager;

public class HomeVideosFragment extends BaseFragment {

    @BindView(R.id.data_recycler_view)
    RecyclerView dataRecyclerView;

    @Override
    public final int getLayout() {
        return R.layout.layout_data_list;
    }

    @BindView(R.id.header_refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.home_videos_back_top_button)
    AppCompatImageButton homeVideosBackTopButton;

    public int listId;
    /**
     * Page 1 counts as the first page; loadVideos turns load-more off while it loads.
     */
    public int page = 1;
    /**
     * Sent unchanged with every videos request.
     */
    public final int pageSize = 24;
    public String order = "hot";
    public String listName = "";
    public String virtualKey = "";
    /**
     * Each filter starts at "全部", which isAllValue treats as unfiltered, the same as an empty
     * string.
     */
    public String typeFilter = "全部";
    public String areaFilter = "全部";
    public String yearFilter = "全部";
    public String categoryFilter = "全部";
    public String langFilter = "全部";
    public String versionFilter = "全部";
    public String keyword = "";
    /**
     * Any live subscription held here is disposed before each new video request and in onDestroy.
     */
    public Disposable requestDisposable;
    public VirtualLayoutManager layoutManager;
    public CompositeVideoAdapter adapter;
    public FilterPanelAdapter filterAdapter;
    /**
     * Scanned by findFilterVideos and updateFilterHighlights for filter rows (item type 6);
     * countVideos sums the nested videos of such a list.
     */
    public final ArrayList<Videos> items = new ArrayList<>();
    /**
     * Passed to FilterPanelAdapter in initView; updateFilterHighlights rewrites its fields after
     * each highlight pass.
     */
    public com.google.android.material.datepicker.d filterState;
    /**
     * Holds the last requested button state so setBackTopVisible can skip repeated animations.
     */
    public boolean backTopVisible;
    /**
     * Set by the first load and never cleared here; together with refreshing and loading it blocks
     * reloads while a request is active.
     */
    public boolean loaded;
    public boolean loading;
    public boolean refreshing;
    /**
     * Set at the end of initView; before that, loadIfVisible returns early because the adapters do
     * not exist yet.
     */
    public boolean viewReady;
    public HeaderAdapter headerAdapter;

    @Override
    public final void initView() {
        layoutManager = new VirtualLayoutManager(getContext());
        dataRecyclerView.setLayoutManager(layoutManager);
        // The shared pool from App lets view holders be reused across lists that use it.
        dataRecyclerView.setRecycledViewPool(App.recycledViewPool);

        adapter = new CompositeVideoAdapter(layoutManager);
        dataRecyclerView.setAdapter(adapter);
        // With no item animator, the full notifyDataSetChanged calls redraw without change
        // animations.
        dataRecyclerView.setItemAnimator(null);

        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        homeVideosBackTopButton.setOnClickListener(new DialogClickListener2(0, this));

        // These defaults match the fallback labels used by getFilterTitle, so the panel reads the
        // same before any filter row arrives.
        filterState = new com.google.android.material.datepicker.d();
        filterState.a = "全部类型";
        filterState.b_3 = "全部年份";
        filterState.c = "全部地区";
        filterState.d = "最热";
        filterState.e = "为你推荐";
        filterState.f = "";
        filterState.g = "";
        filterState.h = new ArrayList<>();
        filterAdapter = new FilterPanelAdapter(new LinearLayoutHelper(), filterState, new HomeVideosFilterCallback(this));

        // The HomeVideosFilterCallback type also serves the filter panel, as its third constructor
        // argument above.
        refreshLayout.setOnRefreshLoadMoreListener(new HomeVideosFilterCallback(this));
        dataRecyclerView.addOnScrollListener(new HomeVideosScrollListener(this));
        adapter.setClickListener(new HomeVideosListener(this));
        adapter.setActionListener(new HomeVideosListener(this));
        // Adds the panel as a section and runs the first highlight pass, so filterState is filled
        // before any data arrives.
        attachFilterAdapter();

        // Set only after every listener is wired, so the load below sees a complete view.
        viewReady = true;
        loadIfVisible();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Both resume and a visibility change retry the load, so whichever comes last after
        // initView starts it.
        loadIfVisible();
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) loadIfVisible();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // These argument defaults match the field defaults, such as order "hot".
            listId = getArguments().getInt("LIST_ID", 0);
            order = getArguments().getString("ORDER", "hot");
            listName = getArguments().getString("LIST_NAME", "");
            virtualKey = getArguments().getString("VIRTUAL_KEY", "");
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Disposing stops results from reaching a destroyed fragment.
        if (requestDisposable != null && !requestDisposable.isDisposed()) requestDisposable.dispose();
    }

    // Loads once the view is ready and visible, unless a loaded list is still busy.
    public final void loadIfVisible() {
        // && binds tighter than ||, so this reads !viewReady || !visible || (loaded && (refreshing
        // || loading)). A first load always proceeds. A later call reloads only when idle: with
        // loaded true and both flags false, filters and videos are fetched again.
        if (!viewReady || !getUserVisibleHint() || loaded && (refreshing || loading)) return;
        loaded = true;
        // The two requests run side by side with no ordering between them.
        loadFilters();
        loadVideos();
    }

    public final void loadVideos() {
        // Cancelling the previous request keeps an older page from arriving after a newer one.
        if (requestDisposable != null && !requestDisposable.isDisposed()) requestDisposable.dispose();
        loading = true;
        // Load-more is turned off while the first page loads.
        if (page == 1) setRefreshEnabled(false);
        // When App.checkProxyAndStart returns true, no request is sent; loading is reset and both
        // indicators are finished with false.
        if (App.checkProxyAndStart()) {
            loading = false;
            setLoadingEnabled(false);
            return;
        }
        int currentListId = listId;

        // With default state the first request sends page 1, size 24, "全部" for all six filters,
        // order "hot" and the virtualKey from the arguments.
        Observable<List<Videos>> videosObservable =
                NetworkManager.INSTANCE
                        .getApi()
                        .videos("Jww.Vod.Videos", currentListId, page, pageSize, typeFilter, areaFilter, yearFilter, categoryFilter, langFilter, versionFilter, order, virtualKey)
                        .retry(new androidx.media3.exoplayer.source.mediaparser.a_2(10));

        videosObservable = RxSchedulers.applySchedulers(AndroidSchedulers.mainThread(), videosObservable);
        // FragmentResultObserver receives the page list on the main thread given to
        // applySchedulers.
        videosObservable.subscribe(new FragmentResultObserver(this, 0));
    }

    public final void loadFilters() {
        if (App.checkProxyAndStart()) return;
        int currentListId = listId;

        Observable<List<Videos>> filtersObservable =
                NetworkManager.INSTANCE
                        .getApi()
                        .filters("Jww.Vod.Filters", currentListId, virtualKey)
                        .retry(new androidx.media3.exoplayer.source.mediaparser.a_2(10));

        filtersObservable = RxSchedulers.applySchedulers(AndroidSchedulers.mainThread(), filtersObservable);
        // The observer is given the list id captured when the request was made.
        filtersObservable.subscribe(new HomeVideosResultObserver(this, currentListId));
    }

    public final void setRefreshEnabled(boolean enabled) {
        // Views can be null here after unbind clears the bindings, so each of these helpers checks
        // first.
        if (refreshLayout == null) return;
        refreshLayout.setEnableLoadMore(enabled);
    }

    public final void setLoadingEnabled(boolean enabled) {
        if (refreshLayout == null) return;
        // Both finish calls run, so whichever indicator is active stops; the flag is passed as the
        // success value.
        refreshLayout.finishRefresh(enabled);
        refreshLayout.finishLoadMore(enabled);
    }

    public final void notifyListChanged() {
        if (adapter == null) return;
        // RecyclerView rejects adapter notifications during layout computation, so the update is
        // posted for later instead.
        if (dataRecyclerView != null && dataRecyclerView.isComputingLayout()) {
            dataRecyclerView.post(new HomeVideosRunnable(this, 1));
            return;
        }
        adapter.notifyDataSetChanged();
    }

    public final void attachFilterAdapter() {
        if (adapter == null || filterAdapter == null) return;
        // The contains check keeps repeated calls from adding the panel section twice.
        if (!adapter.items.contains(filterAdapter)) adapter.addItem(filterAdapter);
        updateFilterHighlights();
    }

    public final void notifyFilterChanged() {
        if (filterAdapter == null) return;
        if (dataRecyclerView != null && dataRecyclerView.isComputingLayout()) {
            dataRecyclerView.post(new HomeVideosRunnable(this, 2));
            return;
        }
        filterAdapter.notifyDataSetChanged();
    }

    public final void setBackTopVisible(boolean visible) {
        // Returning on an unchanged state keeps a running animation from restarting.
        if (homeVideosBackTopButton == null || backTopVisible == visible) return;
        backTopVisible = visible;
        if (visible) {
            homeVideosBackTopButton.setVisibility(View.VISIBLE);
            homeVideosBackTopButton.animate().alpha(1f).translationY(0f).setDuration(160).start();
        } else {
            homeVideosBackTopButton.animate().alpha(0f).translationY(dp(8)).setDuration(140).withEndAction(new HomeVideosRunnable(this, 0)).start();
        }
    }

    public final int dp(int value) {
        // Without a context the value is returned unscaled; at density 3, dp(8) gives 24 pixels.
        if (getContext() == null) return value;
        return Math.round(value * getContext().getResources().getDisplayMetrics().density);
    }

    public final void updateFilterHighlights() {
        // For each filter row, an entry is highlighted when its value matches the current
        // selection; empty values count as "全部", and as "hot" for order. For example, typeFilter
        // "全部" highlights the type entry with an empty value.
        for (Videos video : items) {
            if (video == null || video.getItemType() != 6 || video.getFilters() == null) continue;
            for (Filter filter : video.getFilters()) {
                if (filter == null || TextUtils.isEmpty(filter.getType())) continue;
                switch (filter.getType()) {
                    case "type":
                        filter.setHighlight(TextUtils.equals(typeFilter, valueOrAll(filter.getValue())));
                        break;
                    case "year":
                        filter.setHighlight(TextUtils.equals(yearFilter, valueOrAll(filter.getValue())));
                        break;
                    case "area":
                        filter.setHighlight(TextUtils.equals(areaFilter, valueOrAll(filter.getValue())));
                        break;
                    case "order":
                        filter.setHighlight(TextUtils.equals(order, TextUtils.isEmpty(filter.getValue()) ? "hot" : filter.getValue()));
                        break;
                    default:
                        filter.setHighlight(false);
                        break;
                }
            }
        }
        // Titles are read back from the highlighted entries, so these lines must run after the
        // loop above.
        filterState.a = getFilterTitle("type", "全部类型");
        filterState.b_3 = getFilterTitle("year", "全部年份");
        filterState.c = getFilterTitle("area", "全部地区");
        filterState.d = getFilterTitle("order", "最热");
        filterState.g = keyword;
        // Groups are added in type, year, area, order sequence, and only for dimensions that have
        // a non-empty filter row.
        ArrayList<FilterGroup> groups = new ArrayList<>();
        addGroup(groups, "type");
        addGroup(groups, "year");
        addGroup(groups, "area");
        addGroup(groups, "order");
        filterState.h = groups;

        // Heading choice: an order title containing "高分" gives "高分" plus the list name, or "片单"
        // when it is empty; "最新" works the same way; with all three filters at "全部" and "最热", it
        // is "为你推荐". Otherwise, with areaFilter "X" and typeFilter "Y", it becomes "XY" followed
        // by the list name.
        String context = TextUtils.isEmpty(listName) ? "片单" : listName;
        boolean allType = HomeVideosFragment.isAllValue(typeFilter);
        boolean allArea = HomeVideosFragment.isAllValue(areaFilter);
        boolean allYear = HomeVideosFragment.isAllValue(yearFilter);
        if (((String) filterState.d).contains("高分")) {
            filterState.e = "高分" + context;
        } else if (((String) filterState.d).contains("最新")) {
            filterState.e = "最新" + context;
        } else if (allType && allArea && allYear && ((String) filterState.d).contains("最热")) {
            filterState.e = "为你推荐";
        } else {
            StringBuilder title = new StringBuilder();
            if (!allYear) title.append(yearFilter);
            if (!allArea) title.append(areaFilter);
            if (!allType) title.append(typeFilter);
            if (title.length() == 0) title.append(context);
            else title.append(context);
            filterState.e = title.toString();
        }

        // Joined with " · ", listName "A", typeFilter "B" and the default order give "A · B · 最热".
        List<String> summary = new ArrayList<>();
        if (!TextUtils.isEmpty(listName)) summary.add(listName);
        if (!HomeVideosFragment.isAllValue(typeFilter)) summary.add(typeFilter);
        if (!HomeVideosFragment.isAllValue(yearFilter)) summary.add(yearFilter);
        if (!HomeVideosFragment.isAllValue(areaFilter)) summary.add(areaFilter);
        if (!TextUtils.isEmpty((String) filterState.d)) summary.add((String) filterState.d);
        filterState.f = android.text.TextUtils.join(" · ", summary);
    }

    private void addGroup(ArrayList<FilterGroup> groups, String type) {
        FilterGroup group = buildFilterGroup(type);
        if (group != null) groups.add(group);
    }

    /**
     * Returns null when the row is missing or empty, so addGroup skips it; keys other than the
     * four known ones get an empty title.
     */
    public final FilterGroup buildFilterGroup(String type) {
        Videos filterItem = findFilterVideos(type);
        if (filterItem == null || filterItem.getFilters() == null || filterItem.getFilters().isEmpty()) return null;
        FilterGroup group = new FilterGroup();
        group.key = type;
        switch (type) {
            case "type":
                group.title = "类型";
                break;
            case "year":
                group.title = "年份";
                break;
            case "area":
                group.title = "地区";
                break;
            default:
                if ("order".equals(type)) group.title = "排序";
                else group.title = "";
                break;
        }
        group.filters = filterItem.getFilters();
        return group;
    }

    public final String getFilterTitle(String type, String defaultTitle) {
        Videos filterVideos = findFilterVideos(type);
        if (filterVideos == null || filterVideos.getFilters() == null) return defaultTitle;
        for (Filter filter : filterVideos.getFilters()) {
            if (filter == null || !filter.isHighlight()) continue;
            // Only the first highlighted entry counts, since every path returns; "all" values map
            // to the default labels, and any other entry returns its own title.
            if ("type".equals(type) && HomeVideosFragment.isAllValue(valueOrAll(filter.getValue()))) return "全部类型";
            if ("year".equals(type) && HomeVideosFragment.isAllValue(valueOrAll(filter.getValue()))) return "全部年份";
            if ("area".equals(type) && HomeVideosFragment.isAllValue(valueOrAll(filter.getValue()))) return "全部地区";
            if ("order".equals(type) && TextUtils.equals("hot", TextUtils.isEmpty(filter.getValue()) ? "hot" : filter.getValue())) return "最热";
            return filter.getTitle();
        }
        return defaultTitle;
    }

    /**
     * A row is matched only by the type of its first Filter, and the first match in items wins.
     */
    public final Videos findFilterVideos(String type) {
        if (TextUtils.isEmpty(type)) return null;
        for (Videos video : items) {
            if (video == null || video.getItemType() != 6 || video.getFilters() == null || video.getFilters().isEmpty()) continue;
            Filter filter = video.getFilters().get(0);
            if (filter != null && TextUtils.equals(type, filter.getType())) return video;
        }
        return null;
    }

    public static String valueOrAll(String value) {
        return TextUtils.isEmpty(value) ? "全部" : value;
    }

    /**
     * Null, "" and "全部" all count as no filter; valueOrAll maps the first two onto "全部".
     */
    public static boolean isAllValue(String value) {
        return TextUtils.isEmpty(value) || TextUtils.equals("全部", value);
    }

    /**
     * Hands the video to MainActivity's short-drama player when the feature is on with a positive
     * type id and either the video's type or this list's id matches it; true means the video was
     * handled.
     */
    public final boolean openShortDramaIfNeeded(Video video) {
        int shortTypeId = App.getShortTypeId();
        if (video == null || shortTypeId <= 0 || !App.isShortDramaEnabled()) return false;
        if ((video.getType_id() == shortTypeId || listId == shortTypeId) && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).openShortDramaVideo(video);
            return true;
        }
        return false;
    }

    public static void showLoadingToast(HomeVideosFragment fragment) {
        // Does nothing while the fragment is detached from an activity.
        if (fragment.getActivity() == null) return;
        android.view.View view = fragment.getActivity().getWindow().getDecorView();
        AppHelper.showSnackbar(view.findViewById(android.R.id.content), "正在加载中....", 0).show();
    }

    /**
     * Null lists and entries without videos add nothing; sections holding 24 and 10 videos give
     * 34.
     */
    public static int countVideos(List<Videos> items) {
        int count = 0;
        if (items == null) return count;
        for (Videos video : items) {
            if (video != null && video.getVideos() != null) {
                count += video.getVideos().size();
            }
        }
        return count;
    }

}
