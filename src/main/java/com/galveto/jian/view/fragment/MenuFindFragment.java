/*
 * Shows a tab listing web-plugin sites in groups fetched from the network, topped by a locally
 * stored list of user-saved sites, with one button that opens the add-site dialog and one that
 * picks a local file. getData renders any cached plugin data at once and then subscribes to a
 * fresh request. Every render goes through renderPluginData, which rebuilds the whole adapter from
 * the saved sites plus a JSON copy of AppHelper.webPluginCache. Saved sites are read whole by
 * loadFavoriteSites, changed in memory and written back whole by saveFavoriteSites. The normalized
 * host from favoriteKey serves as their identity for matching and deduplication. Public static
 * helpers at the end expose private state and actions to other classes, including the listeners
 * built here.
 */
package com.galveto.jian.view.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Patterns;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.galveto.jian.R;
import com.galveto.jian.app.App;
import com.galveto.jian.bean.WebPlugin;
import com.galveto.jian.bean.WebPluginData;
import com.galveto.jian.bean.WebPluginDataDetail;
import com.galveto.jian.utils.AppHelper;
import com.galveto.jian.utils.RxSchedulers;
import com.galveto.jian.utils.Utils;
import com.galveto.jian.view.activity.WebPluginActivity;
import com.orhanobut.hawk.Hawk;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.ui.list.CompositeVideoAdapter;
import app.ui.list.ViewBinder;
import api.NetworkManager;
import dialog.RecordUtils;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import plugin.PluginDetailItem;
import plugin.PluginHeaderItem;
import widget.ActionButton;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@Route(path = "/menu/find")
public class MenuFindFragment extends BaseFragment {

