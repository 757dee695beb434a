/*
 * Receives the results of RxJava requests for many fragments, with type choosing the target: 0
 * HomeVideosFragment, 1 MenuFindFragment, 2 MenuPluginFragment, 3 PluginAllVideosFragment, 4
 * SearchRecordsFragment, 5 MenuHomeFragment, 6 MenuRankFragment, 7 MenuShareFragment, 8
 * MenuUserFragment, and any other value SearchVideosFragment. Each branch casts the stored
 * fragment to the class it expects, so type and fragment must be created as a matching pair.
 * onSubscribe hands the Disposable to the fragment where one is kept, onNext builds adapter rows
 * or applies data, onError rolls back paging and reports, and onComplete clears loading state.
 * Under the Observer contract a stream ends with either onComplete or onError, after any onNext
 * calls.
 */
package com.galveto.jian.view.fragment;

import android.content.Context;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.galveto.jian.app.App;
import com.galveto.jian.base.AppUpdate;
import com.galveto.jian.base.Videos;
import com.galveto.jian.bean.WebPlugin;
import com.galveto.jian.bean.WebPluginData;
import com.galveto.jian.utils.VodTypeRankCache;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import app.ui.list.CompositeVideoAdapter;
import app.ui.list.HeaderAdapter;
import app.ui.list.HomeSlideAdapter;
import app.ui.list.HorizontalVideoItem2;
import app.ui.list.SearchSortItem;
import app.ui.list.VideoGridAdapter2;
import app.ui.list.VideoRankItem;
import app.ui.list.VideoTypeHeaderItem;
import app.ui.list.VideoTypeItem;
import app.ui.list.VideosTitleAdapter;

