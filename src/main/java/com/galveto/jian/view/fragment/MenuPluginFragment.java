/*
 * Shows the web plugin menu: it fetches the plugin list over the network, reshapes its groups and
 * draws each non-empty group as a header followed by a three-column grid. Tapping an entry opens
 * its host through the web page route. initView wires the views, listeners and adapter, then calls
 * getData. Listener classes reach this fragment's private state only through the static helpers,
 * which forward to getData, buildDisplayGroups, renderPluginGroups and the isLoad flag. Group
 * building works on copies of the server groups, folds every favourite group into the first one
 * and puts local bookmarks at its front.
 */
package com.galveto.jian.view.fragment;

import android.annotation.SuppressLint;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.galveto.jian.R;
import com.galveto.jian.app.App;
import com.galveto.jian.bean.WebPlugin;
import com.galveto.jian.bean.WebPluginData;
import com.galveto.jian.bean.WebPluginDataDetail;
import com.galveto.jian.bean.WebTipLike;
import com.galveto.jian.utils.RxSchedulers;
import com.galveto.jian.utils.CommonUtils;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import api.NetworkManager;
import app.ui.list.CompositeVideoAdapter;
import app.ui.list.ViewBinder;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import plugin.PluginDetailItem;
import plugin.PluginHeaderItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;

@Route(path = "/menu/plugin")
public class MenuPluginFragment extends BaseFragment {
    /**
     * Holds one header item and one detail item per rendered group, and maps adapter positions
     * back to item offsets for clicks.
     */
    private CompositeVideoAdapter baseDelegateAdapter;
    private VirtualLayoutManager layoutManager;
    /**
     * Raised when getData starts and lowered only through finishLoading, so listeners can tell
     * whether a load is outstanding.
     */
    private boolean isLoad;
    /**
     * Subscription of the latest request, captured in doOnSubscribe so that getData and onDestroy
     * can cancel it.
     */
    private Disposable disposable;

    /**
     * The generated view binding writes these fields directly, so bound fields cannot be private.
     */
    @BindView(R.id.et_search)
    public EditText etSearch;

    @BindView(R.id.iv_web_plugin)
    AppCompatImageView webImage;

    @BindView(R.id.data_recycler_view)
    RecyclerView dataRecyclerView;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @Override
    public int getLayout() {
        return R.layout.fragment_menu_plugin;
    }

    @SuppressLint("CheckResult")
    @Override
    public void initView() {
        etSearch.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);

        webImage.setOnClickListener(new FragmentClickListener(this, 3));

        VirtualLayoutManager manager = new VirtualLayoutManager(getContext());
        dataRecyclerView.setLayoutManager(manager);
        baseDelegateAdapter = new CompositeVideoAdapter(manager);
        dataRecyclerView.setAdapter(baseDelegateAdapter);
        // With no item animator, clearing and refilling the adapter on each render does not
        // animate.
        dataRecyclerView.setItemAnimator(null);

        // getData has no paging, so only pull-to-refresh is enabled.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new FragmentRefreshListener(this, 0));

        baseDelegateAdapter.setClickListener(new DownMainMenuListener(MenuPluginFragment.this));

        dataRecyclerView.addOnScrollListener(new PluginScrollListener(this));

