/*
 * Shows the completed downloads that belong to one group, in a toolbar screen with its own
 * selection menu. initView loads every status-5 download into downloadList and copies the members
 * of the group into downloads. It then sorts them, fills in missing covers and adds one
 * DownloadingAdapter per entry, so downloads index i matches adapter item i. The group is taken
 * from the record for downloadID when one is found, and otherwise from vod_id and vod_name.
 * manySelect tracks toggled rows and isSelectMode decides which menu actions show; handleMenuItem
 * performs select-all, reverse, exit and delete. Adapter notifications are handed to
 * AppHelper.postWhenNotComputing, and the static call* methods expose the private operations to
 * the listener and runnable classes.
 */
package com.galveto.jian.view.fragment;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.galveto.jian.R;
import com.galveto.jian.base.Download;
import com.galveto.jian.base.Download_;
import com.galveto.jian.utils.AppHelper;
import com.galveto.jian.utils.RxSchedulers;
import com.galveto.jian.utils.PlayerTitleResolver;
import com.galveto.jian.utils.SortComparator;
import com.galveto.jian.utils.BoxStoreHolder;

import app.ui.list.CompositeVideoAdapter;
import app.ui.list.DownloadingAdapter;
import app.ui.list.ItemLongClickListener;
import app.ui.list.ViewBinder;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import bus.EventBus;
import bus.annotation.Subscribe;
import bus.annotation.Tag;
import pager.FragmentTabAdapter;
import pager.HomePagerCreator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Route(path = "/fragment/down/detail")
public class DownDetailFragment extends BaseFragment {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.dataRecyclerView)
    RecyclerView dataRecyclerView;

    /**
     * Route arguments, filled in by the ARouter injector. A value of 0 for vod_id or downloadID
     * changes how the group is matched.
     */
    @Autowired
    long vod_id;
    @Autowired
    String vod_name;
    @Autowired
    String url;
    @Autowired
    long downloadID;
    private CompositeVideoAdapter baseDelegateAdapter;
    private VirtualLayoutManager layoutManager;
    /**
     * Every completed download, used for the duplicate check in addDownComplete; the rows shown
     * are the group subset in downloads.
     */
    private List<Download> downloadList;
    private ItemLongClickListener onItemClickListener = new DownDetailListener(this);
    /**
     * manySelect means rows have been toggled, and isSelectMode means the menu shows the selection
     * actions. selectClose clears only the first of them.
     */
    private boolean manySelect;
    private ArrayList<Download> downloads;
    private FragmentTabAdapter adapter;
    private HomePagerCreator creator;
    private boolean isSelectMode = false;
    /**
     * The download record for downloadID, or null when downloadID is not positive or no record
     * matches.
     */
    private Download groupDownload;

    // Entry points used by the listener and runnable classes.
    public static void callToggleSelect(DownDetailFragment fragment, ViewBinder viewBinder, View v, int position) {
        fragment.toggleSelect(viewBinder, v, position);
    }

    public static void callOpenDownload(DownDetailFragment fragment, ViewBinder viewBinder, View v, int position) {
        fragment.openDownload(viewBinder, v, position);
    }

    public static void callRemoveItem(DownDetailFragment fragment, int position) {
        fragment.removeItem(position);
    }

    public static void callFinishActivity(DownDetailFragment fragment, View view) {
        fragment.finishActivity(view);
    }

    public static boolean callHandleMenuItem(DownDetailFragment fragment, MenuItem item) {
        return fragment.handleMenuItem(item);
    }

    public static void callNotifyDataSetChanged(DownDetailFragment fragment) {
        fragment.doNotifyDataSetChanged();
    }

    public static void callNotifyItemChanged(DownDetailFragment fragment, int position) {
        fragment.doNotifyItemChanged(position);
    }

    private void toggleSelect(ViewBinder viewBinder, View v, int position) {
        if (downloads.size() <= position || position < 0) return;

        // The first toggle turns on select mode and invalidates the menu, so onPrepareOptionsMenu
        // shows the selection actions.
        if (!manySelect && !isSelectMode) {
            isSelectMode = true;
            ((AppCompatActivity) getActivity()).supportInvalidateOptionsMenu();// 刷新
        }
        manySelect = true;
        downloads.get(position).isSelected = !downloads.get(position).isSelected;
        notifyItemChangedSafely(position);
    }

    private void openDownload(ViewBinder viewBinder, View v, int position) {
        if (downloads.size() <= position || position < 0) return;

        if (manySelect) {
            downloads.get(position).isSelected = !downloads.get(position).isSelected;
            notifyItemChangedSafely(position);
        } else {
            Download dw = downloads.get(position);
            if (dw.downStatus == 5) {
                ARouter.getInstance().build("/down/player").withLong("downloadID", dw.id).navigation();
            }
        }
    }

    private static int compareLong(long x, long y) {
        if (x == y) return 0;
        return x < y ? -1 : 1;
    }

    public static int compareLongs(long x, long y) {
        return compareLong(x, y);
    }

    private static void sortDownloadsByEpisode(List<Download> list) {
        if (list == null || list.size() <= 1) return;
        Collections.sort(list, new SortComparator(4));
    }

    private static int getDownloadEpisodeNumber(Download download) {
        if (download == null) return Integer.MAX_VALUE;
        int episodeNumber = PlayerTitleResolver.parseEpisodeNumber(download.player_title);
        if (episodeNumber != Integer.MAX_VALUE) return episodeNumber;
        return PlayerTitleResolver.parseEpisodeNumber(download.fileName);
    }

    public static int episodeNumberOf(Download download) {
        return getDownloadEpisodeNumber(download);
    }

    /**
     * Returns 0 for a null download instead of throwing.
     */
    private static long safeCompleteTime(Download download) {
        return download == null ? 0L : download.completeTime;
    }

    public static long completeTimeOf(Download download) {
        return safeCompleteTime(download);
    }

    private void doNotifyDataSetChanged() {
        baseDelegateAdapter.notifyDataSetChanged();
    }

    private void doNotifyItemChanged(int position) {
        baseDelegateAdapter.notifyItemChanged(position);
    }

    private void finishActivity(View view) {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Touches only the adapter. The caller must already have removed the same index from
     * downloads.
     */
    private void removeItem(int position) {
        baseDelegateAdapter.removeItemAt(position);
        baseDelegateAdapter.notifyItemRemoved(position);
    }

    @NonNull
    private String emptyToString(String value) {
        return value == null ? "" : value;
    }

    /**
     * Decides group membership. If groupDownload has vod_id 42, any download with vod_id 42
     * matches. A group vod_id of 0 or below also needs equal playerName, with null read as "".
     * Without a group record, vod_id 0 matches downloads with vod_id 0 whose playerName equals
     * vod_name, and any other vod_id needs an equal vod_id.
     */
    private boolean isSameDownloadGroup(Download download) {
        if (download == null) return false;
        if (groupDownload != null) {
            if (groupDownload.vod_id > 0L) {
                return download.vod_id == groupDownload.vod_id;
            }
            return download.vod_id == groupDownload.vod_id
                    && TextUtils.equals(emptyToString(download.playerName), emptyToString(groupDownload.playerName));
        }
        if (vod_id == 0L) {
            return download.vod_id == 0L
                    && TextUtils.equals(emptyToString(download.playerName), emptyToString(vod_name));
        }
        return vod_id == download.vod_id;
    }

    private void notifyDataSetChangedSafely() {
        if (baseDelegateAdapter == null) return;
        // Does nothing before initView builds the adapter; otherwise the refresh is handed to
        // AppHelper.postWhenNotComputing.
        AppHelper.postWhenNotComputing(dataRecyclerView, new FragmentTaskRunnable(1, this));
    }

    private void notifyItemChangedSafely(int position) {
        // Negative positions and a missing adapter are dropped without posting anything.
        if (baseDelegateAdapter == null || position < 0) return;
        AppHelper.postWhenNotComputing(dataRecyclerView, new DownDetailRunnable(this, position, 0));
    }

    /**
     * Copies the first non-empty imgUrl onto every entry whose imgUrl is empty. For example, with
     * covers [empty, A, empty], items 0 and 2 get A. The whole list is saved to the store only if
     * something changed, and nothing happens if no entry has a cover.
     */
    private void fillMissingCovers(List<Download> list) {
        if (list == null || list.isEmpty()) return;

        String imgUrl = null;
        for (Download item : list) {
            if (item != null && !TextUtils.isEmpty(item.imgUrl)) {
                imgUrl = item.imgUrl;
                break;
            }
        }

        if (TextUtils.isEmpty(imgUrl)) return;

        boolean changed = false;
        for (Download item : list) {
            if (item != null && TextUtils.isEmpty(item.imgUrl)) {
                item.imgUrl = imgUrl;
                changed = true;
            }
        }

        if (changed) {
            BoxStoreHolder.getBoxStore().boxFor(Download.class).put(list);
        }
    }

    private Download findGroupDownload() {
        // Non-positive ids skip the query. findFirst returns null when no record matches.
        if (downloadID <= 0L) return null;
        return (Download) RxSchedulers.queryFor(Download.class).equal(Download_.id, downloadID).build().findFirst();
    }

    /**
     * Clears the row flags and manySelect but leaves isSelectMode as it is, so the menu is
     * unchanged.
     */
    private void selectClose() {
        manySelect = false;
        for (int i = 0; i < downloads.size(); i++) {
            if (downloads.get(i).isSelected) {
                downloads.get(i).isSelected = false;
                notifyItemChangedSafely(i);
            }
        }
    }

    /**
     * Always returns true, so every menu click counts as handled. select_all and select_reverse do
     * nothing until a row has been toggled.
     */
    private boolean handleMenuItem(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.search_id:
                // This item works as "exit selection". It hides the selection actions and
                // unselects all rows.
                isSelectMode = false;// 退出选择模式
                ((AppCompatActivity) getActivity()).supportInvalidateOptionsMenu();// 刷新
                selectClose();// 退出选择
                break;
            case R.id.select_all:
                if (manySelect) {
                    for (int i = 0; i < downloads.size(); i++) {
                        if (!downloads.get(i).isSelected) {
                            downloads.get(i).isSelected = true;
                            notifyItemChangedSafely(i);
                        }
                    }
                }
                break;
            case R.id.select_reverse:
                if (manySelect) {
                    for (int i = 0; i < downloads.size(); i++) {
                        downloads.get(i).isSelected = !downloads.get(i).isSelected;
                        notifyItemChangedSafely(i);
                    }
                }
                break;
            case R.id.delete:
                // Select mode is turned off even when nothing was toggled.
                isSelectMode = false;// 退出选择模式
                ((AppCompatActivity) getActivity()).supportInvalidateOptionsMenu();// 刷新
                if (manySelect) {
                    ArrayList<Download> downloadArrayList = new ArrayList<>();
                    // Walks backwards so that removing index i does not shift the indices still to
                    // visit. Each removal from downloads happens now, while the adapter removal at
                    // the same index is posted.
                    for (int i = downloads.size() - 1; i >= 0; i--) {// 注意循环顺序
                        if (downloads.get(i).isSelected) {
                            // Each selected download is flagged, posted on "onCancel" and
                            // collected. The full collected list is then posted once on
                            // "deleteRefresh".
                            downloads.get(i).isDeleteFile = true;// 标记下，是否删除文件
                            downloadArrayList.add(downloads.get(i));// 收集已经删除的，
                            EventBus.getDefault().post(downloads.get(i), "onCancel");
                            downloads.remove(i);
                            final int w = i;
                            AppHelper.postWhenNotComputing(dataRecyclerView, new DownDetailRunnable(this, w, 1));
                        }
                    }
                    EventBus.getDefault().post(downloadArrayList, "deleteRefresh");// 通知通通刷新
                    selectClose();
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public int getLayout() {
        // Subscribes as soon as the layout is requested, so events can arrive before initView;
        // onDestroy unsubscribes.
        EventBus.getDefault().register(this);
        return 2131493031;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public void initView() {
        // A rebuilt view starts outside select mode, and the menu is refreshed to hide the
        // selection actions.
        if (isSelectMode) {// 根据选择判断,只要选中了，
            isSelectMode = false;
            ((AppCompatActivity) getActivity()).supportInvalidateOptionsMenu();// 刷新
        }

        downloadList = RxSchedulers.queryFor(Download.class).equal(Download_.downStatus, 5L).orderDesc(Download_.completeTime).build().find();
        layoutManager = new VirtualLayoutManager(getContext());
        dataRecyclerView.setLayoutManager(layoutManager);

        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        dataRecyclerView.setRecycledViewPool(viewPool);
        viewPool.setMaxRecycledViews(0, 10);
        dataRecyclerView.setItemAnimator(null);

        baseDelegateAdapter = new CompositeVideoAdapter(layoutManager);
        downloads = new ArrayList();
        // Looked up before filtering because isSameDownloadGroup reads groupDownload.
        groupDownload = findGroupDownload();
        for (Download downloadItem : downloadList) {
            if (isSameDownloadGroup(downloadItem)) {
                downloads.add(downloadItem);
            }
        }
        // Sorts before filling covers, so the cover that gets copied comes from the first entry in
        // sorted order.
        sortDownloadsByEpisode(downloads);
        fillMissingCovers(downloads);

        for (Download download : downloads) {
            baseDelegateAdapter.addItem(new DownloadingAdapter(this, new LinearLayoutHelper(), download));
        }

        dataRecyclerView.setAdapter(baseDelegateAdapter);
        // 接口回调
        dataRecyclerView.addOnScrollListener(new DownDetailScrollListener(this));
        baseDelegateAdapter.setClickListener(onItemClickListener);
        baseDelegateAdapter.setLongClickListener(new DownDetailListener(this));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears any existing items so that inflating again does not add a second set.
        menu.clear();
        inflater.inflate(R.menu.download_menu, menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        // Assumes download_menu defines all five ids; findItem returns null for a missing one.
        MenuItem track = menu.findItem(R.id.track);// 屏蔽跟踪按钮。
        track.setVisible(false);

        MenuItem select_all = menu.findItem(R.id.select_all);
        // The selection actions, including the exit item, are visible only while isSelectMode is
        // true.
        select_all.setVisible(isSelectMode);

        MenuItem select_reverse = menu.findItem(R.id.select_reverse);
        select_reverse.setVisible(isSelectMode);

        MenuItem delete = menu.findItem(R.id.delete);
        delete.setVisible(isSelectMode);

        MenuItem search_id = menu.findItem(R.id.search_id);
        search_id.setVisible(isSelectMode);
        super.onPrepareOptionsMenu(menu);
    }

    @Override
    @SuppressLint("RtlHardcoded")
    public void onResume() {
        super.onResume();
        // Runs on every resume: the options menu is enabled, the toolbar becomes the support
        // action bar, and its navigation and menu handlers are set.
        setHasOptionsMenu(true);// 加载Menu
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_chevron_left_white_24dp);// 设置导航栏自定义图标
        toolbar.setNavigationOnClickListener(new DialogClickListener2(2, this));
        toolbar.setOnMenuItemClickListener(new DownDetailListener(this));// 菜单
    }

    @Subscribe(tags = @Tag("addDownComplete"))
    public void addDownComplete(Download download) {
        if (downloadList != null && !downloadList.contains(download)) {
            if (baseDelegateAdapter != null) {
                // Downloads outside this screen's group are ignored. A new member is added to
                // downloads only, and then the list is re-sorted, gets missing covers filled in
                // and is fully rebuilt.
                if (!isSameDownloadGroup(download)) return;
                downloads.add(download);
                sortDownloadsByEpisode(downloads);
                fillMissingCovers(downloads);
                baseDelegateAdapter.clear();
                for (Download download1 : downloads) {
                    baseDelegateAdapter.addItem(new DownloadingAdapter(this, new LinearLayoutHelper(), download1));
                }
                notifyDataSetChangedSafely();
            }
            if (layoutManager != null) {
                // Scrolls back to the top after the rebuild.
                layoutManager.scrollToPosition(0);
            }
        }
    }

}
