/*
 * Builds the home screen list as a composite adapter of sections: slides, typed video rows, a
 * play-record section and an optional banner ad, shown in a RecyclerView with pull-to-refresh.
 * initView wires the listeners, then either binds cached page data at once or starts a background
 * load. getMovies and fetchRandomHost request data through HomeDataObserver. bindVideos rebuilds
 * the whole item list and fills the poster indexes that loadPlayRecords later uses to complete
 * missing record posters. Event-bus callbacks refresh the record section or drop the ad, and
 * adapter notifications are posted to the next frame while the RecyclerView is computing layout.
 */
package com.galveto.jian.view.fragment;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import api.NetworkManager;

import butterknife.BindView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.galveto.jian.R;
import com.galveto.jian.app.App;
import com.galveto.jian.base.Slide;
import com.galveto.jian.base.Video;
import com.galveto.jian.base.Videos;
import com.galveto.jian.db.AppDatabase;
import com.galveto.jian.db.info.PlayRecordInfo;
import com.galveto.jian.utils.RxSchedulers;
import com.galveto.jian.utils.RecordPosterLoader;
import com.galveto.jian.utils.SortComparator;
import com.galveto.jian.utils.VideoPageCache;
import app.ui.list.BannerAdAdapter;
import app.ui.list.CompositeVideoAdapter;
import app.ui.list.HomeSlideAdapter;
import app.ui.list.HorizontalVideoItem;
import app.ui.list.HorizontalVideoItem2;
import app.ui.list.PlayRecordSectionCell;
import app.ui.list.VideoTypeItem;
import app.ui.list.VideosTitleAdapter;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import api.NetworkManager;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class HomeMainFragment extends BaseFragment {
    @BindView(R.id.recycler_view)
    RecyclerView dataRecyclerView;
    public VirtualLayoutManager layoutManager;
    public CompositeVideoAdapter adapter;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    public AlertDialog dialog;
    public Disposable moviesDisposable;
    /**
     * Pool of candidate config hosts; fetchRandomHost removes the one it draws, so each host is
     * tried at most once.
     */
    public ArrayList hostUrls;
    /** getMovies 调用时置为 true */
    public boolean loadingMovies;
    public boolean dataLoaded;

    @Override
    public final int getLayout() {
        // Registers this fragment with the event bus; onDestroy undoes it with the matching
        // unregister call.
        bus.EventBus.get().register(this);
        return R.layout.activity_list;
    }

    @Override
    public final void initView() {
        // Fills the pool with two hosts; once both are drawn, fetchRandomHost returns without a
        // request.
        hostUrls = new ArrayList();
        hostUrls.add(NetworkManager.hostSetting("https://mirror1.example/config/gz.json"));
        hostUrls.add(NetworkManager.hostSetting("https://mirror2.example/config/gz.json"));

        layoutManager = new VirtualLayoutManager(getContext());
        dataRecyclerView.setLayoutManager(layoutManager);
        // Uses the app-wide recycled view pool, so view holders can be reused by other lists that
        // share it.
        dataRecyclerView.setRecycledViewPool(App.recycledViewPool);
        adapter = new CompositeVideoAdapter(layoutManager);
        dataRecyclerView.setAdapter(adapter);
        // No item animator, so the full-list notifyDataSetChanged calls redraw without change
        // animations.
        dataRecyclerView.setItemAnimator(null);
        // The ad adapter is created once and only while ads are enabled; bindVideos repeats this
        // check because releaseAdView sets adView back to null.
        if(adView==null&& App.isAdEnabled()){
            adView = new BannerAdAdapter(getContext());
            adView.host = new HomeMainListener(this);
        }
        // Refresh, click, action and ad-host callbacks each get their own HomeMainListener bound
        // to this fragment.
        refreshLayout.setOnRefreshListener(new HomeMainListener(this));
        dataRecyclerView.addOnScrollListener(new HomeScrollListener(this));
        adapter.setClickListener(new HomeMainListener(this));
        adapter.setActionListener(new HomeMainListener(this));

        // 尝试从缓存加载页面数据，缓存为空时异步加载
        ArrayList cached = VideoPageCache.getCachedVideos("home_main");
        // On a cache hit the list is bound synchronously; otherwise the load for key "home_main"
        // runs on the cache's executor, with the listener receiving the result.
        if (cached != null && !cached.isEmpty()) {
            bindVideos(cached);
        } else {
            HomeMainListener listener = new HomeMainListener(this);
            VideoPageCache.executor.execute(new androidx.constraintlayout.motion.widget.a_2("home_main", listener, 23));
        }
        // Task 0 is posted so it runs after the RecyclerView's current layout pass.
        dataRecyclerView.post(new HomeMainTaskRunnable(this,0));
    }

    public BannerAdAdapter adView;
    public PlayRecordSectionCell recordSection;
    /** 首页内容指纹 */
    public String contentKey = "";
    /** vod_id → poster，首页数据中视频的封面索引 */
    public final HashMap posterById = new HashMap();
    /** vod_name → poster，首页数据中视频的封面索引 */
    public final HashMap posterByName = new HashMap();

    /**
     * 释放广告资源。
     */
    public final void releaseAdView() {
        // The null check lets repeated calls, such as a removeAd event followed by onDestroy,
        // return early.
        if (adView == null) return;
        // The ad row leaves the adapter first, then its flags, pending refresh and queued load
        // task are cleared on the handler.
        if (adapter != null) adapter.removeItem(adView);
        adView.disabled = true;
        adView.loading = false;
        adView.visible = false;
        adView.refreshing = false;
        adView.cancelRefresh();
        if (adView.loadTask != null) {
            adView.handler.removeCallbacks(adView.loadTask);
            adView.loadTask = null;
        }
        if (adView.adView != null) {
            // The ad view is detached from its parent before it is destroyed.
            if (adView.adView.getParent() != null) {
                ((ViewGroup) adView.adView.getParent()).removeView(adView.adView);
            }
            // Exceptions from destroy are swallowed so adView is still nulled and the release
            // completes.
            try { adView.adView.destroy(); } catch (Exception ignored) {}
            adView.adView = null;
        }
        adView = null;
    }

    public final void getMovies() {
        // Disposes an earlier subscription that is still running before starting a new one.
        if (moviesDisposable != null && !moviesDisposable.isDisposed()) {
            moviesDisposable.dispose();
        }
        // Set before the disabled check; with no request sent it is cleared and the refresh ends.
        loadingMovies = true;
        if (App.isRequestDisabled()) {
            loadingMovies = false;
            if (refreshLayout != null) refreshLayout.finishRefresh();
            return;
        }
        // Calls the home-videos endpoint by method name, wrapped in a retry policy.
        io.reactivex.Observable<List<Videos>> observable = NetworkManager.INSTANCE.getApi().homeVideos("Jww.Vod.HomeVideos")
                .retry(new androidx.media3.exoplayer.source.mediaparser.a_2(10));
        // Responses are delivered on the main thread to HomeDataObserver in mode 0.
        RxSchedulers.applySchedulers(AndroidSchedulers.mainThread(), observable).subscribe(new HomeDataObserver(this,0));
    }

    /** 生成首页内容指纹 */
    public static String buildContentKey(List videosList) {
        // Null or empty input gives "". Null groups, slides and videos are skipped. Example: a
        // type-3 group titled " Hot " with type "movie" and one video with id 7, name "A", pic "p"
        // and no slide pic or serial gives "3:Hot:movie|v7,A,p,,;".
        if (videosList == null || videosList.isEmpty()) return "";
        StringBuilder sb = new StringBuilder();
        Iterator it = videosList.iterator();
        while (it.hasNext()) {
            Videos vs = (Videos) it.next();
            if (vs == null) continue;
            sb.append(vs.getItemType()).append(':');
            sb.append(trimOrEmpty(vs.getType_title())).append(':');
            sb.append(trimOrEmpty(vs.getType())).append('|');
            if (vs.getSlides() != null) {
                Iterator si = vs.getSlides().iterator();
                while (si.hasNext()) {
                    Slide slide = (Slide) si.next();
                    if (slide == null) continue;
                    sb.append('s').append(trimOrEmpty(slide.getSlide_name())).append(',')
                            .append(trimOrEmpty(slide.getSlide_pic())).append(',')
                            .append(trimOrEmpty(slide.getSlide_url())).append(';');
                }
            }
            if (vs.getVideos() != null) {
                Iterator vi = vs.getVideos().iterator();
                while (vi.hasNext()) {
                    Video video = (Video) vi.next();
                    if (video == null) continue;
                    sb.append('v').append(video.getVod_id()).append(',')
                            .append(trimOrEmpty(video.getVod_name())).append(',')
                            .append(trimOrEmpty(video.getVod_pic())).append(',')
                            .append(trimOrEmpty(video.getVod_pic_slide())).append(',')
                            .append(trimOrEmpty(video.getVod_serial())).append(';');
                }
            }
        }
        return sb.toString();
    }

    public static String trimOrEmpty(String s) {
        // Null, empty and whitespace-only strings all end up as "".
        return TextUtils.isEmpty(s) ? "" : s.trim();
    }

    /** 构建播放记录 Section 对象：插入 items 并加载 poster，但不写入 adapter
     *  返回 true 表示成功构建了 Section */
    public final boolean addRecordSection(ArrayList items) {
        // No section is built when there are no valid records, and the false return lets
        // bindVideos try again at the next row.
        ArrayList records = loadPlayRecords();
        if(!records.isEmpty()){
            PlayRecordSectionCell s = new PlayRecordSectionCell(
                    this,
                    new LinearLayoutHelper(),
                    records
            );
            recordSection = s;
            // The section goes after any leading slides and ad, and is kept in recordSection for
            // later updates.
            items.add(findInsertIndex(items), s);
            // 单独加载播放记录海报
            RecordPosterLoader.fetchRecordPosters(records, new HomeMainTaskRunnable(this, 3));
            return true;
        }
        return false;
    }

    /**
     * 计算 Section 的插入位置：跳过开头所有 Slide 和广告后的第一个位置。
     */
    public final int findInsertIndex(ArrayList items) {
        // Counts only the leading run of slides and the ad. Example: [slide, slide, ad, row,
        // slide] gives 3, and an empty list gives 0.
        int i = 0;
        while (i < items.size() && (items.get(i) instanceof HomeSlideAdapter || items.get(i) == adView)) {
            i++;
        }
        return i;
    }

    /** 从数据库加载排序后的播放记录（最多12条） */
    public final ArrayList loadPlayRecords() {
        // Records are sorted with SortComparator(0) and cut to the first 12 before invalid ones
        // (id ≤ 0 or an empty name) are dropped. Example: 15 records with 2 invalid among the
        // first 12 return 10.
        List all = AppDatabase.getInstance(App.instance).playRecordDao().getAll();
        ArrayList list = new ArrayList();
        if(all!=null && !all.isEmpty()){
            Collections.sort(all, new SortComparator(0));
            int limit = Math.min(all.size(), 12);
            for(int i=0;i<limit;i++){
                PlayRecordInfo info = (PlayRecordInfo) all.get(i);
                if(info!=null && info.record_vod_id>0 && !TextUtils.isEmpty(info.record_name)){
                    // poster 为空时，从首页视频列表索引中查找补全
                    if(TextUtils.isEmpty(info.record_poster)){
                        Object cached = posterById.get(info.record_vod_id);
                        String poster = null;
                        if (cached != null && !TextUtils.isEmpty((String) cached)) {
                            poster = (String) cached;
                        } else {
                            String name = TextUtils.isEmpty(info.record_name) ? "" : info.record_name.trim();
                            Object cachedByName = posterByName.get(name);
                            if (cachedByName != null && !TextUtils.isEmpty((String) cachedByName)) {
                                poster = (String) cachedByName;
                            }
                        }
                        if (!TextUtils.isEmpty(poster)) {
                            info.record_poster = poster;
                            // A poster made only of spaces is set on the in-memory record but is
                            // not written to the database; a real poster is persisted so later
                            // loads already have it.
                            if (poster != null && poster.trim().length() != 0) {
                                info.record_poster = poster;
                                AppDatabase.getInstance(App.instance).playRecordDao().update(info);
                            }
                        }
                    }
                    list.add(info);
                }
            }
        }
        return list;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Releases the ad, cancels the pending request and unregisters from the bus; unregister
        // errors are caught so destroy finishes.
        releaseAdView();
        if (moviesDisposable != null && !moviesDisposable.isDisposed()) {
            moviesDisposable.dispose();
        }
        try {
            bus.EventBus.get().unregister(this);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public final void fetchRandomHost() {
        // Example: with two hosts, the first call draws index 0 or 1, the second call takes the
        // one left, and a third call returns here.
        if (hostUrls.size() == 0) return;
        Random random = new Random();
        int index = random.nextInt(hostUrls.size());
        String host = (String) hostUrls.get(index);
        hostUrls.remove(index);
        z3.c_2 request = z3.d.a(host).a();
        request.k = 1;
        // The request runs on the io scheduler, and its result reaches HomeDataObserver in mode 1
        // on the main thread.
        z3.g_2.a(request).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HomeDataObserver(this,1));
    }

    public final void refreshRecordSection() {
        if (recordSection == null) {
            return;
        }
        // RecyclerView 正在进行布局计算时推迟到下一帧刷新
        if (dataRecyclerView != null && dataRecyclerView.isComputingLayout()) {
            dataRecyclerView.post(new HomeMainTaskRunnable(this,1));
            return;
        }
        recordSection.notifyDataSetChanged();
    }

    /** Adapter 刷新保护：RecyclerView 正在布局时推迟到下一帧 */
    public final void refreshAdapter() {
        if (adapter == null) return;
        // For the same layout-computation reason, the refresh is retried as posted task 4.
        if (dataRecyclerView != null && dataRecyclerView.isComputingLayout()) {
            dataRecyclerView.post(new HomeMainTaskRunnable(this,4));
            return;
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * 事件回调 — 收到 <b>playerRecoreVideo</b> 事件时刷新播放记录 Section。
     *
     * @param videos 事件数据（未使用）
     */
    @bus.annotation.Subscribe(tags = @bus.annotation.Tag("playerRecoreVideo"))
    public void playerRecoreVideo(Object videos) {
        // The payload is ignored; records are reloaded from the database.
        updateRecordSection();
    }

    /**
     * 事件回调 — 收到 <b>removeAd</b> 事件时移除广告。
     */
    @bus.annotation.Subscribe(tags = @bus.annotation.Tag("removeAd"))
    public void removeAd(Object data) {
        releaseAdView();
    }

    /**
     * 更新播放记录 Section：
     * <ul>
     *   <li>有记录且已有 section → 更新数据，必要时修正位置</li>
     *   <li>有记录但 section 不在列表中 → 创建 section 并插入到 slide 之后</li>
     *   <li>无记录 → 移除已有 section</li>
     * </ul>
     */
    public final void updateRecordSection() {
        if (adapter == null) {
            return;
        }
        // When the list is empty, any shown section is removed and recordSection is cleared, so a
        // later record recreates it.
        ArrayList freshRecords = loadPlayRecords();
        if (freshRecords.isEmpty()) {
            // 无记录：移除已有 section
            if (recordSection != null && adapter.items.contains(recordSection)) {
                adapter.removeItem(recordSection);
                refreshAdapter();
            }
            recordSection = null;
            return;
        }
        // 有记录
        if (recordSection != null && adapter.items.contains(recordSection)) {
            // section 已存在：更新数据
            recordSection.items.clear();
            recordSection.items.addAll(freshRecords);
            refreshRecordSection();
            // 确保 section 位于 slide/ad 之后的正确位置
            int currentIndex = adapter.items.indexOf(recordSection);
            if (currentIndex >= 0) {
                ArrayList withoutSection = new ArrayList(adapter.items);
                withoutSection.remove(recordSection);
                int target = findInsertIndex(withoutSection);
                if (currentIndex != target) {
                    withoutSection.add(target, recordSection);
                    adapter.setAdapters(withoutSection);
                    refreshAdapter();
                }
            }
            // 封面补全
            RecordPosterLoader.fetchRecordPosters(freshRecords, new HomeMainTaskRunnable(this, 3));
        } else if (!adapter.items.isEmpty()) {
            // section 首次创建：插入到 slide 之后
            PlayRecordSectionCell newSection = new PlayRecordSectionCell(this, new LinearLayoutHelper(), freshRecords);
            recordSection = newSection;
            ArrayList newItems = new ArrayList(adapter.items);
            newItems.add(findInsertIndex(newItems), newSection);
            adapter.setAdapters(newItems);
            refreshAdapter();
            RecordPosterLoader.fetchRecordPosters(freshRecords, new HomeMainTaskRunnable(this, 3));
        }
    }

    /**
     * 按需插入或移除广告：广告开启且有内容时插入到第二个位置，否则从列表中移除。
     * 以 adapter.items 是否包含 adView 判断广告是否已在列表中。
     */
    public final void updateAdView() {
        if (adapter == null || dataRecyclerView == null) {
            return;
        }
        // RecyclerView 正在布局时推迟到下一帧执行
        if (dataRecyclerView.isComputingLayout()) {
            // Posted as task 2 when layout is being computed.
            dataRecyclerView.post(new HomeMainTaskRunnable(this,2));
            return;
        }
        boolean adInList = adView != null && adapter.items.contains(adView);
        boolean shouldShow = App.isAdEnabled()
                && adView != null && adView.getItemCount() > 0;
        if (shouldShow && !adInList) {
            // 插入广告 item
            int pos = Math.min(1, adapter.items.size());
            adapter.insertItems(pos, java.util.Collections.singletonList(adView));
        } else if (!shouldShow && adInList) {
            // 移除广告 item
            adapter.removeItem(adView);
        }
        // Runs even when nothing was inserted or removed.
        refreshAdapter();
    }

    /** 广告加载完成或状态变化：按需插入或移除广告 */
    public final void onBannerChanged() {
        // Both banner callbacks share updateAdView, which decides from the enabled flag and the
        // ad's item count alone.
        updateAdView();
    }

    /** 广告加载失败：从列表中移除广告 */
    public final void onBannerAdFailed() {
        updateAdView();
    }

    /** 将首页数据绑定到 adapter 并按需插入广告 */
    public final void bindVideos(List videos) {
        // Empty or null data leaves the list currently shown unchanged.
        if (adapter == null || videos == null || videos.isEmpty()) return;
        // 清空旧 section，下面重新创建
        recordSection = null;
        // 建立内容指纹
        contentKey = buildContentKey(videos);
        // 建立 poster 索引（vod_id → pic, vod_name → pic）
        posterById.clear();
        posterByName.clear();
        for (Object obj : videos) {
            Videos vs = (Videos) obj;
            if (vs == null || vs.getVideos() == null) continue;
            for (Object vObj : vs.getVideos()) {
                Video video = (Video) vObj;
                if (video == null) continue;
                String pic = video.getVod_pic();
                if (!TextUtils.isEmpty(pic)) {
                    if (video.getVod_id() > 0) {
                        posterById.put(video.getVod_id(), pic);
                    }
                    String name = video.getVod_name();
                    String key = TextUtils.isEmpty(name) ? "" : name.trim();
                    if (!TextUtils.isEmpty(key)) {
                        posterByName.put(key, pic);
                    }
                }
            }
        }
        ArrayList items = new ArrayList();
        boolean typeViewAdded = false;
        // 数据中没有轮播分组（类型 1/2）时，用带横版海报的视频生成 video_slide 放在最前面
        boolean hasSlideGroup = false;
        for (Object obj : videos) {
            Videos vs = (Videos) obj;
            if (vs != null && (vs.getItemType() == 2 || vs.getItemType() == 1)) {
                hasSlideGroup = true;
                break;
            }
        }
        // Example: with no slide group and 8 videos that have slide pics, these are sorted and the
        // first 5 form a "video_slide" group placed at the top.
        if (!hasSlideGroup) {
            // 收集带横版海报的视频到 pool，排序后取前 5 个
            ArrayList slideVideoPool = new ArrayList();
            Videos slideVideos = null;
            for (Object obj : videos) {
                Videos vs = (Videos) obj;
                if (vs != null && vs.getVideos() != null) {
                    for (Object vObj : vs.getVideos()) {
                        Video video = (Video) vObj;
                        if (video != null && video.getVod_id() > 0
                                && !TextUtils.isEmpty(video.getVod_pic_slide())) {
                            slideVideoPool.add(video);
                        }
                    }
                }
            }
            if (!slideVideoPool.isEmpty()) {
                Collections.sort(slideVideoPool, new androidx.constraintlayout.core.utils.a_2(this));
                Videos slideGroup = new Videos();
                slideGroup.setType("video_slide");
                slideGroup.setVideos(new ArrayList(
                        slideVideoPool.subList(0, Math.min(5, slideVideoPool.size()))));
                slideVideos = slideGroup;
            }
            if (slideVideos != null) {
                HomeSlideAdapter slideAdapter = new HomeSlideAdapter(
                        this, new LinearLayoutHelper(),
                        slideVideos);
                items.add(slideAdapter);
            }
        }
        // Types 5, 14, 3 and 4 become rows and other types are skipped. The record section goes in
        // before the first row; if there are no records, each later row tries again with a new
        // database read.
        for (Object obj : videos) {
            Videos vs = (Videos) obj;
            if (vs == null) continue;
            if (vs.getItemType() == 2 || vs.getItemType() == 1) {
                HomeSlideAdapter slideAdapter = new HomeSlideAdapter(this, new LinearLayoutHelper(), vs);
                items.add(slideAdapter);
            } else {
                if (vs.getItemType() == 5) {
                    if (!typeViewAdded) typeViewAdded = addRecordSection(items);
                    items.add(new VideoTypeItem(new LinearLayoutHelper(), vs));
                } else if (vs.getItemType() == 14) {
                    if (!typeViewAdded) typeViewAdded = addRecordSection(items);
                    items.add(new VideosTitleAdapter(vs));
                } else if (vs.getItemType() == 3) {
                    if (!typeViewAdded) typeViewAdded = addRecordSection(items);
                    items.add(new HorizontalVideoItem(this, new LinearLayoutHelper(), vs));
                } else if (vs.getItemType() == 4) {
                    if (!typeViewAdded) typeViewAdded = addRecordSection(items);
                    items.add(new HorizontalVideoItem2(this, new LinearLayoutHelper(),
                            vs, new DeviceItemClickListener(this, vs)));
                }
            }
        }
        // With no content rows, the records still follow any slides.
        if (!typeViewAdded) {
            addRecordSection(items);
        }
        // 广告开启时，把有内容的广告插入到第二个位置
        if (App.isAdEnabled()) {
            if (adView == null && App.isAdEnabled()) {
                adView = new BannerAdAdapter(getContext());
                adView.host = new HomeMainListener(this);
            }
            if (adView != null && adView.getItemCount() > 0) {
                items.add(Math.min(1, items.size()), adView);
                if (recordSection != null) items.remove(recordSection);
                if (recordSection != null) items.add(findInsertIndex(items), recordSection);
            }
        }
        // Replaces every item in the adapter with the rebuilt list.
        adapter.setAdapters(items);
        refreshAdapter();
        // 按需插入或移除广告
        if (App.isAdEnabled()) {
            // Reconciles the ad against the list just set, adding or removing it if its content
            // changed.
            updateAdView();
        }
    }
}
