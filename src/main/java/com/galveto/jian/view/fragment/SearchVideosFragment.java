/*
 * Runs a server search for searchKey and shows the results as sections of a vlayout RecyclerView,
 * with pull-to-refresh, load-more, a back-to-top button and an empty-result card. A query starts
 * in initView or on the "search" bus event. State is reset and setAdapter builds a fresh
 * CompositeVideoAdapter. getMovies then stamps a SearchRecord, and getSearch sends searchAll with
 * key, page, perpage and searchOrder, observed on the main thread by FragmentResultObserver. The
 * static and package-private accessors let that observer and the listener classes share page,
 * isLoad, searchResultCount, the adapter and the Disposable. getVipSearch closes each request.
 */
package com.galveto.jian.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.galveto.jian.R;
import com.galveto.jian.app.App;
import com.galveto.jian.base.SearchRecord;
import com.galveto.jian.base.SearchRecord_;
import com.galveto.jian.base.Video;
import com.galveto.jian.base.Videos;
import com.galveto.jian.bean.VodData;
import com.galveto.jian.utils.AppHelper;
import com.galveto.jian.utils.RxSchedulers;
import com.galveto.jian.utils.BoxStoreHolder;
import com.galveto.jian.view.activity.MainActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.objectbox.BoxStore;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import bus.EventBus;

import bus.annotation.Subscribe;
import bus.annotation.Tag;

import app.ui.list.CompositeVideoAdapter;
import app.ui.list.EmptyStateAdapter;
import app.ui.list.SearchSortItem;
import app.ui.list.VideoGridAdapter2;
import app.ui.list.VideoTypeItem;
import app.ui.list.ViewBinder;

import api.NetworkManager;

import com.alibaba.android.vlayout.DelegateAdapter;

import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Route(path = "/fragment/search/videos")
public class SearchVideosFragment extends BaseFragment {
    /**
     * Sort key restored by every new search and by a clear.
     */
    private static final String DEFAULT_SEARCH_ORDER = "score";
    @BindView(R.id.data_recycler_view)
    RecyclerView dataRecyclerView;
    @BindView(R.id.smart_refresh_layout)
    SmartRefreshLayout refreshLayout;

    /**
     * page is 1-based and perpage is fixed at 15 results per request. getVipSearch(false) steps
     * page back by one.
     */
    private int page = 1, perpage = 15;
    /**
     * Static, so one value is shared by every instance; getVipSearch returns it as its result.
     */
    private static int addSize;
    /**
     * Set true by getMovies just before the request. It is cleared by getVipSearch, search,
     * clearSearchResults and refreshSearchResults, and other classes read it through isLoading().
     */
    private boolean isLoad;
    private List<VodData> vodDatas = new ArrayList<>();
    /**
     * All five are disposed before each new request, on a clear and in onDestroy.
     */
    private Disposable disposable, Ngdisposable, Dxdisposable, uwdisposable, plugindisposable;
    @BindView(R.id.webviews_relative_layout)
    RelativeLayout webviewsRelativeLayout;
    @BindView(R.id.search_back_top_button)
    AppCompatImageButton searchBackTopButton;

    /**
     * Filled by the ARouter injector from the "searchKey" argument; initView turns null into "".
     */
    @Autowired
    String searchKey;
    private static String cachedSearchOrder;
    private String searchOrder = DEFAULT_SEARCH_ORDER;
    private VirtualLayoutManager layoutManager;
    private CompositeVideoAdapter baseDelegateAdapter;
    private boolean backTopVisible;
    /**
     * True while a sort change keeps the old rows on screen. replaceAdapterIfNeeded consumes it
     * and rebuilds the list when the new data arrive.
     */
    private boolean replaceResultsWhenLoaded;

    private EmptyStateAdapter searchEmptyAdapter;
    /** 搜索结果数量 */
    private int searchResultCount;

    private static String cachedSearchKey;
    private static long lastSearchTime;
    private HashMap<String, ArrayList<String>> searchHistoryMap = new HashMap<>();
    private long TIME_OUT = 180;
    // Entry points for the observer, listener and item classes that serve this fragment.
    public static void prepareResults(SearchVideosFragment fragment) {
        fragment.replaceAdapterIfNeeded();
    }

    /**
     * Despite its name, returns the number of videos in item-type 3 and 4 sections, not an index.
     */
    public static int getSortIndex(SearchVideosFragment fragment, List<Videos> videos) {
        return fragment.countSearchResultVideos(videos);
    }