    /**
     * Current network subscription; getData disposes it before starting a new one, and onDestroy
     * disposes it too. It is set from outside through setDisposable.
     */
    private Disposable disposable;
    /**
     * Set to true when getData starts a request and cleared only through hideLoading; other
     * classes read it through isLoaded.
     */
    private boolean isLoad;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.dataRecyclerView)
    RecyclerView dataRecyclerView;
    @BindView(R.id.floatingActionButton)
    ActionButton flbt;


    @BindView(R.id.folderOpenButton)
    ActionButton folderOpenButton;


    private VirtualLayoutManager layoutManager;
    private CompositeVideoAdapter baseDelegateAdapter;

    // 定义文件选择请求码
    private static final int REQUEST_CODE_PICK_FILE = 1001;
    private ActivityResultLauncher<Intent> filePickerLauncher;
    /**
     * Holds the most recently shown add or edit dialog, so that dismissInputDialog and onDestroy
     * can close it.
     */
    private AlertDialog inputDialog;

    /**
     * Name of the SharedPreferences file that readFavoriteSitesFromHawkRaw opens directly when the
     * Hawk read yields nothing usable.
     */
    private static final String HAWK_PREFS = "Hawk2";
    /**
     * Key of the saved-site list, used both through the Hawk API and as the raw SharedPreferences
     * key.
     */
    private static final String KEY_FIND_CREATE = "findCreate";

    @Override
    public int getLayout() {
        return R.layout.fragment_menu_find;
    }

    /**
     * Wires the list, the pull-to-refresh layout, the click handlers and the file-picker launcher,
     * then triggers the first load. openFileChooser depends on filePickerLauncher having been
     * registered here.
     */
    @SuppressLint("CheckResult")
	@Override
    public void initView() {
        App.postStartupTask();
        VirtualLayoutManager manager = new VirtualLayoutManager(getContext());
        dataRecyclerView.setLayoutManager(manager);
        baseDelegateAdapter = new CompositeVideoAdapter(manager);
        dataRecyclerView.setAdapter(baseDelegateAdapter);
        // With no item animator, the full rebuilds done through notifyDataSetChanged redraw
        // without item animations.
        dataRecyclerView.setItemAnimator(null);
        // Only pull-to-refresh is enabled; the list has no paging.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(new MenuFindFragmentListener(this));
        
        filePickerLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::handleFilePickResult
        );
        // A separate listener instance from the refresh listener, though it is built from the same
        // class.
        baseDelegateAdapter.setLongClickListener(new MenuFindFragmentListener(this));
        baseDelegateAdapter.setClickListener((viewBinder, view, position) -> onItemClick(viewBinder, view, position));
        
        dataRecyclerView.addOnScrollListener(new MenuFindScrollListener(this));
        // Runs last, after the adapter and its click listeners exist, so the cached render from
        // getData lands in a fully wired list.
        getData();

        flbt.setOnClickListener(new FragmentClickListener(this, 0));
        folderOpenButton.setOnClickListener(new FragmentClickListener(this, 1));
    }
    /**
     * Opens a site in the web plugin page. Only grid items (PluginDetailItem) react; header items
     * fall through and do nothing.
     */
    private void onItemClick(ViewBinder viewBinder, View view, int position) {
        if (position < 0) {
            return;
        }
        // The adapter position is converted with findOffsetPosition, and the result is used
        // directly as the index into the clicked grid item's own dataList.
        int dataIndex = baseDelegateAdapter.findOffsetPosition(position);
        if (viewBinder instanceof PluginDetailItem) {
            ArrayList<WebPluginDataDetail> data = ((PluginDetailItem) viewBinder).dataList;
            WebPluginDataDetail webPluginDataDetail = data.get(dataIndex);
            // 将站点的嗅探类型转换为网页插件页面使用的类型
            int type;
            // Example mapping: snifferType 2 gives type 3, and 1 and -1 pass through unchanged.
            // Any other value, including 0, falls to 3. Saved sites rarely reach that default,
            // because copyFavorite turns 0 into -1.
            switch (webPluginDataDetail.snifferType) {
                case 1:
                    type = 1;
                    break;
                case 2:
                    type = 3;
                    break;
                case -1:
                    type = -1;
                    break;
                default:
                    type = 3;
            }
            ARouter.getInstance()
                    .build("/plugin/web")
                    .withString("url", webPluginDataDetail.host)
                    .withInt("type", type)
                    .navigation();
        }
    }
    /**
     * Removes one saved site and re-renders the list. The favorites argument identifies the
     * target, but the write always goes to a fresh read from storage.
     */
    private void deleteFavoriteSite(ArrayList<WebPluginDataDetail> favorites, int index) {
        if (favorites == null || index < 0 || index >= favorites.size()) {
            return;
        }
        WebPluginDataDetail target = favorites.get(index);
        ArrayList<WebPluginDataDetail> latestFavorites = loadFavoriteSites();
        // The passed list may be stale compared to storage, so the entry is matched by its
        // normalized host in a fresh read. The index is only a fallback when the entry has no host,
        // and is only used if it is still in range.
        String targetKey = favoriteKey(target == null ? "" : target.host);
        boolean removed = removeFavoriteByKey(latestFavorites, targetKey);
        // Because loadFavoriteSites keeps only entries with a non-empty host, this index fallback
        // only matters when the passed entry itself had no host.
        if (!removed && TextUtils.isEmpty(targetKey) && index < latestFavorites.size()) {
            latestFavorites.remove(index);
        }
        saveFavoriteSites(latestFavorites);

        // The JSON round trip renders a separate WebPlugin instance, so the adapter items never
        // share objects with the cached AppHelper.webPluginCache.
        WebPlugin refreshPlugin = AppHelper.webPluginCache == null ? null
                : JSON.parseObject(JSON.toJSONString(AppHelper.webPluginCache), WebPlugin.class);
        renderPluginData(refreshPlugin);
    }

    /**
     * Closes the action sheet before the confirmation dialog appears, so the two are never on
     * screen together.
     */
    private void onFavoriteDeleteClick(Dialog dialog, ArrayList<WebPluginDataDetail> favorites, int index, WebPluginDataDetail target, View v) {
        dialog.dismiss();
        showDeleteFavoriteDialog(favorites, index, target);
    }



    /**
     * The delete confirmation calls back here; it passes the index captured when the action sheet
     * was opened.
     */
    private void deleteFavoriteSiteAt(ArrayList<WebPluginDataDetail> favorites, int index) {
        deleteFavoriteSite(favorites, index);
    }

    private void showEditSiteFromAction(Dialog dialog, WebPluginDataDetail target, View v) {
        dialog.dismiss();
        showEditSiteDialog(target);
    }

    private static void dismissDialogClick(Dialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * Runs from the show listener, once the dialog window exists. It turns the action sheet into a
     * bottom card: screen width minus 24dp, lifted 12dp, with a 0.42 dim behind it. For example, a
     * 1080px-wide screen at density 3 gives 1080 - 72 = 1008px.
     */
    private void configureDialogWindow(Dialog dialog, DialogInterface dialog1) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        // A transparent window background, so only the inflated layout's own shape shows.
        window.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(window.getAttributes());
        params.width = getContext().getResources().getDisplayMetrics().widthPixels - dipToPixels(24);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        params.y = dipToPixels(12);
        params.dimAmount = 0.42f;
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    private static void runSaveClick(Runnable saveCustomSite, View v) {
        saveCustomSite.run();
    }

    /**
     * Renders the cached plugin data, if any, so the list is filled before the network answer
     * arrives. When nothing is cached, the list is left as it was.
     */
    private void applyCachedData() {
        WebPlugin cachedPlugin = AppHelper.webPluginCache == null ? null
                : JSON.parseObject(JSON.toJSONString(AppHelper.webPluginCache), WebPlugin.class);
        if (cachedPlugin != null) {
            renderPluginData(cachedPlugin);
        }
    }

    /**
     * Starts a load. A request still in flight is disposed first, so a slower earlier response
     * cannot overwrite a newer one. The result goes to a FragmentResultObserver built with this
     * fragment.
     */
    private void getData() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        applyCachedData();
        isLoad = true;
        Observable<WebPlugin> webPluginObservable = NetworkManager.INSTANCE.getApi()
                .webPlugin("Jww.Plugin.WebPlugin");
        RxSchedulers.applySchedulers(AndroidSchedulers.mainThread(), webPluginObservable).subscribe(new FragmentResultObserver(this, 1));
    }

    /**
     * Rebuilds the whole list in a fixed order: the saved-site header and grid when any saved
     * sites exist, then one header and one 3-column grid for each group. A null result still shows
     * the saved sites.
     */
    private void renderPluginData(WebPlugin result) {
        if (baseDelegateAdapter == null) {
            return;
        }
        baseDelegateAdapter.clear();
        addFavoriteSection();
        if (result != null && result.webPlugins != null && !result.webPlugins.isEmpty()) {
            for (int index = 0; index < result.webPlugins.size(); index++) {
                WebPluginData webPluginData = result.webPlugins.get(index);
                // Groups that are null or have no sites are skipped entirely, so no empty header
                // appears.
                if (webPluginData == null || webPluginData.data == null || webPluginData.data.isEmpty()) {
                    continue;
                }
                baseDelegateAdapter.addItem(new PluginHeaderItem(new LinearLayoutHelper(), webPluginData.name));
                // Each grid gets its own copy of the group's list, so the grid holds a separate
                // list object from the group.
                ArrayList<WebPluginDataDetail> detailData = new ArrayList<>();
                for (int detailIndex = 0; detailIndex < webPluginData.data.size(); detailIndex++) {
                    detailData.add(webPluginData.data.get(detailIndex));
                }
                baseDelegateAdapter.addItem(new PluginDetailItem(this, createPluginGridHelper(), detailData));
            }
        }
        baseDelegateAdapter.notifyDataSetChanged();
    }

    private void addFavoriteSection() {
        ArrayList<WebPluginDataDetail> favoriteSites = loadFavoriteSites();
        if (favoriteSites == null || favoriteSites.isEmpty()) {
            return;
        }
        // The saved-site section always comes first, so it sits at position 0; saveCustomSite
        // relies on this when it scrolls to the top after a save.
        baseDelegateAdapter.addItem(new PluginHeaderItem(new LinearLayoutHelper(), "\u6211\u7684\u6536\u85cf"));
        baseDelegateAdapter.addItem(new PluginDetailItem(this, createPluginGridHelper(), favoriteSites));
    }

    /**
     * Example at density 3: vertical gap 15px, horizontal gap 18px and 27px padding on the left
     * and right. setAutoExpand(false) keeps a short last row at normal cell width.
     */
    private GridLayoutHelper createPluginGridHelper() {
        GridLayoutHelper helper = new GridLayoutHelper(3);
        helper.setAutoExpand(false);
        int itemHeight = dipToPixels(5);
        helper.setVGap(itemHeight);
        int itemWidth = dipToPixels(6);
        helper.setHGap(itemWidth);
        int hgap = dipToPixels(9);
        int vgap = dipToPixels(9);
        helper.setPaddingLeft(hgap);
        helper.setPaddingRight(vgap);
        return helper;
    }

    /**
     * Reads saved sites from Hawk, accepting list items that are either WebPluginDataDetail
     * objects or maps. If that yields no valid entry, it falls back to parsing the raw stored
     * string. The result is always deduplicated, so callers never see two entries with the same
     * normalized host.
     */
    private ArrayList<WebPluginDataDetail> loadFavoriteSites() {
        ArrayList<WebPluginDataDetail> result = new ArrayList<>();
        // When the key is absent, the raw fallback is not tried either, and the result is an empty
        // list.
        if (!Hawk.contains(KEY_FIND_CREATE)) {
            return result;
        }
        try {
            Object saved = Hawk.get(KEY_FIND_CREATE);
            if (saved instanceof List) {
                List<?> savedItems = (List<?>) saved;
                for (Object item : savedItems) {
                    WebPluginDataDetail detail = detailFromLegacyItem(item);
                    if (isValidFavorite(detail)) {
                        result.add(detail);
                    }
                }
            }
        } catch (Exception ignored) {
        }
        // Any exception in the Hawk read lands here with an empty or partial result. Only an empty
        // result triggers the raw read.
        if (result.isEmpty()) {
            result.addAll(readFavoriteSitesFromHawkRaw());
        }
        return dedupeFavoriteSites(result);
    }

    /**
     * Parses the stored value without going through Hawk. It returns an empty list when there is
     * no context, no value, or no text after the first '@'. An exception part-way through keeps
     * the entries already added.
     */
    private ArrayList<WebPluginDataDetail> readFavoriteSitesFromHawkRaw() {
        ArrayList<WebPluginDataDetail> result = new ArrayList<>();
        if (getContext() == null) {
            return result;
        }
        try {
            String raw = getContext()
                    .getSharedPreferences(HAWK_PREFS, Context.MODE_PRIVATE)
                    .getString(KEY_FIND_CREATE, "");
            if (TextUtils.isEmpty(raw)) {
                return result;
            }
            // 存储值在 '@' 之前带有前缀，之后是 Base64 编码的 JSON 数组
            int typeSplit = raw.indexOf('@');
            // An '@' that is the last character leaves nothing to decode, so that case is rejected
            // before substring.
            if (typeSplit < 0 || typeSplit >= raw.length() - 1) {
                return result;
            }
            String json = new String(Base64.decode(raw.substring(typeSplit + 1), Base64.DEFAULT), StandardCharsets.UTF_8);
            JSONArray array = new JSONArray(json);
            for (int index = 0; index < array.length(); index++) {
                JSONObject object = array.optJSONObject(index);
                WebPluginDataDetail detail = detailFromJson(object);
                if (isValidFavorite(detail)) {
                    result.add(detail);
                }
            }
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * Maps one JSON entry with defaults: a missing title falls back to the host, a missing
     * snifferType to -1 and a missing order to 0.
     */
    private WebPluginDataDetail detailFromJson(JSONObject object) {
        if (object == null) {
            return null;
        }
        WebPluginDataDetail detail = new WebPluginDataDetail();
        detail.host = object.optString("host", "");
        detail.title = object.optString("title", detail.host);
        detail.subtitle = object.optString("subtitle", "");
        detail.color = object.optString("color", "#7A63D8");
        detail.snifferType = object.optInt("snifferType", -1);
        detail.order = object.optInt("order", 0);
        return detail;
    }

    /**
     * Accepts the two shapes a stored list item may take. Objects are copied through copyFavorite,
     * so defaults get filled. Map fields that are missing become empty strings or the given int
     * defaults. Any other type yields null, which isValidFavorite then rejects.
     */
    private WebPluginDataDetail detailFromLegacyItem(Object item) {
        if (item instanceof WebPluginDataDetail) {
            return copyFavorite((WebPluginDataDetail) item);
        }
        if (item instanceof Map) {
            Map<?, ?> map = (Map<?, ?>) item;
            WebPluginDataDetail detail = new WebPluginDataDetail();
            detail.host = valueAsString(map.get("host"));
            detail.title = valueAsString(map.get("title"));
            detail.subtitle = valueAsString(map.get("subtitle"));
            detail.color = valueAsString(map.get("color"));
            detail.snifferType = valueAsInt(map.get("snifferType"), -1);
            detail.order = valueAsInt(map.get("order"), 0);
            return detail;
        }
        return null;
    }

    private String valueAsString(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * Accepts numbers, as well as strings such as "3". Parsing fails for input such as "3.0" or
     * "abc", which gives the default.
     */
    private int valueAsInt(Object value, int defaultValue) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value != null) {
            try {
                return Integer.parseInt(String.valueOf(value));
            } catch (Exception ignored) {
            }
        }
        return defaultValue;
    }

    private boolean isValidFavorite(WebPluginDataDetail detail) {
        return detail != null && !TextUtils.isEmpty(detail.host);
    }

    private ArrayList<WebPluginDataDetail> dedupeFavoriteSites(ArrayList<WebPluginDataDetail> source) {
        ArrayList<WebPluginDataDetail> result = new ArrayList<>();
        if (source == null) {
            return result;
        }
        HashSet<String> seen = new HashSet<>();
        for (WebPluginDataDetail item : source) {
            if (!isValidFavorite(item)) {
                continue;
            }
            String key = favoriteKey(item.host);
            if (TextUtils.isEmpty(key) || seen.contains(key)) {
                continue;
            }
            seen.add(key);
            result.add(copyFavorite(item));
        }
        return result;
    }

    /**
     * An empty list after cleaning deletes the key instead of storing an empty list, so
     * loadFavoriteSites then returns early on Hawk.contains.
     */
    private void saveFavoriteSites(ArrayList<WebPluginDataDetail> favorites) {
        ArrayList<WebPluginDataDetail> cleaned = dedupeFavoriteSites(favorites);
        if (cleaned.isEmpty()) {
            Hawk.delete(KEY_FIND_CREATE);
            return;
        }
        Hawk.put(KEY_FIND_CREATE, cleaned);
    }

    /**
     * Removes at most one match, scanning from the end. After dedupeFavoriteSites there is at most
     * one anyway.
     */
    private boolean removeFavoriteByKey(ArrayList<WebPluginDataDetail> favorites, String key) {
        if (favorites == null || TextUtils.isEmpty(key)) {
            return false;
        }
        for (int index = favorites.size() - 1; index >= 0; index--) {
            WebPluginDataDetail item = favorites.get(index);
            String itemKey = favoriteKey(item == null ? "" : item.host);
            if (TextUtils.equals(key, itemKey)) {
                favorites.remove(index);
                return true;
            }
        }
        return false;
    }

    /**
     * Scans from the front, returning the first match or -1 when the list is null, the key is
     * empty or nothing matches.
     */
    private int findFavoriteIndexByKey(ArrayList<WebPluginDataDetail> favorites, String key) {
        if (favorites == null || TextUtils.isEmpty(key)) {
            return -1;
        }
        for (int index = 0; index < favorites.size(); index++) {
            WebPluginDataDetail item = favorites.get(index);
            String itemKey = favoriteKey(item == null ? "" : item.host);
            if (TextUtils.equals(key, itemKey)) {
                return index;
            }
        }
        return -1;
    }

    private String favoriteKey(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String key = url.trim().toLowerCase(Locale.US);
        while (key.endsWith("/")) {
            key = key.substring(0, key.length() - 1);
        }
        return key;
    }

    /**
     * Fills defaults on the copy: an empty title becomes the host, an empty subtitle becomes a
     * fixed default text, snifferType 0 becomes -1, and an empty color becomes "#7A63D8". The
     * source must not be null.
     */
    private WebPluginDataDetail copyFavorite(WebPluginDataDetail source) {
        WebPluginDataDetail item = new WebPluginDataDetail();
        item.host = source.host;
        item.title = TextUtils.isEmpty(source.title) ? source.host : source.title;
        item.subtitle = TextUtils.isEmpty(source.subtitle) ? "\u4f18\u8d28\u8d44\u6e90\u7ad9\u70b9" : source.subtitle;
        item.snifferType = source.snifferType == 0 ? -1 : source.snifferType;
        item.order = source.order;
        item.color = TextUtils.isEmpty(source.color) ? "#7A63D8" : source.color;
        return item;
    }

    /**
     * Shows the bottom action sheet (cancel, edit, delete) for one saved site. It does nothing
     * when the context is gone, the index is out of range, the target is null, or the hosting
     * activity is finishing or destroyed.
     */
    private void showFavoriteActionDialog(ArrayList<WebPluginDataDetail> favorites, int index, WebPluginDataDetail target) {
        if (getContext() == null || favorites == null || index < 0 || index >= favorites.size() || target == null) {
            return;
        }
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
        }
        Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_find_favorite_action, null, false);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);

        // Header texts fall back to fixed strings when the target has no title or host.
        String title = TextUtils.isEmpty(target.title) ? "\u6211\u7684\u6536\u85cf" : target.title;
        String host = TextUtils.isEmpty(target.host) ? "\u9009\u62e9\u8981\u5904\u7406\u7684\u7ad9\u70b9" : target.host;
        TextView titleView = view.findViewById(R.id.tvActionTitle);
        TextView hostView = view.findViewById(R.id.tvActionHost);
        titleView.setText(title);
        hostView.setText(host);

        view.findViewById(R.id.tvActionCancel).setOnClickListener(v -> dismissDialogClick(dialog, v));
        view.findViewById(R.id.tvActionEdit).setOnClickListener(v -> showEditSiteFromAction(dialog, target, v));
        view.findViewById(R.id.tvActionDelete).setOnClickListener(v -> onFavoriteDeleteClick(dialog, favorites, index, target, v));

        // Window sizing is done on show, when the dialog window is attached; see
        // configureDialogWindow.
        dialog.setOnShowListener(dialogInterface -> configureDialogWindow(dialog, dialogInterface));
        dialog.show();
    }

    /**
     * Asks for confirmation before deleting. The title includes the site's title when one exists.
     * The range check uses the list passed from the action sheet, while deleteFavoriteSite later
     * matches against storage.
     */
    private void showDeleteFavoriteDialog(ArrayList<WebPluginDataDetail> favorites, int index, WebPluginDataDetail target) {
        if (getContext() == null || favorites == null || index < 0 || index >= favorites.size()) {
            return;
        }
        String title = target != null && !TextUtils.isEmpty(target.title)
                ? "\u5220\u9664\u201c" + target.title + "\u201d"
                : "\u5220\u9664\u6536\u85cf";
        RecordUtils.showConfirmDialog(getContext(), title, "\u5220\u9664\u540e\u4f1a\u4ece\u201c\u6211\u7684\u6536\u85cf\u201d\u4e2d\u79fb\u9664\uff0c\u786e\u8ba4\u7ee7\u7eed\u5417\uff1f", "\u5220\u9664", () -> deleteFavoriteSiteAt(favorites, index));
    }

    /**
     * Opens the shared input dialog in edit mode. The current normalized host is passed along so
     * that the save can find and replace the original entry.
     */
    private void showEditSiteDialog(WebPluginDataDetail target) {
        if (target == null) {
            return;
        }
        showSiteInputDialog(target, favoriteKey(target.host));
    }

    /**
     * Builds the add or edit dialog. Edit mode is chosen by a non-null editingTarget, which also
     * pre-fills the fields. The save action runs through a MenuFindItem, which is passed to
     * runSaveClick as a Runnable, and carries originalFavoriteKey to saveCustomSite.
     */
    private void showSiteInputDialog(WebPluginDataDetail editingTarget, String originalFavoriteKey) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_find_site_input, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.CustomInputDialogStyle)
                .setCancelable(true);
        TextView dialogTitle = view.findViewById(R.id.tv_title);
        TextView dialogMessage = view.findViewById(R.id.tv_message);
        EditText etURL = view.findViewById(R.id.et_url);
        EditText etName = view.findViewById(R.id.et_name);
        EditText etDesc = view.findViewById(R.id.et_desc);

        if (editingTarget != null) {
            dialogTitle.setText("\u7f16\u8f91\u7ad9\u70b9");
            dialogMessage.setText("\u4fee\u6539\u540e\u4f1a\u540c\u6b65\u66f4\u65b0\u201c\u6211\u7684\u6536\u85cf\u201d\u91cc\u7684\u7ad9\u70b9");
            etName.setText(editingTarget.title);
            etURL.setText(editingTarget.host);
            etDesc.setText(editingTarget.subtitle);
            // Puts the cursor at the end of the pre-filled name.
            etName.setSelection(etName.getText().length());
        } else {
            dialogTitle.setText("\u6dfb\u52a0\u7ad9\u70b9");
            dialogMessage.setText("\u4fdd\u5b58\u540e\u4f1a\u663e\u793a\u5728\u201c\u6211\u7684\u6536\u85cf\u201d\u91cc");
        }

        View.OnClickListener closeClickListener = new FragmentClickListener(this, 2);
        MenuFindItem saveCustomSite = new MenuFindItem(this, etName, etURL, etDesc, originalFavoriteKey);
        view.findViewById(R.id.tv_positive).setOnClickListener(closeClickListener);
        view.findViewById(R.id.ll_root).setOnClickListener(closeClickListener);
        view.findViewById(R.id.btn_add_site).setOnClickListener(v -> runSaveClick(saveCustomSite, v));
        etDesc.setOnEditorActionListener(new EditorActionRunner(saveCustomSite));

        // The dialog is shown first and its content replaced afterwards; the window attributes
        // below are set once the window exists.
        inputDialog = builder.show();
        inputDialog.setContentView(view);

        WindowManager.LayoutParams params = inputDialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Asks for the soft keyboard to be shown while the dialog is visible.
        params.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        inputDialog.getWindow().setAttributes(params);
    }

    private void dismissInputDialog() {
        if (inputDialog != null) {
            inputDialog.dismiss();
        }
    }

    private void showAddSiteDialog() {
        showSiteInputDialog(null, "");
    }

    /**
     * Validates the form, writes the site into the saved list and re-renders. An empty name or
     * invalid URL sets an error on that field and keeps the dialog open. Adding inserts at the
     * top; editing keeps the original slot. For example, with [A, B, C], editing B without
     * changing its URL removes B and inserts the new entry at index 1, giving [A, B'].
     */
    private void saveCustomSite(EditText etName, EditText etURL, EditText etDesc, String originalFavoriteKey) {
        String siteName = etName.getText().toString().trim();
        String siteURL = normalizeSiteUrl(etURL.getText().toString().trim());
        String siteDesc = etDesc.getText().toString().trim();

        if (TextUtils.isEmpty(siteName)) {
            etName.setError("请输入站点名称");
            etName.requestFocus();
            return;
        }
        if (TextUtils.isEmpty(siteURL)) {
            etURL.setError("请输入正确的网址");
            etURL.requestFocus();
            return;
        }

        WebPluginDataDetail customSite = new WebPluginDataDetail();
        customSite.title = siteName;
        customSite.host = siteURL;
        customSite.subtitle = TextUtils.isEmpty(siteDesc) ? "优质资源站点" : siteDesc;
        customSite.snifferType = -1;
        customSite.color = "#7A63D8";

        ArrayList<WebPluginDataDetail> favorites = loadFavoriteSites();
        int insertIndex = 0;
        if (!TextUtils.isEmpty(originalFavoriteKey)) {
            int editingIndex = findFavoriteIndexByKey(favorites, originalFavoriteKey);
            if (editingIndex >= 0) {
                insertIndex = editingIndex;
            }
            // Both the old entry and any entry already using the new URL are removed, so renaming
            // a site to another saved site's URL leaves a single entry.
            removeFavoriteByKey(favorites, originalFavoriteKey);
        }
        removeFavoriteByKey(favorites, favoriteKey(siteURL));
        // Removing two entries can shrink the list below the saved slot. For example, editing C in
        // [A, B, C] with A's URL leaves [B], so index 2 is clamped to 1.
        if (!TextUtils.isEmpty(originalFavoriteKey) && insertIndex > favorites.size()) {
            insertIndex = favorites.size();
        }
        favorites.add(TextUtils.isEmpty(originalFavoriteKey) ? 0 : insertIndex, customSite);
        saveFavoriteSites(favorites);

        WebPlugin refreshPlugin = AppHelper.webPluginCache == null ? null
                : JSON.parseObject(JSON.toJSONString(AppHelper.webPluginCache), WebPlugin.class);
        renderPluginData(refreshPlugin);
        // Scrolls to the top, where the saved-site section is, so the changed entry is in view.
        dataRecyclerView.scrollToPosition(0);
        dismissInputDialog();
    }

    private String normalizeSiteUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String normalized = url.trim();
        if (!normalized.startsWith("http://") && !normalized.startsWith("https://")) {
            normalized = "http://" + normalized;
        }
        if (!Patterns.WEB_URL.matcher(normalized).matches()) {
            return "";
        }
        return normalized;
    }

    // 处理文件选择结果
    private void handleFilePickResult(ActivityResult result) {
        // A cancelled pick, or one without data, ends here silently with no toast.
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            Uri uri = result.getData().getData();
            // 将Uri转换为File对象
            File file = Utils.uriToFile(getContext(), uri);
            if (file != null) {
                // 获取文件扩展名
                String extension = Utils.getFileExtension(file.getName());

                // 检查是否为支持的文件类型
                if (extension.equalsIgnoreCase("torrent") ||
                        Utils.isVideoFile(extension)) {
                    // 跳转到WebPluginActivity
                    Bundle bundle = new Bundle();
                    bundle.putString("file_path", file.getAbsolutePath());
                    Intent intent1 = new Intent(getActivity(), WebPluginActivity.class);
                    intent1.putExtras(bundle);
                    startActivity(intent1);
                    Toast.makeText(getContext(), "已选择文件: " + file.getName(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getContext(), "请选择种子或视频文件", Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(getContext(), "文件获取失败", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // 打开文件选择器
    private void openFileChooser() {
        // Uses ACTION_GET_CONTENT with CATEGORY_OPENABLE, so only content that can be opened as a
        // stream is offered. The result arrives in handleFilePickResult through the launcher
        // registered in initView.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        filePickerLauncher.launch(intent);
    }


    /**
     * Closes any open input dialog before the fragment goes away, then drops the pending network
     * subscription.
     */
    @Override
    public void onDestroy() {
        dismissInputDialog();
        super.onDestroy();
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    // Static access to this tab's state for its listeners, observers and dialog helpers.
    public static CompositeVideoAdapter getBaseDelegateAdapter(MenuFindFragment fragment) {
        return fragment.baseDelegateAdapter;
    }

    public static boolean isLoaded(MenuFindFragment fragment) {
        return fragment.isLoad;
    }

    public static void hideLoading(MenuFindFragment fragment) {
        fragment.isLoad = false;
    }

    public static void setDisposable(MenuFindFragment fragment, Disposable disposable) {
        fragment.disposable = disposable;
    }

    public static void reloadData(MenuFindFragment fragment) {
        fragment.getData();
    }

    public static void showWebPlugin(MenuFindFragment fragment, WebPlugin webPlugin) {
        fragment.renderPluginData(webPlugin);
    }

    public static void showAddSiteDialogFrom(MenuFindFragment fragment) {
        fragment.showAddSiteDialog();
    }

    public static void openFileChooserFrom(MenuFindFragment fragment) {
        fragment.openFileChooser();
    }

    public static void dismissInputDialogFrom(MenuFindFragment fragment) {
        fragment.dismissInputDialog();
    }

    public static void saveCustomSiteFrom(MenuFindFragment fragment, EditText etName, EditText etURL, EditText etDesc, String originalFavoriteKey) {
        fragment.saveCustomSite(etName, etURL, etDesc, originalFavoriteKey);
    }

    public static void showFavoriteActionDialogFrom(MenuFindFragment fragment, ArrayList<WebPluginDataDetail> favorites, int index, WebPluginDataDetail target) {
        fragment.showFavoriteActionDialog(favorites, index, target);
    }

    /**
     * Builds a new listener for each call and forwards the event to its onItemClick.
     */
    public static void onPluginItemLongClick(MenuFindFragment fragment, ViewBinder viewBinder, View view, int position) {
        new MenuFindFragmentListener(fragment).onItemClick(viewBinder, view, position);
    }

    public static void handleActivityResult(MenuFindFragment fragment, ActivityResult result) {
        fragment.handleFilePickResult(result);
    }

    /**
     * Routes to the edit path: closes the dialog, then opens the edit form for the target.
     */
    public static void onPluginDetailClick(MenuFindFragment fragment, Dialog dialog, WebPluginDataDetail target, View v) {
        fragment.showEditSiteFromAction(dialog, target, v);
    }

    /**
     * Routes to the delete path: closes the dialog, then shows the delete confirmation.
     */
    public static void onPluginItemClick(MenuFindFragment fragment, Dialog dialog, ArrayList<WebPluginDataDetail> favorites, int index, WebPluginDataDetail target, View v) {
        fragment.onFavoriteDeleteClick(dialog, favorites, index, target, v);
    }

    public static void onDialogShow(MenuFindFragment fragment, Dialog dialog, DialogInterface dialogInterface) {
        fragment.configureDialogWindow(dialog, dialogInterface);
    }

    public static void onShareDialogClick(Dialog dialog, View v) {
        dismissDialogClick(dialog, v);
    }

    public static void onShareItemClick(MenuFindItem saveCustomSite, View v) {
        runSaveClick(saveCustomSite, v);
    }

    /**
     * Rounds to the nearest pixel. For example, 9dp at density 2.75 is 24.75, which becomes 25px.
     * It needs the fragment attached, because getResources is used.
     */
    private int dipToPixels(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

}