import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import api.ApiException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class FragmentResultObserver implements Observer {
    /**
     * Chooses the branch in every callback; each value implies one fragment class, and a mismatch
     * fails with ClassCastException at the cast.
     */
    public final int type;
    /**
     * Shared target whose fields, such as loading, page, adapter and refreshLayout, the callbacks
     * read and write directly.
     */
    public final BaseFragment fragment;

    public FragmentResultObserver(BaseFragment fragment, int i) {
        this.type = i;
        this.fragment = fragment;
    }

    private void onCompleteIgnored() {
    }

    private void onNextIgnored() {
    }

    private void onStartIgnored() {
    }

    private void onStopIgnored() {
    }

    private void onErrorIgnored(Throwable th) {
    }

    private void onFailureIgnored(Throwable th) {
    }

    private void onSubscribeIgnored(Disposable disposable) {
    }

    private void onAttachIgnored(Disposable disposable) {
    }

    private void onBindIgnored(Disposable disposable) {
    }

    private void onHoldIgnored(Disposable disposable) {
    }

    @Override // io.reactivex.Observer
    public void onComplete() {
        // Only loading state is reset here, because content is handled in onNext; types 5, 6 and 7
        // need nothing.
        switch (this.type) {
            case 0:
                ((HomeVideosFragment) this.fragment).loading = false;
                return;
            case 1:
                MenuFindFragment.hideLoading((MenuFindFragment) this.fragment);
                return;
            case 2:
                MenuPluginFragment.finishLoading((MenuPluginFragment) this.fragment);
                return;
            case 3:
                ((PluginAllVideosFragment) this.fragment).loading = false;
                return;
            case 4:
                SearchRecordsFragment.hideLoading((SearchRecordsFragment) this.fragment);
                return;
            case 5:
            case 6:
            case 7:
                return;
            case 8:
                MenuUserFragment.resetAppNoticeChecking((MenuUserFragment) this.fragment);
                return;
            default:
                return;
        }
    }

    @Override // io.reactivex.Observer
    public void onError(Throwable th) {
        switch (this.type) {
            case 0:
                HomeVideosFragment homeVideosFragment = (HomeVideosFragment) this.fragment;
                if (th != null) {
                    th.getMessage();
                }
                // Loading is cleared before any branch, so both the 9999 path and the failure path
                // leave the fragment no longer marked as loading.
                homeVideosFragment.loading = false;
                // Code 9999 is not reported as a failure: loading more is enabled, no-more-data is
                // set, and page steps back by one but stays at least 1 (3 becomes 2, 1 stays 1).
                if ((th instanceof ApiException) && ((ApiException) th).code == 9999) {
                    if (homeVideosFragment.refreshLayout != null) {
                        homeVideosFragment.setLoadingEnabled(true);
                        homeVideosFragment.refreshLayout.setNoMoreData(true);
                    }
                    int currentPage = homeVideosFragment.page;
                    if (currentPage > 1) {
                        homeVideosFragment.page = currentPage - 1;
                    }
                    return;
                }
                // Other errors roll page back the same way; on the first page, a failure outside a
                // refresh also clears loaded.
                int i = homeVideosFragment.page;
                if (i > 1) {
                    homeVideosFragment.page = i - 1;
                } else if (!homeVideosFragment.refreshing) {
                    homeVideosFragment.loaded = false;
                }
                // Reported after the rollback, so a failure while fetching page 3 is logged as
                // page=2.
                com.galveto.jian.utils.BoxStoreHolder.reportApiError(homeVideosFragment.getContext(), "Jww.Vod.Videos", "首页列表加载失败 page=" + homeVideosFragment.page + ", typeId=" + homeVideosFragment.listId, th);
                // The snackbar shows the text from toUserMessage rather than the raw message, and
                // only while an activity is attached.
                if (!TextUtils.isEmpty(th.getMessage()) && homeVideosFragment.getActivity() != null) {
                    com.galveto.jian.utils.AppHelper.showSnackbar(homeVideosFragment.getActivity().getWindow().getDecorView().findViewById(android.R.id.content), com.galveto.jian.utils.BoxStoreHolder.toUserMessage(th), 0).show();
                }
                // Loading more stays off after a real failure, unlike the 9999 path above, which
                // turns it on.
                homeVideosFragment.setLoadingEnabled(false);
                return;
            case 1:
                MenuFindFragment menuFindFragment = (MenuFindFragment) this.fragment;
                // A failure on the find page is treated as a finished refresh and falls back to
                // the cached plugin list, parsed afresh from its JSON into a new WebPlugin, or to
                // null when nothing is cached.
                SmartRefreshLayout smartRefreshLayout1 = menuFindFragment.refreshLayout;
                if (smartRefreshLayout1 != null) {
                    smartRefreshLayout1.finishRefresh(true);
                    menuFindFragment.refreshLayout.finishLoadMore(true);
                }
                MenuFindFragment.hideLoading(menuFindFragment);
                MenuFindFragment.showWebPlugin(menuFindFragment, com.galveto.jian.utils.AppHelper.webPluginCache == null ? null : JSON.parseObject(JSON.toJSONString(com.galveto.jian.utils.AppHelper.webPluginCache), WebPlugin.class));
                return;
            case 2:
                MenuPluginFragment menuPluginFragment = (MenuPluginFragment) this.fragment;
                SmartRefreshLayout smartRefreshLayout = menuPluginFragment.refreshLayout;
                if (smartRefreshLayout != null) {
                    smartRefreshLayout.finishRefresh(true);
                    menuPluginFragment.refreshLayout.finishLoadMore(true);
                }
                MenuPluginFragment.finishLoading(menuPluginFragment);
                // With no data, groups are still built from null and rendered, so the page is
                // redrawn even after a failure.
                MenuPluginFragment.renderGroups(menuPluginFragment, MenuPluginFragment.buildGroups(menuPluginFragment, (WebPlugin) null));
                return;
            case 3:
                PluginAllVideosFragment pluginAllVideosFragment = (PluginAllVideosFragment) this.fragment;
                pluginAllVideosFragment.loading = false;
                // Here code 9999 only ends loading more and, on page 1, shows the empty state;
                // page is not rolled back, unlike type 0.
                if ((th instanceof ApiException) && ((ApiException) th).code == 9999) {
                    SmartRefreshLayout smartRefreshLayout5 = pluginAllVideosFragment.refreshLayout;
                    if (smartRefreshLayout5 != null) {
                        smartRefreshLayout5.setNoMoreData(true);
                    }
                    if (pluginAllVideosFragment.page == 1) {
                        PluginAllVideosFragment.showEmptyState(pluginAllVideosFragment);
                    }
                    return;
                }
                // Other failures step page back (never below 1), report using the adjusted page,
                // and finish refresh and load-more as unsuccessful with zero delay.
                int i2 = pluginAllVideosFragment.page;
                if (i2 > 1) {
                    pluginAllVideosFragment.page = i2 - 1;
                }
                com.galveto.jian.utils.BoxStoreHolder.reportApiError(pluginAllVideosFragment.getContext(), "Jww.Vod.Videos", "全部列表加载失败 page=" + pluginAllVideosFragment.page + ", typeId=" + pluginAllVideosFragment.typeId, th);
                if (!TextUtils.isEmpty(th.getMessage())) {
                    com.galveto.jian.utils.AppHelper.showSnackbar(pluginAllVideosFragment.getActivity().getWindow().getDecorView().findViewById(android.R.id.content), com.galveto.jian.utils.BoxStoreHolder.toUserMessage(th), 0).show();
                }
                SmartRefreshLayout smartRefreshLayout2 = pluginAllVideosFragment.refreshLayout;
                if (smartRefreshLayout2 != null) {
                    smartRefreshLayout2.finishRefresh(0, false, null);
                    pluginAllVideosFragment.refreshLayout.finishLoadMore(false);
                    return;
                }
                return;
            case 4:
                SearchRecordsFragment searchRecordsFragment = (SearchRecordsFragment) this.fragment;
                // Search-record failures only stop the refresh indicator as failed and hide
                // loading; the list keeps its rows.
                th.printStackTrace();
                SmartRefreshLayout smartRefreshLayout3 = searchRecordsFragment.refreshLayout;
                if (smartRefreshLayout3 != null) {
                    smartRefreshLayout3.finishRefresh(0, false, null);
                }
                SearchRecordsFragment.hideLoading(searchRecordsFragment);
                return;
            case 5:
                return;
            case 6:
                return;
            case 7:
                MenuShareFragment menuShareFragment = (MenuShareFragment) this.fragment;
                // The update view is cleared with null for every error; only an ApiException goes
                // on to reporting and an on-screen message.
                MenuShareFragment.applyAppUpdate(menuShareFragment, null);
                if (th instanceof ApiException) {
                    ApiException apiException = (ApiException) th;
                    String str = apiException.message;
                    if (!TextUtils.isEmpty(str) && menuShareFragment.getActivity() != null) {
                        HashMap hashMap = new HashMap();
                        hashMap.put("api_error_share", str);
                    }
                    com.galveto.jian.utils.BoxStoreHolder.reportApiError(menuShareFragment.getContext(), "Jww.App.Update", "分享配置加载失败", th);
                    MenuShareFragment.showError(menuShareFragment, com.galveto.jian.utils.BoxStoreHolder.toUserMessage(th));
                    int i3 = apiException.code;
                    // Codes 688 and 699 end the process with System.exit(0) right after the
                    // message is passed to showError.
                    if (i3 == 688 || i3 == 699) {
                        System.exit(0);
                        return;
                    }
                    return;
                }
                return;
            case 8:
                MenuUserFragment menuUserFragment = (MenuUserFragment) this.fragment;
                if (th != null) {
                    th.getMessage();
                }
                // Notice failures only reset the notice-checking state; no message is shown.
                MenuUserFragment.resetAppNoticeChecking(menuUserFragment);
                return;
            default:
                // Search failures finish the search with false; an empty page (9999) also ends
                // loading more.
                SearchVideosFragment.finishSearch((SearchVideosFragment) this.fragment, false);
                if ((th instanceof ApiException) && ((ApiException) th).code == 9999 && ((SearchVideosFragment) this.fragment).refreshLayout != null) {
                    ((SearchVideosFragment) this.fragment).refreshLayout.setNoMoreData(true);
                }
                return;
        }
    }

    @Override // io.reactivex.Observer
    public void onNext(Object obj) {
        switch (this.type) {
            case 0:
                List list = (List) obj;
                HomeVideosFragment homeVideosFragment = (HomeVideosFragment) this.fragment;
                if (list != null) {
                    list.size();
                }
                HomeVideosFragment.countVideos(list);
                // Loading more is re-enabled for every delivered page, empty or not, before the
                // list is inspected.
                homeVideosFragment.setLoadingEnabled(true);
                if (list != null && !list.isEmpty()) {
                    // A non-empty first page is cached under a key joined from listId, virtualKey,
                    // the three filters and order (listId 12, virtualKey x, filters t, a, y and
                    // order o give home:12:x:t:a:y:o). The empty-state header left by an earlier
                    // empty load is removed.
                    if (homeVideosFragment.page == 1) {
                        homeVideosFragment.refreshing = true;
                        com.galveto.jian.utils.VideoPageCache.putCachedVideos("home:" + homeVideosFragment.listId + ":" + homeVideosFragment.virtualKey + ":" + homeVideosFragment.typeFilter + ":" + homeVideosFragment.areaFilter + ":" + homeVideosFragment.yearFilter + ":" + homeVideosFragment.order, list);
                        homeVideosFragment.setRefreshEnabled(true);
                        CompositeVideoAdapter compositeVideoAdapter = homeVideosFragment.adapter;
                        if (compositeVideoAdapter != null) {
                            HeaderAdapter headerAdapter = homeVideosFragment.headerAdapter;
                            if (headerAdapter != null) {
                                compositeVideoAdapter.removeItem(headerAdapter);
                                homeVideosFragment.headerAdapter = null;
                            }
                        }
                    }
                    // On the first page the adapter is cleared and the filter adapter is
                    // re-attached before any new section is added.
                    boolean z = homeVideosFragment.page == 1;
                    if (homeVideosFragment.adapter != null && !list.isEmpty()) {
                        list.size();
                        HomeVideosFragment.countVideos(list);
                        homeVideosFragment.adapter.items.size();
                        if (z) {
                            homeVideosFragment.adapter.clear();
                            homeVideosFragment.headerAdapter = null;
                            homeVideosFragment.attachFilterAdapter();
                        }
                        // i2 counts the rows added in this pass: types 5, 14 and 4 add one each, a
                        // type 3 grid adds its own item count, and types 1, 2 and any other type
                        // add no row and count nothing.
                        int i2 = 0;
                        for (Videos videos : (List<Videos>) list) {
                            if (videos.getItemType() != 2 && videos.getItemType() != 1) {
                                if (videos.getItemType() == 5) {
                                    CompositeVideoAdapter compositeVideoAdapter2 = homeVideosFragment.adapter;
                                    compositeVideoAdapter2.addItem(new VideoTypeItem(new LinearLayoutHelper(), videos));
                                } else if (videos.getItemType() == 14) {
                                    homeVideosFragment.adapter.addItem(new VideosTitleAdapter(videos));
                                } else {
                                    if (videos.getItemType() == 3) {
                                        // Column count from the screen width in dp
                                        int i3 = 5;
                                        // At least 600 dp gives 5 columns, 480 to 599 dp gives 4,
                                        // below 480 dp gives 3, and 3 is also used when there is
                                        // no context; a 1080 px screen at density 2.625 is 411 dp,
                                        // so it gets 3.
                                        if (homeVideosFragment.getContext() != null) {
                                            float density = homeVideosFragment.getContext().getResources().getDisplayMetrics().density;
                                            int round = Math.round(homeVideosFragment.getContext().getResources().getDisplayMetrics().widthPixels / density);
                                            if (round < 600) {
                                                if (round >= 480) {
                                                    i3 = 4;
                                                } else {
                                                    i3 = 3;
                                                }
                                            }
                                        } else {
                                            i3 = 3;
                                        }
                                        // Auto-expand is turned off, and the row and column gaps
                                        // are both 14 dp.
                                        GridLayoutHelper arrangementDecoration = new GridLayoutHelper(i3);
                                        arrangementDecoration.setAutoExpand(false);
                                        int dp = homeVideosFragment.dp(14);
                                        int dp2 = homeVideosFragment.dp(14);
                                        arrangementDecoration.setVGap(dp);
                                        arrangementDecoration.setHGap(dp2);
                                        VideoGridAdapter2 videoGridAdapter2 = new VideoGridAdapter2(homeVideosFragment, i3, arrangementDecoration, videos, 2131493125);
                                        homeVideosFragment.adapter.addItem(videoGridAdapter2);
                                        i2 = videoGridAdapter2.getItemCount() + i2;
                                        continue;
                                    }
                                    if (videos.getItemType() != 4) {
                                        continue;
                                    }
                                    CompositeVideoAdapter compositeVideoAdapter3 = homeVideosFragment.adapter;
                                    compositeVideoAdapter3.addItem(new HorizontalVideoItem2(homeVideosFragment, new LinearLayoutHelper(), videos, new androidx.media3.exoplayer.analytics.a_2(homeVideosFragment, videos, 18)));
                                }
                                i2++;
                            }
                        }
                        // The first page redraws everything; later pages announce only the
                        // appended range, which starts at the total count minus i2, clamped at 0,
                        // so 40 rows after adding 12 inserts positions 28 to 39.
                        if (z) {
                            homeVideosFragment.notifyListChanged();
                        } else if (i2 > 0) {
                            int i4 = homeVideosFragment.adapter.getItemCount() - i2;
                            if (i2 > 0) {
                                int max = Math.max(0, i4);
                                RecyclerView recyclerView = homeVideosFragment.dataRecyclerView;
                                // RecyclerView rejects adapter notifications while it is computing
                                // a layout, so in that case the same insert is posted to run
                                // afterwards.
                                if (recyclerView != null && recyclerView.isComputingLayout()) {
                                    homeVideosFragment.dataRecyclerView.post(new com.galveto.jian.view.activity.DispatchRunnable(homeVideosFragment, max, i2, 1));
                                } else {
                                    homeVideosFragment.adapter.notifyItemRangeInserted(max, i2);
                                }
                            }
                        }
                        CompositeVideoAdapter compositeVideoAdapter4 = homeVideosFragment.adapter;
                        int i5 = compositeVideoAdapter4.getItemCount();
                        compositeVideoAdapter4.items.size();
                        return;
                    }
                    list.size();
                    return;
                }
                // A null or empty result changes the view only on page 1: refresh is disabled and,
                // if no empty-state header is shown yet, the filter adapter and a header titled
                // from listName are added, so repeated empty loads do not stack headers.
                if (homeVideosFragment.page == 1) {
                    homeVideosFragment.setRefreshEnabled(false);
                    if (homeVideosFragment.adapter == null || homeVideosFragment.headerAdapter != null) {
                        return;
                    }
                    homeVideosFragment.attachFilterAdapter();
                    String emptyTitle = TextUtils.isEmpty(homeVideosFragment.listName) ? "这里暂时没有内容" : homeVideosFragment.listName + "暂无内容";
                    homeVideosFragment.headerAdapter = new HeaderAdapter(new LinearLayoutHelper(), emptyTitle, "换个筛选条件，可能会有新的发现");
                    homeVideosFragment.adapter.addItem(homeVideosFragment.headerAdapter);
                    homeVideosFragment.notifyListChanged();
                    return;
                }
                return;
            case 1:
                WebPlugin webPlugin = (WebPlugin) obj;
                MenuFindFragment menuFindFragment = (MenuFindFragment) this.fragment;
                MenuFindFragment.hideLoading(menuFindFragment);
                SmartRefreshLayout smartRefreshLayout = menuFindFragment.refreshLayout;
                if (smartRefreshLayout != null) {
                    // Success finishes both refresh and load-more and clears no-more-data before
                    // the plugin is shown.
                    smartRefreshLayout.finishRefresh(true);
                    menuFindFragment.refreshLayout.finishLoadMore(true);
                    menuFindFragment.refreshLayout.setNoMoreData(false);
                }
                // The shared cache is replaced only by a plugin whose webPlugins list is
                // non-empty, stored as a JSON copy, so an empty response keeps the earlier cache
                // that onError falls back to.
                if (webPlugin != null) {
                    ArrayList<WebPluginData> webPlugins = webPlugin.webPlugins;
                    if (webPlugins != null && !webPlugins.isEmpty()) {
                        com.galveto.jian.utils.AppHelper.webPluginCache = JSON.parseObject(JSON.toJSONString(webPlugin), WebPlugin.class);
                    }
                }
                MenuFindFragment.showWebPlugin(menuFindFragment, webPlugin);
                return;
            case 2:
                WebPlugin webPlugin2 = (WebPlugin) obj;
                MenuPluginFragment menuPluginFragment = (MenuPluginFragment) this.fragment;
                MenuPluginFragment.finishLoading(menuPluginFragment);
                SmartRefreshLayout smartRefreshLayout2 = menuPluginFragment.refreshLayout;
                if (smartRefreshLayout2 != null) {
                    smartRefreshLayout2.finishRefresh(true);
                    menuPluginFragment.refreshLayout.finishLoadMore(true);
                    menuPluginFragment.refreshLayout.setNoMoreData(false);
                }
                // The plugin page renders whatever buildGroups makes of the result, including
                // null, and no cache is updated.
                MenuPluginFragment.renderGroups(menuPluginFragment, MenuPluginFragment.buildGroups(menuPluginFragment, webPlugin2));
                return;
            case 3:
                List list2 = (List) obj;
                PluginAllVideosFragment pluginAllVideosFragment = (PluginAllVideosFragment) this.fragment;
                SmartRefreshLayout smartRefreshLayout3 = pluginAllVideosFragment.refreshLayout;
                if (smartRefreshLayout3 != null) {
                    smartRefreshLayout3.finishRefresh(true);
                    pluginAllVideosFragment.refreshLayout.finishLoadMore(true);
                }
                // A non-empty page 1 removes the empty-state item and is cached under
                // buildCacheKey; appendVideos gets true on page 1 and false on later pages. An
                // empty result shows the empty state only on page 1.
                if (list2 != null && list2.size() != 0) {
                    if (pluginAllVideosFragment.page == 1) {
                        CompositeVideoAdapter compositeVideoAdapter5 = pluginAllVideosFragment.adapter;
                        if (compositeVideoAdapter5 != null) {
                            HeaderAdapter headerAdapter3 = pluginAllVideosFragment.emptyItem;
                            if (headerAdapter3 != null) {
                                compositeVideoAdapter5.removeItem(headerAdapter3);
                                pluginAllVideosFragment.emptyItem = null;
                            }
                        }
                        com.galveto.jian.utils.VideoPageCache.putCachedVideos(pluginAllVideosFragment.buildCacheKey(), list2);
                    }
                    pluginAllVideosFragment.appendVideos(list2, pluginAllVideosFragment.page == 1);
                    return;
                }
                if (pluginAllVideosFragment.page == 1) {
                    PluginAllVideosFragment.showEmptyState(pluginAllVideosFragment);
                    return;
                }
                return;
            case 4:
                List recordList = (List) obj;
                SearchRecordsFragment searchRecordsFragment = (SearchRecordsFragment) this.fragment;
                SmartRefreshLayout smartRefreshLayout4 = searchRecordsFragment.refreshLayout;
                if (smartRefreshLayout4 != null) {
                    smartRefreshLayout4.finishRefresh(true);
                }
                // A null or empty list leaves the adapter untouched; otherwise rows are appended
                // to whatever it already holds, and nothing is cleared first.
                if (recordList == null || recordList.isEmpty()) {
                    return;
                }
                // i6 counts rows for the insert notice, and i7 numbers ranked entries in order, so
                // the first type 10 item gets 0 and the next gets 1.
                int i6 = 0;
                int i7 = 0;
                for (Videos videos2 : (List<Videos>) recordList) {
                    int itemType = videos2.getItemType();
                    // Types 1 and 2 become slides, types 3, 4, 5, 10 and 14 each get their own row
                    // kind, and any other type is skipped and not counted.
                    if (itemType == 1 || itemType == 2) {
                        SearchRecordsFragment.getAdapter(searchRecordsFragment).addItem(new HomeSlideAdapter(searchRecordsFragment, new LinearLayoutHelper(), videos2));
                        i6++;
                    } else if (itemType != 3) {
                        if (itemType == 4) {
                            SearchRecordsFragment.getAdapter(searchRecordsFragment).addItem(new HorizontalVideoItem2(searchRecordsFragment, new LinearLayoutHelper(), videos2));
                            i6++;
                        } else if (itemType != 5) {
                            if (itemType != 10) {
                                if (itemType == 14) {
                                    SearchRecordsFragment.getAdapter(searchRecordsFragment).addItem(new VideosTitleAdapter(videos2));
                                    i6++;
                                }
                            } else {
                                SearchRecordsFragment.getAdapter(searchRecordsFragment).addItem(new VideoRankItem(i7, new LinearLayoutHelper(), videos2));
                                i6++;
                                i7++;
                            }
                        } else {
                            SearchRecordsFragment.getAdapter(searchRecordsFragment).addItem(new VideoTypeHeaderItem(new LinearLayoutHelper(), videos2));
                            i6++;
                        }
                    } else {
                        CompositeVideoAdapter recordAdapter = SearchRecordsFragment.getAdapter(searchRecordsFragment);
                        int arrangementSize = videos2.getArrangementSize();
                        // A type 3 grid uses its own arrangement size as the column count and adds
                        // its videos_size to i6 instead of one.
                        recordAdapter.addItem(new VideoGridAdapter2(searchRecordsFragment, arrangementSize, new GridLayoutHelper(videos2.getArrangementSize()), videos2));
                        i6 = videos2.getVideos_size() + i6;
                    }
                }
                SearchRecordsFragment.onRecordsAppended(searchRecordsFragment);
                // The inserted range starts at the total count minus i6, so 30 rows after 8 new
                // ones announces positions 22 to 29.
                SearchRecordsFragment.getAdapter(searchRecordsFragment).notifyItemRangeInserted(SearchRecordsFragment.getAdapter(searchRecordsFragment).getItemCount() - i6, i6);
                return;
            case 5:
                List list3 = (List) obj;
                // A null list is ignored, but an empty one is still cached and applied, unlike
                // type 6, which also skips empty lists.
                if (list3 != null) {
                    VodTypeRankCache.saveCache(list3);
                    MenuHomeFragment.applyVodTypes((MenuHomeFragment) this.fragment, list3);
                    return;
                }
                return;
            case 6:
                List list4 = (List) obj;
                if (list4 == null || list4.isEmpty()) {
                    return;
                }
                VodTypeRankCache.saveCache(list4);
                MenuRankFragment.callUpdateCategoryIds((MenuRankFragment) this.fragment, list4);
                return;
            case 7:
                // The update is kept in the static App.appUpdate before the share fragment applies
                // it.
                AppUpdate update = App.appUpdate = (AppUpdate) obj;
                MenuShareFragment.applyAppUpdate((MenuShareFragment) this.fragment, update);
                return;
            case 8:
                // The payload is a JSON string of notices. The parsed list is saved to preferences
                // under app_notice_cache_json, and the comment reminder count is posted on the
                // event bus as updateCommentReminder; without a context, as when the fragment is
                // detached, nothing is saved or posted.
                List parseNoticesJson = com.galveto.jian.utils.BoxStoreHolder.parseNoticesJson((String) obj);
                parseNoticesJson.size();
                Context context = ((MenuUserFragment) this.fragment).getContext();
                if (context == null) {
                    return;
                }
                com.galveto.jian.utils.BoxStoreHolder.putPref(context, JSON.toJSONString(parseNoticesJson), "app_notice_cache_json");
                bus.EventBus.get().post(com.galveto.jian.utils.BoxStoreHolder.getCommentReminderCount(context), "updateCommentReminder");
                return;
            default:
                List list5 = (List) obj;
                SearchVideosFragment searchVideosFragment = (SearchVideosFragment) this.fragment;
                // prepareResults runs before any row is added; the sort index for this list and
                // whether a sort row is already shown are read once, before the loop.
                SearchVideosFragment.prepareResults(searchVideosFragment);
                int sortIndex = SearchVideosFragment.getSortIndex(searchVideosFragment, list5);
                boolean sortShown = SearchVideosFragment.isSortShown(searchVideosFragment);
                for (Videos videos3 : (List<Videos>) list5) {
                    // Types 3 and 4 both become grids using the fragment's span count and add
                    // their video count to the item count, types 1, 2 and 14 add one, and other
                    // types add nothing.
                    int itemType2 = videos3.getItemType();
                    if (itemType2 == 1 || itemType2 == 2) {
                        SearchVideosFragment.getAdapter(searchVideosFragment).addItem(new HomeSlideAdapter(searchVideosFragment, new LinearLayoutHelper(), videos3));
                        SearchVideosFragment.setItemCount(searchVideosFragment, SearchVideosFragment.getItemCount(searchVideosFragment) + 1);
                    } else if (itemType2 != 3) {
                        if (itemType2 == 4) {
                            int spanCount = SearchVideosFragment.getSpanCount(searchVideosFragment);
                            SearchVideosFragment.getAdapter(searchVideosFragment).addItem(new VideoGridAdapter2(searchVideosFragment, spanCount, SearchVideosFragment.createGridHelper(searchVideosFragment, spanCount), videos3, 2131493097));
                            SearchVideosFragment.countVideos(searchVideosFragment, videos3);
                            int count = SearchVideosFragment.getItemCount(searchVideosFragment);
                            SearchVideosFragment.setItemCount(searchVideosFragment, SearchVideosFragment.countVideos(searchVideosFragment, videos3) + count);
                        } else if (itemType2 != 5) {
                            if (itemType2 == 14) {
                                SearchVideosFragment.getAdapter(searchVideosFragment).addItem(new VideosTitleAdapter(videos3));
                                SearchVideosFragment.setItemCount(searchVideosFragment, SearchVideosFragment.getItemCount(searchVideosFragment) + 1);
                            }
                        } else {
                            // The fourth argument is true only while no sort row is shown; once
                            // one is added, sortShown becomes true, so any later sort row in the
                            // same list gets false.
                            SearchVideosFragment.getAdapter(searchVideosFragment).addItem(new SearchSortItem(new LinearLayoutHelper(), videos3, sortIndex, !sortShown, new SearchVideosItemListener(searchVideosFragment), new SearchVideosItemListener(searchVideosFragment)));
                            sortShown = true;
                        }
                    } else {
                        int spanCount2 = SearchVideosFragment.getSpanCount(searchVideosFragment);
                        SearchVideosFragment.getAdapter(searchVideosFragment).addItem(new VideoGridAdapter2(searchVideosFragment, spanCount2, SearchVideosFragment.createGridHelper(searchVideosFragment, spanCount2), videos3, 2131493097));
                        SearchVideosFragment.countVideos(searchVideosFragment, videos3);
                        int count2 = SearchVideosFragment.getItemCount(searchVideosFragment);
                        SearchVideosFragment.setItemCount(searchVideosFragment, SearchVideosFragment.countVideos(searchVideosFragment, videos3) + count2);
                    }
                }
                // Every successful delivery ends with finishSearch(true), the counterpart of the
                // false passed from onError.
                SearchVideosFragment.finishSearch(searchVideosFragment, true);
                return;
        }
    }

    @Override // io.reactivex.Observer
    public void onSubscribe(Disposable disposable) {
        // The Disposable is handed to the fragment for types 0, 1, 3, 4, 6 and any unlisted value;
        // types 2, 5, 7 and 8 do not store it.
        switch (this.type) {
            case 0:
                ((HomeVideosFragment) this.fragment).requestDisposable = disposable;
                return;
            case 1:
                MenuFindFragment.setDisposable((MenuFindFragment) this.fragment, disposable);
                return;
            case 2:
                return;
            case 3:
                ((PluginAllVideosFragment) this.fragment).disposable = disposable;
                return;
            case 4:
                SearchRecordsFragment.setDisposable((SearchRecordsFragment) this.fragment, disposable);
                return;
            case 5:
                return;
            case 6:
                MenuRankFragment.setTypeDisposable((MenuRankFragment) this.fragment, disposable);
                return;
            case 7:
                return;
            case 8:
                return;
            default:
                SearchVideosFragment.setDisposable((SearchVideosFragment) this.fragment, disposable);
                return;
        }
    }
}