    public static boolean isSortShown(SearchVideosFragment fragment) {
        return fragment.hasSearchSortControls();
    }

    public static CompositeVideoAdapter getAdapter(SearchVideosFragment fragment) {
        return fragment.baseDelegateAdapter;
    }

    public static int getItemCount(SearchVideosFragment fragment) {
        return fragment.searchResultCount;
    }

    public static void setItemCount(SearchVideosFragment fragment, int count) {
        fragment.searchResultCount = count;
    }

    public static int getSpanCount(SearchVideosFragment fragment) {
        return fragment.resolveSearchResultSpanCount();
    }

    public static GridLayoutHelper createGridHelper(SearchVideosFragment fragment, int spanCount) {
        return fragment.createSearchResultGridHelper(spanCount);
    }

    public static int countVideos(SearchVideosFragment fragment, Videos videos) {
        return fragment.getVideoCount(videos);
    }

    /**
     * Closes the current request (see getVipSearch) and returns addSize.
     */
    public static int finishSearch(SearchVideosFragment fragment, boolean isRefresh) {
        return fragment.getVipSearch(isRefresh);
    }

    /**
     * Stores the live subscription, so the next disposeSearchRequests or onDestroy cancels it.
     */
    public static void setDisposable(SearchVideosFragment fragment, Disposable disposable) {
        fragment.disposable = disposable;
    }

    public static String getSearchOrder2(SearchVideosFragment fragment) {
        return fragment.getSearchOrder();
    }

    public static void changeSearchOrderFromUi(SearchVideosFragment fragment, String order) {
        fragment.changeSearchOrder(order);
    }

    public static void updateBackTopButton2(SearchVideosFragment fragment) {
        fragment.updateBackTopButton();
    }

    /**
     * Same effect as tapping searchBackTopButton: scroll smoothly to the top and hide the button.
     */
    public static void onActionClick(SearchVideosFragment fragment, View view) {
        fragment.dataRecyclerView.smoothScrollToPosition(0);
        fragment.setBackTopVisible(false);
    }

    /**
     * Does nothing when the fragment has no activity or the activity has no focused view.
     */
    public static void showKeyboard(SearchVideosFragment fragment) {
        View focus = fragment.getActivity() == null ? null : fragment.getActivity().getCurrentFocus();
        if (focus != null) {
            ((InputMethodManager) focus.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(focus, 0);
        }
    }

    boolean isLoading() {
        return isLoad;
    }

    int getPage() {
        return page;
    }

    void setPage(int page) {
        this.page = page;
    }

    /**
     * Records the key and sends a request for whatever page currently holds.
     */
    void getMovies2() {
        getMovies();
    }

    CompositeVideoAdapter getBaseDelegateAdapter() {
        return baseDelegateAdapter;
    }

    void setAdapter2() {
        setAdapter();
    }

    /**
     * Registers with the event bus when the layout is requested. onDestroy undoes the
     * registration, so the "search" and "searchClear" subscribers live as long as the fragment.
     */
    @Override
    public int getLayout() {
        EventBus.getInstance().register(this);
        return R.layout.data_recycler_view_fragment;
    }

    @Override
    public void initView() {
        if (TextUtils.isEmpty(searchKey)) {
            searchKey = "";
        }
        // The same VirtualLayoutManager is reused by every adapter that setAdapter builds later.
        layoutManager = new VirtualLayoutManager(getContext());
        dataRecyclerView.setLayoutManager(layoutManager);
        searchBackTopButton.setOnClickListener(v -> {
            dataRecyclerView.smoothScrollToPosition(0);
            setBackTopVisible(false);
        });
        // This callback only calls getVipSearch(true), which resets refresh state and the empty
        // card; it sends no new request. Loading more asks for the next page.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            getVipSearch(true);
        });
        // The listener's code 1 tells FragmentRefreshListener which fragment behaviour to use.
        refreshLayout.setOnLoadMoreListener(new FragmentRefreshListener(this, 1));

