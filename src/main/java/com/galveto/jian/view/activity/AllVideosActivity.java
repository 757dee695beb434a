/*
 * Lists the videos of one category with its filter rows on top, all composed into a single
 * CompositeVideoAdapter under a VirtualLayoutManager. initView fills in default filter values and
 * builds the adapter. It then calls getFilters, shows any cached first page and requests page 1
 * through getMovies. A tap on a filter row posts a filter_video event that this screen receives.
 * filter_video updates the chosen field, resets paging and reloads. Responses go to
 * AllVideosObserver and ActivityObserver, which are handed this activity. filterAdapters holds the
 * current filter rows and is put back at position 0 whenever the list is cleared.
 */
package com.galveto.jian.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.galveto.jian.R;
import com.galveto.jian.app.App;
import com.galveto.jian.base.Filter;
import com.galveto.jian.base.Video;
import com.galveto.jian.base.Videos;
import com.galveto.jian.utils.AppHelper;
import com.galveto.jian.utils.RxSchedulers;
import com.galveto.jian.utils.FabAnimationUtils;
import com.galveto.jian.utils.FilterHeaderCache;
import com.galveto.jian.utils.VideoPageCache;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import api.NetworkManager;

import app.ui.list.CompositeVideoAdapter;
import app.ui.list.FilterAdapter2;
import app.ui.list.HomeSlideAdapter;
import app.ui.list.HorizontalVideoItem2;
import app.ui.list.VideoGridAdapter2;
import app.ui.list.VideoRowAdapter;
import app.ui.list.VideoTypeItem;
import app.ui.list.VideosTitleAdapter;
import app.ui.list.ViewBinder;

import com.alibaba.android.vlayout.DelegateAdapter;

import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import bus.EventBus;

