/*
 * Shows a search screen: with no keyword it lists the newest saved search records as a header plus
 * tag row, then asks the server for hot searches; with a keyword it asks for matching searches
 * instead. Requests go through RxJava, and the observer classes report back through the static
 * entry points, which touch the shared isLoad flag, disposable and adapter. EventBus messages
 * tagged "searchKey" and "removeAd" drive reloads and ad removal. At most one native ad slot
 * exists at a time, created after records are appended and released before every reload or
 * teardown.
 */
package com.galveto.jian.view.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.galveto.jian.R;
import com.galveto.jian.app.App;
import com.galveto.jian.base.SearchRecord;
import com.galveto.jian.base.SearchRecord_;
import com.galveto.jian.base.Video;
import com.galveto.jian.base.Videos;
import com.galveto.jian.utils.RxSchedulers;
import com.galveto.jian.utils.AppHelper;
import com.galveto.jian.utils.BoxStoreHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.ui.list.CompositeVideoAdapter;
import app.ui.list.NativeAdAdapter;
import app.ui.list.SearchRecordAdapter;
import app.ui.list.TagListItem;
import app.ui.list.VideoGridAdapter2;
import app.ui.list.VideoRankItem;
import app.ui.list.VideoTypeHeaderItem;
import app.ui.list.ViewBinder;

import bus.annotation.Subscribe;
import bus.annotation.Tag;

import api.NetworkManager;

import bus.EventBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.download.task.DispatchRunnable;

import java.util.List;

@Route(path = "/fragment/search_records/videos")
public class SearchRecordsFragment extends BaseFragment {
    private NativeAdAdapter nativeAdHolderAdapter;
    /**
     * True while a load is running; handleRefresh refuses to start another while it is set.
     */
    private boolean isLoad;
    /**
     * Subscription of the last request, disposed before a new one starts and on destroy.
     */
    private Disposable disposable;
    private VirtualLayoutManager layoutManager;
    private CompositeVideoAdapter baseDelegateAdapter;

    @BindView(R.id.data_recycler_view)
    RecyclerView dataRecyclerView;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    /**
     * Adds the ad slot only when ads are on, the adapter exists and no slot is held, so repeated
     * calls keep a single slot.
     */
    private void addSearchNativeAdSlot(){
        if (App.isAdEnabled() && baseDelegateAdapter != null && nativeAdHolderAdapter == null){
            nativeAdHolderAdapter = new NativeAdAdapter(getActivity());
            baseDelegateAdapter.addItem(nativeAdHolderAdapter);
        }
    }

    // Entry points for the observer and listener classes of this package.
    public static void hideLoading(SearchRecordsFragment fragment) {
        // Same effect as resetLoad; both only clear the loading flag.
        fragment.isLoad = false;
    }

    public static void resetLoad(SearchRecordsFragment fragment) {
        fragment.isLoad = false;
    }

    public static CompositeVideoAdapter getAdapter(SearchRecordsFragment fragment) {
        return fragment.baseDelegateAdapter;
    }

    public static CompositeVideoAdapter getBaseDelegateAdapter(SearchRecordsFragment fragment) {
        return fragment.baseDelegateAdapter;
    }

    public static void onRecordsAppended(SearchRecordsFragment fragment) {
        fragment.addSearchNativeAdSlot();
    }

    public static void setDisposable(SearchRecordsFragment fragment, Disposable disposable) {
        fragment.disposable = disposable;
    }

    public static void onRecordsRefresh(SearchRecordsFragment fragment, RefreshLayout refreshLayout) {
        fragment.handleRefresh(refreshLayout);
    }

    public static void onRecordClick(SearchRecordsFragment fragment, ViewBinder binder, View view, int position) {
        fragment.handleItemClick(binder, view, position);
    }

    public static void onRecordLongClick(SearchRecordsFragment fragment, ViewBinder binder, View view, int position) {
        fragment.handleItemLinkClick(binder, view, position);
    }