        // Checked on every scroll callback. setBackTopVisible ignores repeated values, so only
        // real changes start an animation.
        dataRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                updateBackTopButton();
            }
        });
        // The adapter must exist before the request, because results and the empty card are added
        // to it.
        setAdapter();
        getMovies();

    }

    /**
     * Clearing searchEmptyAdapter and searchResultCount lets the next updateEmptyState add a fresh
     * empty card to the new adapter instead of removing one from the old adapter.
     */
    private void setAdapter() {
        // 每次新查询：重建视频区适配器。
        searchEmptyAdapter = null;
        searchResultCount = 0;
        baseDelegateAdapter = null;
        baseDelegateAdapter = new CompositeVideoAdapter(layoutManager);
        dataRecyclerView.setAdapter(baseDelegateAdapter);

        // Each role gets its own SearchVideosItemListener bound to this fragment.
        baseDelegateAdapter.setClickListener(new SearchVideosItemListener(this));
        baseDelegateAdapter.setActionListener(new SearchVideosItemListener(this));
    }

    /** 有结果时移除空结果卡片，无结果时添加空结果卡片。 */
    private void updateEmptyState() {
        if (baseDelegateAdapter == null) {
            return;
        }
        // The card is removed only if one was added, so calling this again with results is a
        // no-op.
        if (searchResultCount > 0) {
            if (searchEmptyAdapter != null) {
                baseDelegateAdapter.removeItem(searchEmptyAdapter);
                searchEmptyAdapter = null;
                baseDelegateAdapter.notifyDataSetChanged();
            }
            return;
        }
        // Adds at most one card. After setAdapter with a count of 0, the first call adds it and
        // later calls leave it alone.
        if (searchEmptyAdapter == null) {
            EmptyStateAdapter emptyAdapter = new EmptyStateAdapter(new LinearLayoutHelper(), searchKey);
            searchEmptyAdapter = emptyAdapter;
            baseDelegateAdapter.addItem(emptyAdapter);
            baseDelegateAdapter.notifyDataSetChanged();
        }
    }

    void handleVideoItemClick(ViewBinder viewHolder, View view, int position) {
        if (position < 0) {
            return;
        }
        // Turns the list-wide position into an index within this section's own videos. For
        // example, if it yields 2, the third video of the section opens; out-of-range values
        // return early.
        int relativePosition = baseDelegateAdapter.findOffsetPosition(position);
        if (viewHolder instanceof VideoGridAdapter2) {
            VideoGridAdapter2 itemAdapter = (VideoGridAdapter2) viewHolder;
            Videos videos = (Videos) itemAdapter.data;
            if (videos == null || videos.getVideos() == null || relativePosition < 0 || videos.getVideos().size() <= relativePosition) {
                return;
            }
            Video result = videos.getVideos().get(relativePosition);
            // A short video is handed to the short-drama player and never reaches the normal
            // player route.
            if (openShortDramaIfNeeded(result)) {
                return;
            }
            // Other videos open the player with their id, name and serial.
            ARouter.getInstance()
                    .build("/player/video")
                    .withLong("video_id", result.getVod_id())
                    .withString("vod_name", result.getVod_name())
                    .withString("vod_serial", result.getVod_serial())
                    .navigation();
        }
    }

    /**
     * Taps on a bound child view land here; only VideoTypeItem rows with a non-blank type_url do anything.
     */
    void handleTypeUrlClick(ViewBinder viewHolder, View view, int position) {
        if (position < 0 || !(viewHolder instanceof VideoTypeItem)) {
            return;
        }
        VideoTypeItem itemAdapter = (VideoTypeItem) viewHolder;
        Videos item = (Videos) itemAdapter.data;
        // The trimmed check also rejects URLs made only of whitespace.
        if (!TextUtils.isEmpty(item.getType_url()) && !TextUtils.isEmpty(item.getType_url().trim())) {
            String urlStr = item.getType_url();
            // URLs with the app's own scheme prefix are routed inside the app; any other URL goes
            // to an external viewer.
            if (urlStr.startsWith("app://com.galveto.jian")) {
                ARouter.getInstance().build(Uri.parse(urlStr)).navigation();
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlStr));
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                // Starts nothing when no installed activity can handle the URL, so there is no
                // launch of an unresolvable intent.
                if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Returns true for any short video, even when there is neither an activity nor a context to
     * open it with.
     */
    private boolean openShortDramaIfNeeded(Video result) {
        if (!App.isShortVideo(result)) {
            return false;
        }
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).openShortDramaVideo(result);
        } else if (getContext() != null) {
            AppHelper.openShortVideo(getContext(), result);
        }
        return true;
    }


    private void setBackTopVisible(boolean visible) {
        // backTopVisible caches the last request, so scroll callbacks that repeat the same value
        // start no new animation.
        if (searchBackTopButton == null || backTopVisible == visible) {
            return;
        }
        backTopVisible = visible;
        if (visible) {
            // The view is made VISIBLE before the fade-in, so the 160 ms alpha and slide animation
            // can be seen.
            searchBackTopButton.setVisibility(View.VISIBLE);
            searchBackTopButton.animate()
                    .alpha(1f)
                    .translationY(0f)
                    .setDuration(160)
                    .start();
        } else {
            searchBackTopButton.animate()
                    .alpha(0f)
                    .translationY(dp(8))
                    .setDuration(140)
                    .withEndAction(() -> {
                        // Rechecked at the end of the 140 ms fade. If a show was requested
                        // meanwhile, the button stays VISIBLE instead of going GONE.
                        if (!backTopVisible && searchBackTopButton != null) {
                            searchBackTopButton.setVisibility(View.GONE);
                        }
                    })
                    .start();
        }
    }

    private void updateBackTopButton() {
        // With density 2.75, dp(520) is 1430 px, so the button appears once the list is scrolled
        // further than that.
        setBackTopVisible(dataRecyclerView != null && dataRecyclerView.computeVerticalScrollOffset() > dp(520));
    }

    /**
     * Rounds value × density, for example 8 at density 2.625 gives 21 px. Without a context it
     * returns value unchanged as pixels.
     */
    private int dp(int value) {
        if (getContext() == null) {
            return value;
        }
        return Math.round(value * getContext().getResources().getDisplayMetrics().density);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The webview container is emptied and dropped so its child views are released with the
        // fragment.
        if (webviewsRelativeLayout != null) {
            webviewsRelativeLayout.removeAllViews();
            webviewsRelativeLayout = null;
        }
        // Exceptions from unregistering are only printed, so the disposal below still runs.
        try {
            EventBus.getInstance().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        if (Ngdisposable != null && !Ngdisposable.isDisposed()) {
            Ngdisposable.dispose();
        }
        if (Dxdisposable != null && !Dxdisposable.isDisposed()) {
            Dxdisposable.dispose();
        }
        if (uwdisposable != null && !uwdisposable.isDisposed()) {
            uwdisposable.dispose();
        }
        if (plugindisposable != null && !plugindisposable.isDisposed()) {
            plugindisposable.dispose();
        }
    }

    /**
     * Cancels every held subscription that is still live. getMovies calls this before each request
     * and clearSearchResults calls it on a clear.
     */
    private void disposeSearchRequests() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        if (Ngdisposable != null && !Ngdisposable.isDisposed()) {
            Ngdisposable.dispose();
        }
        if (Dxdisposable != null && !Dxdisposable.isDisposed()) {
            Dxdisposable.dispose();
        }
        if (uwdisposable != null && !uwdisposable.isDisposed()) {
            uwdisposable.dispose();
        }
        if (plugindisposable != null && !plugindisposable.isDisposed()) {
            plugindisposable.dispose();
        }
    }

    /**
     * Handles the "searchClear" event. It cancels requests, resets key, order, page and flags, and
     * empties the list without building a new adapter or adding an empty card.
     */
    @Subscribe(tags = {
            @Tag("searchClear")
    })
    public void clearSearchResults(Object obj) {
        disposeSearchRequests();
        searchKey = "";
        searchOrder = DEFAULT_SEARCH_ORDER;
        isLoad = false;
        page = 1;
        replaceResultsWhenLoaded = false;
        // Null checks allow this event to arrive while the views are not bound.
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(true);
            refreshLayout.finishLoadMore(true);
            refreshLayout.setNoMoreData(false);
        }
        if (baseDelegateAdapter != null) {
            baseDelegateAdapter.clear();
            baseDelegateAdapter.notifyDataSetChanged();
        }
        // The cleared adapter no longer holds the card, so the reference is dropped to make
        // updateEmptyState add a new one later.
        searchEmptyAdapter = null;
        searchResultCount = 0;
        setBackTopVisible(false);
    }

    @Subscribe(tags = {
            @Tag("search")
    })
    public void search(String obj) {
        // 事件总线 "search"：用户提交搜索 → 重置状态 → getMovies()。
        searchKey = obj;
        searchOrder = DEFAULT_SEARCH_ORDER;
        isLoad = false;
        refreshLayout.setNoMoreData(false);
        baseDelegateAdapter.clear();
        baseDelegateAdapter.notifyDataSetChanged();
        page = 1;
        // The order matters: page is reset to 1 and a fresh adapter exists before getMovies sends
        // the request.
        setAdapter();
        getMovies();
    }

    /**
     * 网络搜索入口：写入 SearchRecord 数据库 → getSearch() 发起服务器搜索。
     */
    private void getMovies() {
        // Stops any earlier subscription from delivering into the list that is being rebuilt.
        disposeSearchRequests();
        try {
            BoxStore boxStore = BoxStoreHolder.getBoxStore();
            if (boxStore == null) {
                throw new IllegalStateException("local store not ready");
            }
            // Looks up the one record with this key, or creates it, so each key is stored once and
            // only its time changes.
            SearchRecord searchRecord = boxStore.boxFor(SearchRecord.class).query().equal(SearchRecord_.search_key, searchKey).build().findUnique();
            if (null == searchRecord) {
                searchRecord = new SearchRecord();
                searchRecord.search_key = searchKey;
            }
            // The current time marks this as the latest use of the key.
            searchRecord.time = System.currentTimeMillis();
            boxStore.boxFor(SearchRecord.class).put(searchRecord);
        } catch (Throwable ignored) {
        }
        isLoad = true;
        getSearch();
    }

    /**
     * Only sections of item type 3 or 4 count. For example, sections of types 1, 3 and 4 holding
     * 5, 6 and 4 videos give 10, and a null list gives 0.
     */
    private int countSearchResultVideos(List<Videos> videos) {
        int count = 0;
        if (videos == null) {
            return 0;
        }
        for (Videos section : videos) {
            if (section.getItemType() == 3 || section.getItemType() == 4) {
                count += getVideoCount(section);
            }
        }
        return count;
    }

    /**
     * Uses the loaded list's size when there is one. Otherwise it uses getVideos_size clamped at
     * zero, so -1 counts as 0.
     */
    private int getVideoCount(Videos videos) {
        if (videos == null) {
            return 0;
        }
        if (videos.getVideos() != null) {
            return videos.getVideos().size();
        }
        return Math.max(videos.getVideos_size(), 0);
    }

    /**
     * 发起服务器搜索，结果在主线程交给 PluginDataConsumer 处理。
     */
    private void getSearch() {
        // Runs before every request.
        App.checkProxyAndStart();
        // Sends the method name "Jww.Vod.SearchAll" with the current key, page, 15 results per
        // page and the sort key.
        Observable<List<Videos>> obs = NetworkManager.INSTANCE.getApi().searchAll("Jww.Vod.SearchAll", searchKey,page, perpage, searchOrder);
        // Results are observed on the Android main thread by FragmentResultObserver with code 9.
        RxSchedulers.applySchedulers(AndroidSchedulers.mainThread(),obs).subscribe(new FragmentResultObserver(this,9));
    }

    /**
     * 请求结束后结束刷新状态并更新空结果卡片；失败时回退页码。
     */
    private int getVipSearch(boolean isRefresh) {
        // The success or refresh path stops both indicators as successful and then adds or removes
        // the empty card.
        if (isRefresh) {
            if (refreshLayout != null) {
                refreshLayout.finishRefresh(true);
                refreshLayout.finishLoadMore(true);
            }
            updateEmptyState();
            baseDelegateAdapter.notifyDataSetChanged();
        } else {
            // The failure path drops any pending replacement, so the old rows stay. page goes back
            // by one (3 becomes 2) and both indicators stop as failed with no delay.
            replaceResultsWhenLoaded = false;
            if (refreshLayout != null) {
                refreshLayout.setNoMoreData(false);
            }
            page--;
            if (refreshLayout != null) {
                refreshLayout.finishRefresh(0, false, null);
                refreshLayout.finishLoadMore(false);
            }
            updateEmptyState();
        }
        // Cleared on both paths so a later load can start.
        isLoad = false;
        return addSize;
    }

    private String getSearchOrder() {
        return searchOrder;
    }

    /**
     * True when any section in the adapter is a SearchSortItem with showSort set.
     */
    private boolean hasSearchSortControls() {
        if (baseDelegateAdapter == null) {
            return false;
        }
        for (Object entry : baseDelegateAdapter.items) {
            DelegateAdapter.Adapter item = (DelegateAdapter.Adapter) entry;
            if (item instanceof SearchSortItem && ((SearchSortItem) item).showSort) {
                return true;
            }
        }
        return false;
    }

    /**
     * In this class it is called only from changeSearchOrder, with true.
     */
    private void refreshSearchResults(boolean replaceResultsWhenLoaded) {
        // 保留旧结果时，等新数据到达后再替换适配器；否则立即清空并重建。
        isLoad = false;
        if (refreshLayout != null) {
            refreshLayout.setNoMoreData(false);
        }
        this.replaceResultsWhenLoaded = replaceResultsWhenLoaded;
        if (!replaceResultsWhenLoaded && baseDelegateAdapter != null) {
            baseDelegateAdapter.clear();
            baseDelegateAdapter.notifyDataSetChanged();
        }
        // page resets in both modes. Only the immediate rebuild scrolls to the top here; in the
        // other mode replaceAdapterIfNeeded does it when data arrive.
        page = 1;
        if (!replaceResultsWhenLoaded) {
            setAdapter();
        }
        if (!replaceResultsWhenLoaded && dataRecyclerView != null) {
            dataRecyclerView.scrollToPosition(0);
        }
        getMovies();
    }

    /**
     * The parameter shadows the static field of the same name, so that field is not touched. An
     * empty order, or the one already in use, starts no new request.
     */
    private void changeSearchOrder(String cachedSearchOrder) {
        if (!TextUtils.isEmpty(cachedSearchOrder) && !TextUtils.equals(searchOrder, cachedSearchOrder)) {
            searchOrder = cachedSearchOrder;
            notifySearchTitleChanged();
            refreshSearchResults(true);
        }
    }

    private void notifySearchTitleChanged() {
        // 排序键变化时只刷新带排序控件的标题行。
        if (baseDelegateAdapter == null) {
            return;
        }
        for (Object entry : baseDelegateAdapter.items) {
            DelegateAdapter.Adapter item = (DelegateAdapter.Adapter) entry;
            if (item instanceof SearchSortItem && ((SearchSortItem) item).showSort) {
                item.notifyDataSetChanged();
            }
        }
    }

    /**
     * One-shot: the flag is cleared first, so only the first result batch after a sort change
     * rebuilds the adapter and scrolls to the top.
     */
    private void replaceAdapterIfNeeded() {
        if (replaceResultsWhenLoaded) {
            replaceResultsWhenLoaded = false;
            setAdapter();
            if (dataRecyclerView != null) {
                dataRecyclerView.scrollToPosition(0);
            }
        }
    }

    /**
     * Category grid with 14 dp gaps in both directions, and a short last row is not stretched.
     */
    private GridLayoutHelper createCategoryGridHelper(int spanCount) {
        GridLayoutHelper gridHelper = new GridLayoutHelper(spanCount);
        gridHelper.setAutoExpand(false);
        int space = dp(14);
        gridHelper.setVGap(space);
        gridHelper.setHGap(space);
        return gridHelper;
    }

    /**
     * Result grid with 10 dp gaps, 2 dp side padding, and a short last row that is not stretched.
     */
    private GridLayoutHelper createSearchResultGridHelper(int spanCount) {
        GridLayoutHelper gridHelper = new GridLayoutHelper(spanCount);
        gridHelper.setAutoExpand(false);
        int itemSpace = dp(10);
        gridHelper.setVGap(itemSpace);
        gridHelper.setHGap(itemSpace);
        int sideSpace = dp(2);
        gridHelper.setPaddingLeft(sideSpace < 0 ? 0 : sideSpace);
        gridHelper.setPaddingRight(sideSpace < 0 ? 0 : sideSpace);
        int groupSpace = dp(2);
        gridHelper.setPaddingLeft(groupSpace >= 0 ? groupSpace : 0);
        return gridHelper;
    }

    /**
     * Width in dp picks the columns: 600 or more gives 5, 480 to 599 gives 4, and anything else or
     * no context gives 3.
     */
    private int resolveCategorySpanCount() {
        if (getContext() == null) {
            return 3;
        }
        float density = getContext().getResources().getDisplayMetrics().density;
        int widthDp = Math.round(getContext().getResources().getDisplayMetrics().widthPixels / density);
        if (widthDp >= 600) {
            return 5;
        }
        if (widthDp >= 480) {
            return 4;
        }
        return 3;
    }

    /**
     * For example, 1080 px at density 2.625 is 411 dp, so 3 columns. 720 px at 2.25 is 320 dp, so
     * 2 columns, and 720 dp or more gives 4.
     */
    private int resolveSearchResultSpanCount() {
        if (getContext() == null) {
            return 3;
        }
        float density = getContext().getResources().getDisplayMetrics().density;
        int widthDp = Math.round(getContext().getResources().getDisplayMetrics().widthPixels / density);
        if (widthDp >= 720) {
            return 4;
        }
        if (widthDp <= 330) {
            return 2;
        }
        return 3;
    }
}