        // Runs last so the adapter and listeners are in place before any result can arrive.
        getData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a request still in flight so its result is not delivered after the fragment is
        // destroyed.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    /**
     * Starts one plugin list request, cancelling any earlier one first so only the newest result
     * reaches the observer.
     */
    private void getData() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        isLoad = true;
        // When checkProxyAndStart returns true, no request is sent and isLoad stays set.
        if(App.checkProxyAndStart()){
            return;
        }
        Observable<WebPlugin> observable = NetworkManager.INSTANCE.getApi().webPlugin("Jww.Plugin.WebPlugin");
        observable = RxSchedulers.applySchedulers(AndroidSchedulers.mainThread(), observable);
        observable = observable.doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable d) throws Exception {
                disposable = d;
            }
        });
        observable.subscribe(new FragmentResultObserver(MenuPluginFragment.this, 2));
    }

    /**
     * 点击插件条目，打开对应网页
     */
    private void handleItemClick(ViewBinder holder, View v, int position) {
        // Negative positions, such as RecyclerView.NO_POSITION (-1), are ignored.
        if (position >= 0) {
            // The result indexes the tapped item's own dataList, so it has to be relative to that
            // item and not to the whole adapter.
            position = baseDelegateAdapter.findOffsetPosition(position);
            // Header taps fall through, because only PluginDetailItem holders carry entries.
            if (holder instanceof PluginDetailItem){
                WebPluginDataDetail data = ((ArrayList<WebPluginDataDetail>) ((PluginDetailItem) holder).dataList).get(position);
                ARouter.getInstance().build("/plugin/web").withString("url",data.host).navigation();
            }
        }
    }

    // 以下静态方法供列表、刷新与网络回调等监听器访问本页面
    public static void onPluginItemClick(MenuPluginFragment fragment, ViewBinder holder, View view, int position) {
        fragment.handleItemClick(holder, view, position);
    }

    public static CompositeVideoAdapter getAdapter(MenuPluginFragment fragment) {
        return fragment.baseDelegateAdapter;
    }

    public static boolean isLoading(MenuPluginFragment fragment) {
        return fragment.isLoad;
    }

    public static void finishLoading(MenuPluginFragment fragment) {
        fragment.isLoad = false;
    }

    public static ArrayList<WebPluginData> buildGroups(MenuPluginFragment fragment, WebPlugin plugin) {
        return fragment.buildDisplayGroups(plugin);
    }

    public static void loadData(MenuPluginFragment fragment) {
        fragment.getData();
    }

    public static void renderGroups(MenuPluginFragment fragment, ArrayList<WebPluginData> list) {
        fragment.renderPluginGroups(list);
    }

    /**
     * Example: server groups [A, 收藏 with 2 entries, B, type like with 3 entries] become [A, 收藏
     * with 5 entries, B]. The first favourite group keeps its place, later ones only donate their
     * entries, and null groups are dropped. Only copies are edited.
     */
    private ArrayList<WebPluginData> buildDisplayGroups(WebPlugin data) {
        ArrayList<WebPluginData> displayGroups = new ArrayList<>();
        WebPluginData mergedFavoriteGroup = null;
        if (data != null && data.webPlugins != null) {
            for (WebPluginData originalGroup : data.webPlugins) {
                if (originalGroup == null) {
                    continue;
                }
                WebPluginData group = copyGroup(originalGroup);
                if (isFavoriteGroup(group)) {
                    if (mergedFavoriteGroup == null) {
                        // A group matched by its type alone may have no name, so it gets the
                        // default header title.
                        if (TextUtils.isEmpty(group.name)) {
                            group.name = "收藏";
                        }
                        mergedFavoriteGroup = group;
                        displayGroups.add(group);
                    } else if (group.data != null && !group.data.isEmpty()) {
                        if (mergedFavoriteGroup.data == null) {
                            mergedFavoriteGroup.data = new ArrayList<>();
                        }
                        mergedFavoriteGroup.data.addAll(group.data);
                    }
                } else {
                    displayGroups.add(group);
                }
            }
        }
        // Runs even when the response was null, so local bookmarks can still produce a favourite
        // group.
        mergeLocalBookmarks(displayGroups, mergedFavoriteGroup);
        return displayGroups;
    }

    /**
     * Shallow copy: the entry list is new and never null afterwards, but the WebPluginDataDetail
     * objects are shared with the source.
     */
    private WebPluginData copyGroup(WebPluginData source) {
        WebPluginData target = new WebPluginData();
        target.type = source.type;
        target.name = source.name;
        target.order = source.order;
        target.data = new ArrayList<>();
        if (source.data != null) {
            target.data.addAll(source.data);
        }
        return target;
    }

    /**
     * Both fields are trimmed, and every test except the 收藏 substring ignores case. The name list
     * has no singular bookmark, so a group named bookmark counts only if its type matches.
     */
    private boolean isFavoriteGroup(WebPluginData group) {
        if (group == null) {
            return false;
        }
        String name = group.name == null ? "" : group.name.trim();
        String type = group.type == null ? "" : group.type.trim();
        return name.contains("收藏") || name.equalsIgnoreCase("favorite") || name.equalsIgnoreCase("bookmarks")
                || type.equalsIgnoreCase("favorite") || type.equalsIgnoreCase("bookmark")
                || type.equalsIgnoreCase("bookmarks") || type.equalsIgnoreCase("like");
    }

    /**
     * Puts local bookmarks at the front of the favourite group, skipping any whose normalised URL
     * is already there. With no bookmarks nothing changes, so no empty favourite group is created.
     * If there are bookmarks but no favourite group, a new 收藏 group is placed first. Example:
     * entries [x, y] and bookmarks [b1, b2] give [b1, b2, x, y].
     */
    private void mergeLocalBookmarks(ArrayList<WebPluginData> displayGroups, WebPluginData favoriteGroup) {
        ArrayList<WebTipLike> bookmarks = CommonUtils.loadBookmarks();
        if (bookmarks.isEmpty()) {
            return;
        }
        WebPluginData target = favoriteGroup;
        if (target == null) {
            target = new WebPluginData();
            target.type = "bookmark";
            target.name = "收藏";
            target.data = new ArrayList<>();
            displayGroups.add(0, target);
        } else if (target.data == null) {
            target.data = new ArrayList<>();
        }
        HashSet<String> existingUrls = new HashSet<>();
        for (WebPluginDataDetail detail : target.data) {
            String oldUrl = normalizeSiteUrl(detail == null ? "" : detail.host);
            if (!TextUtils.isEmpty(oldUrl)) {
                existingUrls.add(oldUrl);
            }
        }
        // The advancing insert index keeps bookmarks in their stored order, ahead of the server
        // entries.
        int insertIndex = 0;
        for (WebTipLike bookmark : bookmarks) {
            if (bookmark == null || TextUtils.isEmpty(bookmark.url)) {
                continue;
            }
            String importedUrl = normalizeSiteUrl(bookmark.url);
            if (TextUtils.isEmpty(importedUrl) || existingUrls.contains(importedUrl)) {
                continue;
            }
            // The URL is added to the set too, so a URL repeated within the bookmarks appears only
            // once.
            existingUrls.add(importedUrl);
            WebPluginDataDetail detail = new WebPluginDataDetail();
            // The raw URL is kept for navigation; only the duplicate check uses the normalised
            // form.
            detail.host = bookmark.url;
            detail.title = TextUtils.isEmpty(bookmark.title) ? bookmark.url : bookmark.title;
            detail.subtitle = "本地收藏";
            target.data.add(insertIndex++, detail);
        }
    }

    // 去掉首尾空白与末尾斜杠并转小写，用于网址去重
    private String normalizeSiteUrl(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        String normalized = value.trim();
        while (normalized.length() > 1 && normalized.endsWith("/")) {
            normalized = normalized.substring(0, normalized.length() - 1);
        }
        // Locale.US keeps lowercasing independent of the device language, for example the Turkish
        // dotted and dotless i.
        return normalized.toLowerCase(Locale.US);
    }

    /**
     * Rebuilds the list from scratch. Groups with no entries add nothing, so no header is left
     * without items below it.
     */
    private void renderPluginGroups(ArrayList<WebPluginData> displayGroups) {
        baseDelegateAdapter.clear();
        // Notifying right after clearing lets an empty or null result still blank the list before
        // the early return.
        baseDelegateAdapter.notifyDataSetChanged();
        if (displayGroups == null || displayGroups.isEmpty()) {
            return;
        }
        for (int i = 0; i < displayGroups.size(); i++) {
            WebPluginData item = displayGroups.get(i);
            if (item == null || item.data == null || item.data.isEmpty()) {
                continue;
            }
            LinearLayoutHelper model = new LinearLayoutHelper();
            baseDelegateAdapter.addItem(new PluginHeaderItem(model, item.name));
            GridLayoutHelper decoration = new GridLayoutHelper(3);
            // The grid gets its own list copy, so later changes to the group's list do not alter
            // what is shown.
            ArrayList<WebPluginDataDetail> details = new ArrayList<>(item.data);
            baseDelegateAdapter.addItem(new PluginDetailItem(MenuPluginFragment.this, decoration, details));
        }
    }
}