    private void getSearchRecords() {
        // Drops the old ad slot so a new one can be appended after the fresh records.
        releaseSearchNativeAdSlot();
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        isLoad = true;
        // Newest records first by time, starting at offset 0 and taking at most 20.
        List<SearchRecord> searchRecords = RxSchedulers.queryFor(SearchRecord.class).orderDesc(SearchRecord_.time).build().find(0L, 20L);
        if (searchRecords.size() > 0) {
            Videos videos = new Videos();
            videos.setType("type_title");
            videos.setType_title("搜索历史");
            videos.setType_subtitle_title("全部删除");
            // The type_url matches the string handleItemLinkClick checks to wipe all records, so a
            // long press on this header clears history.
            videos.setType_url("全部删除");
            videos.setType_img("2131231769");
            baseDelegateAdapter.addItem(new VideoTypeHeaderItem(new LinearLayoutHelper(), videos));

            SingleLayoutHelper tagModel = new SingleLayoutHelper();

            TagListItem tagListItem = new TagListItem(R.layout.item_flow_tag, searchRecords);
            tagListItem.tagModel = tagModel;
            tagListItem.tags = searchRecords;
            baseDelegateAdapter.addItem(tagListItem);

            // Announces the two items just appended (header and tag row) as the last two
            // positions.
            baseDelegateAdapter.notifyItemRangeInserted(baseDelegateAdapter.getItemCount() - 2, 2);
        }

        // Saved history still shows, but no network call is made; the refresh spinner is stopped
        // here since no observer will do it.
        if (App.isRequestDisabled()) {
            isLoad = false;
            refreshLayout.finishRefresh();
            return;
        }

        Observable<List<Videos>> observable = NetworkManager.INSTANCE.getApi().hotSearches("Jww.Vod.HotSearches");
        RxSchedulers.applySchedulers(AndroidSchedulers.mainThread(), observable).subscribe(new FragmentResultObserver(this, 4));
    }

    private void getSelectSearches(String key) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        isLoad = true;
        if (App.isRequestDisabled()) {
            isLoad = false;
            return;
        }