import bus.annotation.Subscribe;
import bus.annotation.Tag;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/all/videos")
public class AllVideosActivity extends BaseActivity {


    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.data_recyclerView)
    RecyclerView dataRecyclerView;

    @BindView(R.id.back_top_btn)
    AppCompatImageButton backTopButton;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * The Autowired fields are filled from the launch extras. initView then turns empty strings
     * into "全部", or "hot" for order, so later key building and highlighting see concrete values.
     */
    @Autowired(name = "type_id")
    int typeId;
    @Autowired
    String type;
    @Autowired
    String area;

    @Autowired
    String year;

    @Autowired
    String star;
    @Autowired
    String state;
    @Autowired
    String language;

    @Autowired
    String order;
    private VirtualLayoutManager layoutManager;

    private CompositeVideoAdapter baseDelegateAdapter;
    /**
     * Page numbering starts at 1. perpage (48) goes into both the request and the cache key.
     */
    private int page = 1;
    private int perpage = 48;
    /**
     * Set through assignDisposable. getMovies and onDestroy dispose it while it is still active.
     */
    private Disposable disposable;
    /**
     * Set to true when a video request starts. Cleared by clearIsLoad and by a filter change.
     */
    private boolean isLoad;
    /**
     * Kept apart from the adapter's items so the filter rows can survive clear() and be put back
     * on top. Its contents are replaced in place, never the list object itself.
     */
    private List<DelegateAdapter.Adapter> filterAdapters = new ArrayList<>();
    /**
     * Set to true once cached filter rows are shown. Reset to false when the category changes.
     */
    private boolean filtersLoaded = false;
    /**
     * Set on the filter_video paths that re-request filters. Cleared first thing in getFilters.
     */
    private boolean requestFiltersOnNextRefresh = false;

    // Static access to this screen's state for its observers and listeners.
    public static String videosCacheKeyOf(AllVideosActivity activity) {
        return activity.getVideosCacheKey();
    }

    public static void callNotifyAdapterDataChangedSafely(AllVideosActivity activity) {
        activity.notifyAdapterDataChangedSafely();
    }

    public static void callRenderVideos(AllVideosActivity activity, List list, boolean isRefresh) {
        activity.renderVideos(list, isRefresh);
    }

    public static void callReplaceFilterAdapters(AllVideosActivity activity, List list) {
        activity.replaceFilterAdapters(list);
    }

    public static CompositeVideoAdapter baseDelegateAdapterOf(AllVideosActivity activity) {
        return activity.baseDelegateAdapter;
    }

    public static List filterAdaptersOf(AllVideosActivity activity) {
        return activity.filterAdapters;
    }

    public static boolean filtersLoadedOf(AllVideosActivity activity) {
        return activity.filtersLoaded;
    }

    public static boolean isLoadOf(AllVideosActivity activity) {
        return activity.isLoad;
    }

    public static int pageOf(AllVideosActivity activity) {
        return activity.page;
    }

    public static boolean requestFiltersOnNextRefreshOf(AllVideosActivity activity) {
        return activity.requestFiltersOnNextRefresh;
    }

    public static void assignDisposable(AllVideosActivity activity, Disposable disposable) {
        activity.disposable = disposable;
    }

    public static void assignFiltersLoaded(AllVideosActivity activity, boolean filtersLoaded) {
        activity.filtersLoaded = filtersLoaded;
    }

    public static void clearIsLoad(AllVideosActivity activity) {
        activity.isLoad = false;
    }

    public static void assignPage(AllVideosActivity activity, int page) {
        activity.page = page;
    }

    public static void assignRequestFiltersOnNextRefresh(AllVideosActivity activity, boolean requestFiltersOnNextRefresh) {
        activity.requestFiltersOnNextRefresh = requestFiltersOnNextRefresh;
    }

    public static List callBuildFilterAdapters(AllVideosActivity activity, List list) {
        return activity.buildFilterAdapters(list);
    }

    public static void callGetFilters(AllVideosActivity activity) {
        activity.getFilters();
    }

    public static void callGetMovies(AllVideosActivity activity) {
        activity.getMovies();
    }

    /**
     * Not the lifecycle callback: it shows the cached first page for the current filters and then
     * requests fresh data.
     */
    public static void onCreate(AllVideosActivity activity) {
        activity.applyCachedFirstPage();
        activity.getMovies();
    }

    public static void invokeInitViewItemClick(AllVideosActivity activity, ViewBinder binder, View itemView, int position) {
        activity.onInitViewItemClick(binder, itemView, position);
    }

    public static void invokeInitViewCategoryClick(AllVideosActivity activity, ViewBinder binder, View itemView, int position) {
        activity.onInitViewCategoryClick(binder, itemView, position);
    }

    public static void invokeNotifyItemRangeInserted(AllVideosActivity activity, int positionStart, int itemCount) {
        activity.onNotifyItemRangeInserted(positionStart, itemCount);
    }

    public static void invokeRenderVideosClick(AllVideosActivity activity, Videos videos, ViewBinder binder, View itemView, int position) {
        activity.onRenderVideosItemClick(videos, binder, itemView, position);
    }


    /**
     * Uses the cache key "all:<category>", so typeId 3 reads "all:3". Cached rows are shown at
     * once, and filtersLoaded is set only when rows were actually built. categoryId and cacheKey
     * are captured now and handed to the observer with the request.
     */
    private void getFilters() {
        requestFiltersOnNextRefresh = false;
        final int categoryId = typeId;
        final String cacheKey = getFilterCacheKey(categoryId);
        List<Videos> cachedFilters = FilterHeaderCache.getCachedVideos(cacheKey);
        if (cachedFilters != null && !cachedFilters.isEmpty()) {
            List<DelegateAdapter.Adapter> cachedAdapters = buildFilterAdapters(cachedFilters);
            if (!cachedAdapters.isEmpty()) {
                replaceFilterAdapters(cachedAdapters);
                filtersLoaded = true;
            }
        }
        // When checkProxyAndStart returns true, no request is made and only the cached rows, if
        // any, stay on screen.
        if (App.checkProxyAndStart()) {
            return;
        }
        Observable<List<Videos>> filters = NetworkManager.INSTANCE.getApi()
                .filters("Jww.Vod.Filters", categoryId, "");

        RxSchedulers.applySchedulers(AndroidSchedulers.mainThread(), filters)
                .subscribe(new AllVideosObserver(this, categoryId, cacheKey));
    }


    /**
     * Disposes the previous request before starting a new one, so an older page or filter set
     * cannot render over the new one.
     */
    private void getMovies() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        isLoad = true;
        if (App.checkProxyAndStart()) {
            return;
        }
        // The request uses the current page and all seven filter strings. The next page number is
        // set elsewhere through assignPage.
        Observable<List<Videos>> videos = NetworkManager.INSTANCE.getApi()
                .videos(
                        "Jww.Vod.Videos",
                        typeId,
                        page,
                        perpage,
                        type,
                        area,
                        year,
                        star,
                        state,
                        language,
                        order,
                        ""
                );
        RxSchedulers.applySchedulers(AndroidSchedulers.mainThread(), videos)
                .subscribe(new ActivityObserver(this, 0));

    }

    /**
     * Ignores a position outside the group's video list. The short-drama screen takes precedence;
     * otherwise the player route gets the video's id, name and serial.
     */
    private void openNestedVideo(Videos videos, int position) {
        if (videos == null || videos.getVideos() == null || position < 0 || position >= videos.getVideos().size()) {
            return;
        }
        Video video = videos.getVideos().get(position);
        if (openShortDramaIfNeeded(video)) {
            return;
        }
        ARouter.getInstance().
                build("/player/video")
                .withLong("video_id", video.getVod_id())
                .withString("vod_name", video.getVod_name())
                .withString("vod_serial", video.getVod_serial())
                .navigation();
    }

    /**
     * Removes any filter rows already in the adapter, then inserts the whole list at index 0, so
     * each row appears once, in order, above the videos. For example, items [rowA, grid] with
     * filters [rowA, rowB] become [rowA, rowB, grid]. The loop walks a copy of filterAdapters.
     * With no rows, it only notifies.
     */
    private void addFilterAdaptersToTop() {
        if (baseDelegateAdapter == null || filterAdapters == null || filterAdapters.isEmpty()) {
            if (baseDelegateAdapter != null) {
                baseDelegateAdapter.notifyDataSetChanged();
            }
            return;
        }
        for (DelegateAdapter.Adapter filterAdapter : new ArrayList<>(filterAdapters)) {
            if (baseDelegateAdapter.items.contains(filterAdapter)) {
                baseDelegateAdapter.removeItem(filterAdapter);
            }
        }
        baseDelegateAdapter.insertItems(0, filterAdapters);
        baseDelegateAdapter.notifyDataSetChanged();
    }

    /**
     * A null or empty new list is ignored, so the current rows stay. The old rows leave the
     * adapter before the list's contents are swapped.
     */
    private void replaceFilterAdapters(List<DelegateAdapter.Adapter> newFilterAdapters) {
        if (baseDelegateAdapter == null || newFilterAdapters == null || newFilterAdapters.isEmpty()) {
            return;
        }
        if (!filterAdapters.isEmpty()) {
            baseDelegateAdapter.removeItems(filterAdapters);
        }
        filterAdapters.clear();
        filterAdapters.addAll(newFilterAdapters);
        addFilterAdaptersToTop();
    }

    /**
     * Only groups whose item type is 6 become rows. Each filter's highlight is set to whether it
     * matches the current selection, but only when that selection is set (non-empty, or typeId
     * non-zero); otherwise the received highlight is kept. With area "全部", the filter whose value
     * is "全部" is highlighted and the others are not.
     */
    private List<DelegateAdapter.Adapter> buildFilterAdapters(List<Videos> videos) {
        List<DelegateAdapter.Adapter> adapters = new ArrayList<>();
        if (videos == null || videos.isEmpty()) {
            return adapters;
        }
        for (Videos video : videos) {
            if (video.getItemType() != 6) {
                continue;
            }
            for (Filter filter : video.getFilters()) {
                switch (filter.getType()) {
                    case "type_id":
                        if (typeId != 0) {
                            filter.setHighlight(filter.getType_id() == typeId);
                        }
                        break;
                    case "type":
                        if (!TextUtils.isEmpty(type)) {
                            filter.setHighlight(TextUtils.equals(type, filter.getValue()));
                        }
                        break;
                    case "area":
                        if (!TextUtils.isEmpty(area)) {
                            filter.setHighlight(TextUtils.equals(area, filter.getValue()));
                        }
                        break;
                    case "year":
                        if (!TextUtils.isEmpty(year)) {
                            filter.setHighlight(TextUtils.equals(year, filter.getValue()));
                        }
                        break;
                    case "star":
                        if (!TextUtils.isEmpty(star)) {
                            filter.setHighlight(TextUtils.equals(star, filter.getValue()));
                        }
                        break;
                    case "state":
                        if (!TextUtils.isEmpty(state)) {
                            filter.setHighlight(TextUtils.equals(state, filter.getValue()));
                        }
                        break;
                    case "language":
                        if (!TextUtils.isEmpty(language)) {
                            filter.setHighlight(TextUtils.equals(language, filter.getValue()));
                        }
                        break;
                    case "order":
                        if (!TextUtils.isEmpty(order)) {
                            filter.setHighlight(TextUtils.equals(order, filter.getValue()));
                        }
                        break;
                }
            }
            // Each filter group gets its own VideoRowAdapter on the item_filter_line1 layout.
            LinearLayoutHelper itemModel = new LinearLayoutHelper();
            VideoRowAdapter rowAdapter = new VideoRowAdapter(R.layout.item_filter_line1, video);
            rowAdapter.model = itemModel;
            rowAdapter.videos = video;
            adapters.add(rowAdapter);
        }
        return adapters;
    }

    /**
     * A null or empty list returns before anything happens, so a refresh with no data leaves the
     * old content in place. A refresh clears the adapter and puts the filter rows back first.
     */
    private void renderVideos(List<Videos> videos, boolean isRefresh) {
        if (baseDelegateAdapter == null || videos == null || videos.isEmpty()) {
            return;
        }
        int mCount = 0;
        if (isRefresh) {
            baseDelegateAdapter.clear();
            if (!filterAdapters.isEmpty()) {
                baseDelegateAdapter.insertItems(0, filterAdapters);
            }
        }
        // Item types 1 and 2 become slides, 3 a grid with arrangementSize columns, 4 a horizontal
        // row, 5 a category entry and 14 a title. Other types are skipped and not counted.
        for (Videos video : videos) {
            if (video.getItemType() == 2 || video.getItemType() == 1) {
                HomeSlideAdapter videoSlideAdapter = new HomeSlideAdapter(null, new LinearLayoutHelper(), video);
                baseDelegateAdapter.addItem(videoSlideAdapter);
            } else if (video.getItemType() == 3) {
                VideoGridAdapter2 videoGridAdapter = new VideoGridAdapter2(null, video.getArrangementSize(), new GridLayoutHelper(video.getArrangementSize()), video);
                baseDelegateAdapter.addItem(videoGridAdapter);
                // A grid counts its own item count; every other added adapter counts as 1.
                mCount += videoGridAdapter.getItemCount();
                continue;
            } else if (video.getItemType() == 4) {
                HorizontalVideoItem2 horizontalVideoItem = new HorizontalVideoItem2(null, new LinearLayoutHelper(), video, (binder, itemView, position) -> {
                    onRenderVideosItemClick(video, binder, itemView, position);
                });
                baseDelegateAdapter.addItem(horizontalVideoItem);
            } else if (video.getItemType() == 5) {
                VideoTypeItem videoTypeItem = new VideoTypeItem(new LinearLayoutHelper(), video);
                baseDelegateAdapter.addItem(videoTypeItem);
            } else if (video.getItemType() == 14) {
                VideosTitleAdapter headerItem = new VideosTitleAdapter(video);
                baseDelegateAdapter.addItem(headerItem);
            } else {
                continue;
            }
            mCount += 1;
        }
        if (isRefresh) {
            notifyAdapterDataChangedSafely();
        } else if (mCount > 0) {
            // The appended range is assumed to sit at the end. If the adapter reports 60 items
            // after one 48-item grid was added, positions 12 to 59 are announced.
            notifyItemRangeInsertedSafely(baseDelegateAdapter.getItemCount() - mCount, mCount);
        }
    }

    private void onRenderVideosItemClick(Videos videos, ViewBinder binder, View itemView, int position) {
        openNestedVideo(videos, position);
    }

    /**
     * RecyclerView rejects change notifications while it is computing a layout, so in that case
     * the notification is posted to run afterwards.
     */
    private void notifyAdapterDataChangedSafely() {
        if (baseDelegateAdapter == null) {
            return;
        }
        if (dataRecyclerView != null && dataRecyclerView.isComputingLayout()) {
            dataRecyclerView.post(this::onNotifyAdapterDataChanged);
        } else {
            baseDelegateAdapter.notifyDataSetChanged();
        }
    }

    private void notifyItemRangeInsertedSafely(int positionStart, int itemCount) {
        if (baseDelegateAdapter == null || itemCount <= 0) {
            return;
        }
        // A negative start, for example when mCount exceeds the adapter's total, is clamped to 0.
        int safePositionStart = Math.max(0, positionStart);
        if (dataRecyclerView != null && dataRecyclerView.isComputingLayout()) {
            dataRecyclerView.post(() -> onNotifyItemRangeInserted(safePositionStart, itemCount));
        } else {
            baseDelegateAdapter.notifyItemRangeInserted(safePositionStart, itemCount);
        }
    }

    /**
     * Renders the stored first page for the exact same filter combination as a refresh, before the
     * network answers.
     */
    private void applyCachedFirstPage() {
        List<Videos> cached = VideoPageCache.getCachedVideos(getVideosCacheKey());
        if (cached != null && !cached.isEmpty()) {
            renderVideos(cached, true);
        }
    }

    /**
     * Includes every filter, so each combination has its own entry. typeId 1 with the defaults
     * gives "all:1:48:全部:全部:全部:全部:全部:全部:hot".
     */
    private String getVideosCacheKey() {
        return "all:" + typeId + ":" + perpage + ":" + type + ":" + area + ":" + year + ":" + star + ":" + state + ":" + language + ":" + order;
    }

    private String getFilterCacheKey(int categoryId) {
        return "all:" + categoryId;
    }

    /**
     * Registers with EventBus here. onDestroy unregisters it.
     */
    @Override
    public int getLayout() {
        EventBus.get().register(this);
        return R.layout.activity_all_videos;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        applyToolbarTheme(toolbar);

        type = TextUtils.isEmpty(type) ? "全部" : type;
        area = TextUtils.isEmpty(area) ? "全部" : area;
        year = TextUtils.isEmpty(year) ? "全部" : year;
        star = TextUtils.isEmpty(star) ? "全部" : star;
        state = TextUtils.isEmpty(state) ? "全部" : state;
        language = TextUtils.isEmpty(language) ? "全部" : language;
        order = TextUtils.isEmpty(order) ? "hot" : order;

        // All sections share one VirtualLayoutManager and one CompositeVideoAdapter, and the view
        // pool is shared app-wide through App.recycledViewPool.
        layoutManager = new VirtualLayoutManager(this);
        dataRecyclerView.setLayoutManager(layoutManager);
        dataRecyclerView.setRecycledViewPool(App.recycledViewPool);
        baseDelegateAdapter = new CompositeVideoAdapter(layoutManager);
        dataRecyclerView.setAdapter(baseDelegateAdapter);

        dataRecyclerView.setItemAnimator(null);
        FabAnimationUtils.attachFab(dataRecyclerView, backTopButton);


        // getFilters runs before the cached page, so cached filter rows are already in
        // filterAdapters when the refresh puts them on top.
        getFilters();
        refreshLayout.setOnRefreshLoadMoreListener(new CastCallback(this));
        dataRecyclerView.addOnScrollListener(new AllVideosScrollListener(this));

        baseDelegateAdapter.setClickListener(this::onInitViewItemClick);
        baseDelegateAdapter.setActionListener(this::onInitViewCategoryClick);

            applyCachedFirstPage();
            getMovies();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            EventBus.get().unregister(this);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Receives filter choices posted under the "filter_video" tag. Choosing the current value
     * returns early, so nothing reloads. A category change resets every other filter to its
     * default. A type not listed in the switch still causes a reload.
     */
    @Subscribe(tags = {
            @Tag("filter_video")
    })
    public void filter_video(Filter filter) {
        if (filter == null || TextUtils.isEmpty(filter.getType())) {
            return;
        }
        switch (filter.getType()) {
            case "type_id":
                if (filter.getType_id() == typeId) {
                    return;
                }
                typeId = filter.getType_id();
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
        // Paging restarts from page 1, and "no more data" is reset so load-more works again for
        // the new filter set.
        isLoad = false;
        page = 1;
        refreshLayout.setNoMoreData(false);
        baseDelegateAdapter.clear();
        boolean categoryChanged = "type_id".equalsIgnoreCase(filter.getType());
        if (!filterAdapters.isEmpty()) {
            addFilterAdaptersToTop();
        }
        // A new category needs its own filter rows, so they are fetched under the new key. A
        // change within the category reuses the current rows. When there are no rows yet, they are
        // requested.
        if (categoryChanged) {
            filtersLoaded = false;
            requestFiltersOnNextRefresh = true;
            getFilters();
            notifyAdapterDataChangedSafely();
        } else if (!filterAdapters.isEmpty()) {
            addFilterAdaptersToTop();
        } else {
            requestFiltersOnNextRefresh = true;
            getFilters();
            notifyAdapterDataChangedSafely();
        }
        // Shows any cached first page for the new combination, then requests it.
        applyCachedFirstPage();
        getMovies();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Does nothing while short drama is disabled. Otherwise it opens the short-video screen for a
     * video flagged as short, or for any video while the current category is the short-drama one.
     */
    private boolean openShortDramaIfNeeded(Video video) {
        if (video == null || !App.isShortDramaEnabled()) {
            return false;
        }
        if (App.isShortVideo(video) || isShortDramaCategory()) {
            AppHelper.openShortVideo(this, video);
            return true;
        }
        return false;
    }

    private void onInitViewCategoryClick(ViewBinder binder, View itemView, int position) {
        if (position < 0 || !(binder instanceof VideoTypeItem)) {
            return;
        }
        VideoTypeItem videoTypeItem = (VideoTypeItem) binder;
        Videos videos = (Videos) videoTypeItem.data;
        String playerType = videos.getType_url();
        if (TextUtils.isEmpty(playerType) || TextUtils.isEmpty(playerType.trim())) return;
        Intent intent;
        if(playerType.startsWith("app://com.galveto.jian")){
            ARouter.getInstance().build(Uri.parse(playerType)).navigation();
        }else{
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(playerType));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        if (intent.resolveActivity(getPackageManager()) == null) return;
        startActivity(intent);
        }
    }

    private void onInitViewItemClick(ViewBinder binder, View itemView, int position) {
        if (position < 0) {
            return;
        }
        // A tap in a filter row (VideoRowAdapter hands it on with the row's own position) marks the
        // choice and goes out as the filter_video event.
        if (binder instanceof FilterAdapter2) {
            List<Filter> filters = ((FilterAdapter2) binder).videos.getFilters();
            for (int i = 0; i < filters.size(); i++) {
                filters.get(i).setHighlight(i == position);
            }
            binder.notifyDataSetChanged();
            EventBus.get().post(filters.get(position), "filter_video");
            return;
        }
        // findOffsetPosition turns the list position into the index used for the grid's own video
        // list. Out-of-range results and binders other than a grid are ignored.
        int adapterPosition = baseDelegateAdapter.findOffsetPosition(position);
        if (binder instanceof VideoGridAdapter2) {
            VideoGridAdapter2 videoGridAdapter = (VideoGridAdapter2) binder;
            Videos videos = (Videos) videoGridAdapter.data;
            if (videos == null||videos.getVideos()==null || adapterPosition < 0 || videos.getVideos().size() <= adapterPosition) {
                return;
            }
            Video video = videos.getVideos().get(adapterPosition);
            if (openShortDramaIfNeeded(video)) {
                return;
            }
            ARouter.getInstance().
                    build("/player/video")
                    .withLong("video_id", video.getVod_id())
                    .withString("vod_name", video.getVod_name())
                    .withString("vod_serial", video.getVod_serial())
                    .navigation();
        }
    }

    private void onNotifyItemRangeInserted(int positionStart, int itemCount) {
        if (baseDelegateAdapter == null) return;
        baseDelegateAdapter.notifyItemRangeInserted(positionStart, itemCount);
    }

    private void onNotifyAdapterDataChanged() {
        if (baseDelegateAdapter == null) {
            return;
        }
        baseDelegateAdapter.notifyDataSetChanged();
    }

    /**
     * A short type id of 0 or below means there is no short-drama category, so this returns false.
     */
    private boolean isShortDramaCategory() {
        int shortTypeId = App.getShortTypeId();
        return shortTypeId > 0 && typeId == shortTypeId;
    }
}
