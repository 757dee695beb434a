/*
 * Shows a paged, filterable video list with filter header cells kept at the top of one
 * CompositeVideoAdapter. initView fills empty criteria with defaults, shows cached headers and a
 * cached first page, then requests both from the network. Filter events from the EventBus tag
 * "vip_filter_video" change one criterion, reset paging and the list, and reload. headerItems,
 * page, the criteria fields and emptyItem are shared state that every load and reset path reads or
 * rewrites. Both caches are keyed by videoGroup and typeId; the video cache key also includes
 * every criterion.
 */
package com.galveto.jian.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.galveto.jian.R;
import com.galveto.jian.app.App;
import com.galveto.jian.base.Filter;
import com.galveto.jian.base.Videos;
import com.galveto.jian.network.api.Api;
import com.galveto.jian.utils.RxSchedulers;
import com.galveto.jian.utils.FilterHeaderCache;
import com.galveto.jian.utils.VideoPageCache;
import com.galveto.jian.view.activity.DispatchRunnable;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.alibaba.android.vlayout.DelegateAdapter;
import api.NetworkManager;
import bus.EventBus;
import bus.annotation.Subscribe;
import bus.annotation.Tag;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import app.ui.list.CompositeVideoAdapter;
import app.ui.list.HeaderAdapter;
import app.ui.list.HomeSlideAdapter;
import app.ui.list.HorizontalVideoItem2;
import app.ui.list.NestedVideoListCell;
import app.ui.list.VideoGridAdapter2;
import app.ui.list.VideoTypeItem;
import app.ui.list.VideosTitleAdapter;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class PluginAllVideosFragment extends BaseFragment {
    /**
     * Starts at 1, is reset to 1 on every filter change, and is sent with pageSize 48 in each
     * videos request.
     */
    public int page = 1;
    public final int pageSize = 48;
    /**
     * Set true when loadVideos starts, and cleared when the request is skipped or a filter change
     * resets the list.
     */
    public boolean loading;
    /**
     * Disposed at the start of each loadVideos call and in onDestroy when still active.
     */
    public Disposable disposable;
    public CompositeVideoAdapter adapter;
    public VirtualLayoutManager layoutManager;

    // 顶部筛选器区域
    public final ArrayList headerItems = new ArrayList<>();
    // 是否已通过缓存显示过 header
    public boolean cacheLoaded = false;
    // 当前请求是否来自事件筛选
    public boolean fromFilter = false;

    /**
     * Read in onCreate from the "VIDEO_All_VIDEO" argument; it chooses the API host and is part of
     * both cache keys, becoming "" there when empty or null.
     */
    public String videoGroup;


    /**
     * Zero turns off type_id highlighting in buildVideoItems.
     */
    @Autowired(name = "type_id")
    public int typeId;
    @Autowired
    public String type;
    @Autowired
    public String area;
    @Autowired
    public String year;
    @Autowired
    public String star;
    @Autowired
    public String state;
    @Autowired
    public String language;
    @Autowired
    public String order;


    @BindView(R.id.data_recyclerView)
    RecyclerView dataRecyclerView;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.relativeLayout_web)
    RelativeLayout relativeLayout_web;

    @Override
    public final int getLayout() {
        return R.layout.activity_plugin_all_video;
    }


    @Override
    public final void initView() {

        // Empty or null criteria become "全部", and order becomes "hot", so cache keys and requests
        // never carry null, e.g. a null year becomes the key segment "全部".
        type = TextUtils.isEmpty(type) ? "全部" : type;
        area = TextUtils.isEmpty(area) ? "全部" : area;
        year = TextUtils.isEmpty(year) ? "全部" : year;
        star = TextUtils.isEmpty(star) ? "全部" : star;
        state = TextUtils.isEmpty(state) ? "全部" : state;
        language = TextUtils.isEmpty(language) ? "全部" : language;
        order = TextUtils.isEmpty(order) ? "hot" : order;

        // 使用 VirtualLayoutManager + CompositeVideoAdapter
        layoutManager = new VirtualLayoutManager(getContext());
        dataRecyclerView.setLayoutManager(layoutManager);
        // 使用全局共享的 RecycledViewPool
        dataRecyclerView.setRecycledViewPool(App.recycledViewPool);

        adapter = new CompositeVideoAdapter(layoutManager);
        dataRecyclerView.setAdapter(adapter);
        // 禁用 RecyclerView 默认的 item 动画
        dataRecyclerView.setItemAnimator(null);

        // 加载筛选器，显示在列表顶部
        loadFilters();

        // 刷新监听器
        refreshLayout.setOnRefreshLoadMoreListener(new FragmentRefreshListener(this, 2));
        // 滚动监听器
        dataRecyclerView.addOnScrollListener(new PluginScrollListener2(this));

        // Item 事件监听器
        adapter.setClickListener(new PluginVideoItemListener(this));
        // The click and action listeners each get their own PluginVideoItemListener instance.
        adapter.setActionListener(new PluginVideoItemListener(this));


        // 先显示缓存的视频列表
        String cacheKey = buildCacheKey();
        ArrayList cachedVideos = VideoPageCache.getCachedVideos(cacheKey);
        if (cachedVideos != null && !cachedVideos.isEmpty()) {
            // The cached page is applied as a first page: the adapter is cleared, headers are
            // re-inserted at the top, then the network load for page 1 follows.
            appendVideos(cachedVideos, true);
        }

        // 最后加载视频列表
        loadVideos();



    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate and unregistered in onDestroy, where any unregister
        // exception is printed, not thrown.
        EventBus.get().register(this);
        super.onCreate(savedInstanceState);
        if (this.getArguments() != null) {
            this.videoGroup = (String) this.getArguments().getSerializable("VIDEO_All_VIDEO");
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        try {
            EventBus.get().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }



    /**
     * Returns early on a null filter, an empty type, or a value equal to the current one.
     * Otherwise it updates that field, resets paging and the list, and reloads. A type not in the
     * switch still falls through to the reset and reload.
     */
    @Subscribe(tags = @Tag("vip_filter_video"))
    public void vip_filter_video(Filter filter) {
        if (filter != null) {
            if (!TextUtils.isEmpty(filter.getType())) {
                switch (filter.getType()) {
                    case "type_id":
                        if (filter.getType_id() == typeId) {
                            return;
                        }
                        // A type_id change also puts the other criteria back to their defaults for
                        // the new category.
                        typeId = filter.getType_id();
                        // 同时重置其他筛选条件
                        type = "全部";
                        area = "全部";
                        year = "全部";
                        star = "全部";
                        state = "全部";
                        language = "全部";
                        order = "hot";
                        break;
                    case "type":
                        if (filter.getValue().equals(type)) {
                            return;
                        }
                        type = filter.getValue();
                        break;
                    case "area":
                        if (filter.getValue().equals(area)) {
                            return;
                        }
                        area = filter.getValue();
                        break;
                    case "year":
                        if (filter.getValue().equals(year)) {
                            return;
                        }
                        year = filter.getValue();
                        break;
                    case "star":
                        if (filter.getValue().equals(star)) {
                            return;
                        }
                        star = filter.getValue();
                        break;
                    case "state":
                        if (filter.getValue().equals(state)) {
                            return;
                        }
                        state = filter.getValue();
                        break;
                    case "language":
                        if (filter.getValue().equals(language)) {
                            return;
                        }
                        language = filter.getValue();
                        break;
                    case "order":
                        if (filter.getValue().equals(order)) {
                            return;
                        }
                        order = filter.getValue();
                        break;
                }
                // Page 1, a cleared no-more-data flag so load-more fires again, an empty adapter,
                // and a null emptyItem so showEmptyState can add its cell again.
                loading = false;
                page = 1;
                refreshLayout.setNoMoreData(false);
                adapter.clear();
                emptyItem = null;

                boolean isTypeIdFilter = "type_id".equalsIgnoreCase(filter.getType());

                // Headers go back to the top right after the clear, so they stay visible while the
                // new page loads.
                if (headerItems != null && !headerItems.isEmpty()) {
                    refreshHeaders();
                }

                // A new typeId needs its own filter set, so filters are refetched; other criteria
                // reuse the current headers unless none exist yet.
                if (isTypeIdFilter) {
                    cacheLoaded = false;
                    fromFilter = true;
                    loadFilters();
                    notifyDataChanged();
                } else if (headerItems == null || headerItems.isEmpty()) {
                    fromFilter = true;
                    loadFilters();
                    notifyDataChanged();
                }

                // 加载视频列表
                loadVideos();

            }
        }
    }

    /**
     * Example: videoGroup null, typeId 3, all defaults gives "vip::3:全部:全部:全部:全部:全部:全部:hot".
     */
    public final String buildCacheKey() {
        String host = TextUtils.isEmpty(videoGroup) ? "" : videoGroup;
        return "vip" + ":" + host + ":" + typeId + ":" + type + ":" + area + ":" + year + ":" + star + ":" + state + ":" + language + ":" + order;
    }



    /**
     * 拉取顶部筛选器：先显示缓存，再请求网络
     */
    public final void loadFilters() {

        fromFilter = false;
        int tid = typeId;
        // The key depends only on group and type id, e.g. "vip::3", so all criteria under one type
        // share the same cached headers.
        String filterKey = "vip:" + (TextUtils.isEmpty(videoGroup) ? "" : videoGroup) + ":" + tid;

        List<Videos> v = FilterHeaderCache.getCachedVideos(filterKey);
        // Cached headers show at once; cacheLoaded becomes true only if at least one entry of item
        // type 6 yielded a cell.
        if (v != null && !v.isEmpty()) {
            ArrayList arr = buildVideoItems(v);
            if (!arr.isEmpty()) {
                replaceHeaders(arr);
                cacheLoaded = true;
            }
        }

        // When this returns true no network request is made, and any cached headers stay on
        // screen.
        if (App.checkProxyAndStart()) {
            return;
        }

        // tid was captured before the request, so the observer gets the type id the request was
        // made for even if typeId changes meanwhile.
        Observable<List<Videos>> observable = NetworkManager.INSTANCE.getApiForHost(videoGroup)
                .filters("Jww.Vod.Filters", tid, "");
        RxSchedulers.applySchedulers(AndroidSchedulers.mainThread(), observable)
                .subscribe(new PluginVideosObserver(this, tid, filterKey));
    }

    public final void loadVideos() {
        // An earlier subscription held in disposable stops delivering results before the new
        // request starts.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        loading = true;
        // On this early exit, both the refresh and load-more indicators are finished as
        // unsuccessful, and loading is cleared.
        if (App.checkProxyAndStart()) {
            loading = false;
            if (refreshLayout != null) {
                refreshLayout.finishRefresh(0, false, null);
                refreshLayout.finishLoadMore(false);
            }

            return;
        }

        Api api = NetworkManager.INSTANCE.getApiForHost(videoGroup);
        // The request carries the current page, page size 48 and all seven criteria, so it must
        // run after those fields are updated.
        Observable<List<Videos>> observable = api.videos("Jww.Vod.Videos", typeId, page, pageSize, type, area, year, star, state, language, order, "");
        RxSchedulers.applySchedulers(AndroidSchedulers.mainThread(), observable)
                .subscribe(new FragmentResultObserver(this, 3));

    }

    /**
     * 构建筛选器子项列表（网络/缓存共用），并按当前条件设置高亮。
     */
    public final ArrayList buildVideoItems(List v) {
        // Only entries with item type 6 become header cells. A list without any gives an empty
        // result, which loadFilters treats as no cache.
        ArrayList arr = new ArrayList<>();
        if (v != null && !v.isEmpty()) {
            for (Videos videos : (List<Videos>) v) {
                if (videos.getItemType() == 6) {
                    for (Filter f : videos.getFilters()) {
                        // For each criterion that is set, a filter is highlighted exactly when its
                        // value matches, e.g. area "全部" lights the "全部" option; type_id is
                        // compared only when typeId is nonzero, otherwise its flags keep their
                        // incoming values.
                        switch (f.getType()) {
                            case "type_id":
                                if (typeId != 0) {
                                    f.setHighlight(f.getType_id() == typeId);
                                }
                                break;
                            case "type":
                                if (!TextUtils.isEmpty(this.type)) {
                                    f.setHighlight(TextUtils.equals(this.type, f.getValue()));
                                }
                                break;
                            case "area":
                                if (!TextUtils.isEmpty(this.area)) {
                                    f.setHighlight(TextUtils.equals(this.area, f.getValue()));
                                }
                                break;
                            case "year":
                                if (!TextUtils.isEmpty(this.year)) {
                                    f.setHighlight(TextUtils.equals(this.year, f.getValue()));
                                }
                                break;
                            case "star":
                                if (!TextUtils.isEmpty(this.star)) {
                                    f.setHighlight(TextUtils.equals(this.star, f.getValue()));
                                }
                                break;
                            case "state":
                                if (!TextUtils.isEmpty(this.state)) {
                                    f.setHighlight(TextUtils.equals(this.state, f.getValue()));
                                }
                                break;
                            case "language":
                                if (!TextUtils.isEmpty(this.language)) {
                                    f.setHighlight(TextUtils.equals(this.language, f.getValue()));
                                }
                                break;
                            case "order":
                                if (!TextUtils.isEmpty(this.order)) {
                                    f.setHighlight(TextUtils.equals(this.order, f.getValue()));
                                }
                                break;
                        }
                    }
                    // Each header cell gets a new LinearLayoutHelper in owner3 and the
                    // item_filters layout.
                    LinearLayoutHelper owner = new LinearLayoutHelper();
                    NestedVideoListCell itemFilters = new NestedVideoListCell(R.layout.item_filters, videos);
                    itemFilters.owner3 = owner;
                    itemFilters.videos = videos;
                    arr.add(itemFilters);
                }
            }
        }
        return arr;
    }

    /**
     * Any header cells already in adapter.items are removed first, then all are inserted at index
     * 0, so repeated calls never duplicate them.
     */
    public final void refreshHeaders() {
        if (adapter != null && headerItems != null && ! headerItems.isEmpty()) {
            ArrayList arr = new ArrayList(headerItems);
            for (Object arr2 : arr) {
                DelegateAdapter.Adapter c = (DelegateAdapter.Adapter) arr2;
                if (adapter.items.contains(c)) {
                    adapter.removeItem(c);
                }
            }
            adapter.insertItems(0, headerItems);
            // Notifies the adapter directly, not through notifyDataChanged, so it does not defer
            // while layout is being computed.
            adapter.notifyDataSetChanged();
            return;
        } else if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** 统一通知数据变化（兼容 RecyclerView 计算中的安全处理） */
    public final void notifyDataChanged() {
        // RecyclerView throws IllegalStateException when notified during layout computation, hence
        // the posted FragmentTaskRunnable in that case.
        if (adapter == null) return;
        // 如果 RecyclerView 正在计算布局，延迟执行
        if (dataRecyclerView != null && dataRecyclerView.isComputingLayout()) {
            dataRecyclerView.post(new FragmentTaskRunnable(5, this));
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 将新加载的视频列表添加到 adapter。
     * @param v 视频数据列表
     * @param isFirstPage true 表示加载第一页（清空旧内容），false 表示追加
     */
    public final void appendVideos(List v, boolean isFirstPage) {
        // A null or empty list returns before any clearing, so an empty first page leaves the
        // current content in place.
        if (adapter == null || v == null || v.isEmpty()) return;

        if (isFirstPage) {
            adapter.clear();
            emptyItem = null;
            if (headerItems != null && !headerItems.isEmpty()) {
                refreshHeaders();
            }
        }

        // Counts adapter positions added: a grid cell adds its own getItemCount, every other cell
        // adds 1.
        int insertCount = 0;
        for (Videos videos : (List<Videos>) v) {
            DelegateAdapter.Adapter item;
            // Item types 1 and 2 map to HomeSlideAdapter, 5 to VideoTypeItem, 14 to a title, 3 to
            // a grid, and 4 to a horizontal row; any other type, including 6, is skipped.
            if (videos.getItemType() == 2 || videos.getItemType() == 1) {
                LinearLayoutHelper owner = new LinearLayoutHelper();
                item = new HomeSlideAdapter(null, owner, videos);
            } else if (videos.getItemType() == 5) {
                LinearLayoutHelper owner2 = new LinearLayoutHelper();
                item = new VideoTypeItem(owner2, videos);
            } else if (videos.getItemType() == 14) {
                item = new VideosTitleAdapter(videos);
            } else if (videos.getItemType() == 3) {
                // Columns follow the screen width in dp, e.g. 1080 px at density 2.75 is 393 dp
                // and gives 3, 500 dp gives 4, and 800 dp gives 5.
                int spanCount = 3;
                if (getContext() != null) {
                    float density = getContext().getResources().getDisplayMetrics().density;
                    int widthDp = Math.round(getContext().getResources().getDisplayMetrics().widthPixels / density);
                    if (widthDp >= 600) {
                        spanCount = 5;
                    } else if (widthDp >= 480) {
                        spanCount = 4;
                    }
                }
                GridLayoutHelper decoration = new GridLayoutHelper(spanCount);
                decoration.setAutoExpand(false);
                // 14 dp side padding in pixels, e.g. 42 px at density 3; without a context the raw
                // value 14 is used.
                int pl = 14;
                if (getContext() != null) {
                    pl = Math.round(14 * getContext().getResources().getDisplayMetrics().density);
                }
                int pr = 14;
                if (getContext() != null) {
                    pr = Math.round(14 * getContext().getResources().getDisplayMetrics().density);
                }
                decoration.setPaddingLeft(pl);
                decoration.setPaddingRight(pr);
                VideoGridAdapter2 gridCell = new VideoGridAdapter2(this, spanCount, decoration, videos, R.layout.item_slide_video2);
                adapter.addItem(gridCell);
                insertCount += gridCell.getItemCount();
                // The grid is already added and counted, so it skips the shared addItem and the
                // increment of 1 below.
                continue;
            } else if (videos.getItemType() == 4) {
                LinearLayoutHelper owner = new LinearLayoutHelper();
                item = new HorizontalVideoItem2(this, owner, videos, new DeviceItemClickListener(videos));
            } else {
                continue;
            }
            adapter.addItem(item);
            insertCount++;
        }

        // A first page gets a full refresh; later pages notify only the appended range, e.g. 12
        // new positions with 60 in total start at 48.
        if (isFirstPage) {
            notifyDataChanged();
        } else if (insertCount > 0) {
            int start = adapter.getItemCount() - insertCount;
            if (insertCount > 0) {
                start = Math.max(0, start);
                // 如果 RecyclerView 正在计算布局，延迟执行
                if (dataRecyclerView != null && dataRecyclerView.isComputingLayout()) {
                    // Posted so the range notification runs after the current layout pass.
                    dataRecyclerView.post(new DispatchRunnable(this, start, insertCount, 2));
                } else {
                    adapter.notifyItemRangeInserted(start, insertCount);
                }
            }
        }
    }

    public final void replaceHeaders(ArrayList arr) {
        // An empty list is ignored, so headers on screen are kept rather than wiped.
        if (adapter == null || arr.isEmpty()) return;
        if (!headerItems.isEmpty()) {
            // Old header cells leave the adapter before the list is swapped, because
            // refreshHeaders removes only the cells it currently holds.
            adapter.removeItems(headerItems);
        }
        headerItems.clear();
        headerItems.addAll(arr);
        refreshHeaders();
    }
    /**
     * Non-null exactly while the empty-state cell is in the adapter; every adapter clear in this
     * class resets it.
     */
    public HeaderAdapter emptyItem;
    /** 显示空状态提示 */

    public static void showEmptyState(PluginAllVideosFragment fragment) {
        // Returns when an empty-state cell is already shown, so repeated calls never add a second
        // one.
        if (fragment.adapter == null || fragment.emptyItem != null) return;
        if (fragment.headerItems != null && !fragment.headerItems.isEmpty()) {
            // Headers are re-inserted first, so the empty hint sits below them.
            fragment.refreshHeaders();
        }
        LinearLayoutHelper owner = new LinearLayoutHelper();
        fragment.emptyItem = new HeaderAdapter(owner, "VIP频道暂无内容", "稍后刷新一下，或者先回首页看看");
        fragment.adapter.addItem(fragment.emptyItem);
        fragment.notifyDataChanged();
    }
}