        Observable<List<Videos>> observable = NetworkManager.INSTANCE.getApi().selectSearches("Jww.Vod.SelectSearches", key);
        // The observer is handed this fragment so it can append results and store its
        // subscription.
        RxSchedulers.applySchedulers(AndroidSchedulers.mainThread(), observable).subscribe(new SearchRecordsObserver(this));
    }

    private void handleRefresh(RefreshLayout refresh) {
        // Blocks overlapping loads, for example a pull-to-refresh while hot searches are still
        // loading.
        if (isLoad) {
            AppHelper.showSnackbar(getActivity().getWindow().getDecorView().findViewById(android.R.id.content), "正在加载中....", 0).show();
            return;
        }

        releaseSearchNativeAdSlot();
        baseDelegateAdapter.clear();
        baseDelegateAdapter.notifyDataSetChanged();
        getSearchRecords();
    }

    private void handleItemClick(ViewBinder binder, View view, int position) {
        if (position < 0) {
            return;
        }

        // Maps the adapter-wide position to an index inside the tapped block, used below to pick
        // the video.
        int spanPosition = baseDelegateAdapter.findOffsetPosition(position);
        if (binder instanceof VideoGridAdapter2) {
            Videos videos = (Videos) ((VideoGridAdapter2) binder).data;
            // Skips taps that fall outside the grid's video list.
            if (videos == null || videos.getVideos() == null || spanPosition < 0 || videos.getVideos().size() <= spanPosition)
                return;

            ARouter.getInstance()
                    .build("/player/video")
                    .withLong("video_id", ((Video) videos.getVideos().get(spanPosition)).getVod_id())
                    .withString("vod_name", ((Video) videos.getVideos().get(spanPosition)).getVod_name())
                    .navigation();
        } else if (binder instanceof VideoRankItem) {
            Videos videos = (Videos) ((VideoRankItem) binder).data;
            if (!TextUtils.isEmpty(videos.getSearch_key())) {
                // A ranked hot-search row starts a search for its key through the "searchVideos"
                // tag.
                EventBus.get().post(videos.getSearch_key(), "searchVideos");
            }
        } else if (binder instanceof SearchRecordAdapter) {
            // A history chip: position is the chip's index in the tag row, so its word is searched.
            EventBus.get().post(((SearchRecord) ((SearchRecordAdapter) binder).records.get(position)).search_key, "searchVideos");
        }
    }

    private void handleItemLinkClick(ViewBinder binder, View view, int position) {
        // Only header items react to long press.
        if (position < 0 || !(binder instanceof VideoTypeHeaderItem)) {
            return;
        }

        String type_url = ((Videos) ((VideoTypeHeaderItem) binder).data).getType_url();
        if (TextUtils.isEmpty(type_url) || TextUtils.isEmpty(type_url.trim())) {
            return;
        }

        if (TextUtils.equals(type_url, "全部删除")) {
            // Deletes every stored search record, then rebuilds the screen, which then shows no
            // history block.
            BoxStoreHolder.getBoxStore().boxFor(SearchRecord.class).removeAll();

            // Resets the refresh layout's no-more-data state before the list is rebuilt.
            refreshLayout.setNoMoreData(false);
            baseDelegateAdapter.clear();
            baseDelegateAdapter.notifyDataSetChanged();
            getSearchRecords();
            return;
        }

        // In-app links go through ARouter; any other URL is offered to the system.
        if (type_url.startsWith("app://com.galveto.jian")) {
            ARouter.getInstance().build(Uri.parse(type_url)).navigation();
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(type_url));
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // Starts the activity only when one can handle the URL, so an unhandled scheme does
            // nothing.
            if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                startActivity(intent);
            }
        }
    }

    private void releaseSearchNativeAdSlot(){
        // Nothing to release; this makes repeated calls harmless.
        if (nativeAdHolderAdapter == null) return;
        if (baseDelegateAdapter != null) baseDelegateAdapter.removeItem(nativeAdHolderAdapter);
        // Pauses and clears the slot's ad state so a slot object still held elsewhere stops
        // working.
        nativeAdHolderAdapter.paused = true;
        DispatchRunnable pendingTask = nativeAdHolderAdapter.refreshTask;
        if (pendingTask != null) {
            // Cancel the ad task still waiting to run
            nativeAdHolderAdapter.handler.removeCallbacks(pendingTask);
            nativeAdHolderAdapter.refreshTask = null;
        }
        nativeAdHolderAdapter.adShown = false;
        nativeAdHolderAdapter.nativeAd = null;
        nativeAdHolderAdapter.loading = false;
        // Clearing the reference lets addSearchNativeAdSlot create a fresh slot later.
        nativeAdHolderAdapter = null;
    }

    @Override
    public int getLayout() {
        // Registration happens here, on layout lookup, and is undone in onDestroy.
        EventBus.get().register(this);
        return R.layout.fragment_videos;
    }

    @Override
    public void initView() {
        // 创建一个VirtualLayoutManager对象，这是使用vlayout之后一定要有的。
        layoutManager = new VirtualLayoutManager(getContext());
        // The vlayout adapter needs this layout manager, so it is set before the adapter is built.
        dataRecyclerView.setLayoutManager(layoutManager);

        baseDelegateAdapter = new CompositeVideoAdapter(layoutManager);
        dataRecyclerView.setAdapter(baseDelegateAdapter);
        // Animations are off, so clears and inserts redraw at once.
        dataRecyclerView.setItemAnimator(null);

        refreshLayout.setOnRefreshListener(this::handleRefresh);
        dataRecyclerView.addOnScrollListener(new SearchRecordsScrollListener(this));

        baseDelegateAdapter.setClickListener(this::handleItemClick);
        baseDelegateAdapter.setLongClickListener(this::handleItemLinkClick);

        // The adapter must exist before this first load, because it appends items to it.
        getSearchRecords();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            // Unregister errors are caught and printed so teardown continues.
            EventBus.get().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        releaseSearchNativeAdSlot();
    }

    @Subscribe(tags = {
            @Tag("removeAd")
    })
    public void removeAd(Object undefined){
        releaseSearchNativeAdSlot();
    }

    @Subscribe(tags = {
            @Tag("searchKey"),
    })
    public void searchKey(String keys) {
        // An empty key returns the screen to history plus hot searches.
        if (TextUtils.isEmpty(keys)) {
            releaseSearchNativeAdSlot();
            baseDelegateAdapter.clear();
            baseDelegateAdapter.notifyDataSetChanged();
            getSearchRecords();
            return;
        }

        releaseSearchNativeAdSlot();
        baseDelegateAdapter.clear();
        baseDelegateAdapter.notifyDataSetChanged();
        // A non-empty key replaces the list with results for that key.
        getSelectSearches(keys);
    }
}
