/*
 * Lists completed downloads (downStatus 5) and supports multi-select deletion. initView builds a
 * CompositeVideoAdapter with one DownloadingAdapter per entry of downloadList, so list index i and
 * adapter item i always refer to the same download, and every insert or removal updates both. The
 * first toggleSelect posts SELECT_OPEN on the "onSelect" bus tag. onSelect handles the SELECT_ALL,
 * SELECT_REVERSE, SELECT_CLOSE and DELETE tags that arrive there. Downloads posted on
 * "addDownComplete" are merged in and the adapter is rebuilt. Bus registration starts in getLayout
 * and ends in onDestroy, and updateEmptyState switches between the list and the empty view.
 */
package com.galveto.jian.view.fragment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.galveto.jian.R;
import com.galveto.jian.base.Download;
import com.galveto.jian.base.Download_;
import com.galveto.jian.base.SelectEvent;
import com.galveto.jian.utils.RxSchedulers;
import com.galveto.jian.utils.PlayerTitleResolver;
import com.galveto.jian.utils.SortComparator;

import app.ui.list.CompositeVideoAdapter;
import app.ui.list.DownloadingAdapter;
import app.ui.list.ItemLongClickListener;
import app.ui.list.ViewBinder;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import bus.EventBus;
import bus.annotation.Subscribe;
import bus.annotation.Tag;

import java.util.Collections;
import java.util.List;

@Route(path = "/fragment/down/downComplete")
public class DownCompleteFragment extends BaseFragment {
    @BindView(R.id.dataRecyclerView)
    RecyclerView dataRecyclerView;
    @BindView(R.id.emptyState)
    View emptyState;

    private CompositeVideoAdapter baseDelegateAdapter;
    private VirtualLayoutManager layoutManager;
    private List<Download> downloadList;
    /**
     * Handles plain clicks; a second DownCompleteListener is created for long clicks in initView.
     */
    private ItemLongClickListener onItemClickListener = new DownCompleteListener(this);
    /**
     * Set by the first toggleSelect and cleared only by selectClose; while true, taps toggle rows
     * instead of opening the player.
     */
    private boolean manySelect;

    // Entry points used by the listener classes.
    public static void callToggleSelect(DownCompleteFragment fragment, ViewBinder viewBinder, View v, int position) {
        fragment.toggleSelect(viewBinder, v, position);
    }

    public static void callOpenDownload(DownCompleteFragment fragment, ViewBinder viewBinder, View v, int position) {
        fragment.openDownload(viewBinder, v, position);
    }

    private void toggleSelect(ViewBinder viewBinder, View v, int position) {
        // Positions outside downloadList are ignored, so a stale index from a rebound view cannot
        // throw.
        if (downloadList.size() <= position || position < 0) return;

        // SELECT_OPEN is posted only on the first toggle of a session; later toggles stay silent
        // because manySelect is already true.
        if (!manySelect) {
            EventBus.getDefault().post(new SelectEvent("SELECT_OPEN", false), "onSelect");
        }
        manySelect = true;

        // The flag lives on the Download object itself, and notifyItemChanged rebinds just that
        // row so it shows the new state.
        downloadList.get(position).isSelected = !downloadList.get(position).isSelected;
        baseDelegateAdapter.notifyItemChanged(position);
    }

    private void openDownload(ViewBinder viewBinder, View v, int position) {
        if (downloadList.size() <= position || position < 0) return;

        // In selection mode a tap behaves like a toggle, except that it does not post SELECT_OPEN.
        if (manySelect) {
            downloadList.get(position).isSelected = !downloadList.get(position).isSelected;
            baseDelegateAdapter.notifyItemChanged(position);
        } else {
            Download dw = downloadList.get(position);
            // Only downloads with status 5 open the player, which receives the record id as
            // "downloadID".
            if (dw.downStatus == 5) {
                ARouter.getInstance().build("/down/player").withLong("downloadID", dw.id).navigation();
            }
        }
    }

    /**
     * Unselects every row and leaves selection mode. Only rows that were selected are rebound, so
     * with 2 of 10 selected, 2 rows refresh.
     */
    private void selectClose() {
        manySelect = false;
        for (int i = 0; i < downloadList.size(); i++) {
            if (downloadList.get(i).isSelected) {
                downloadList.get(i).isSelected = false;
                baseDelegateAdapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * Compares instead of subtracting, so far-apart values cannot overflow: compareLong(3, 7)
     * gives -1 and compareLong(7, 7) gives 0.
     */
    private static int compareLong(long x, long y) {
        if (x == y) return 0;
        return x < y ? -1 : 1;
    }

    /**
     * Public wrappers give other classes access to the private helpers without changing their
     * behaviour.
     */
    public static int compareLongValues(long x, long y) {
        return compareLong(x, y);
    }

    /**
     * Sorts in place, so downloadList itself is reordered and the adapter must be rebuilt
     * afterwards. Lists of zero or one element, and null, are left alone.
     */
    private static void sortDownloadsByVideoAndEpisode(List<Download> list) {
        if (list == null || list.size() <= 1) return;
        Collections.sort(list, new SortComparator(3));
    }

    private static String safeText(String value) {
        return value == null ? "" : value;
    }

    public static String safeTextOf(String value) {
        return safeText(value);
    }

    /**
     * Integer.MAX_VALUE stands for "no episode number". A null download returns it directly. If
     * player_title gives MAX_VALUE, fileName is parsed instead and its result is returned as is,
     * which may again be MAX_VALUE.
     */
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
     * Does nothing until the views are bound and the list has been loaded, because bus events can
     * arrive between registration in getLayout and initView.
     */
    private void updateEmptyState() {
        if (emptyState == null || dataRecyclerView == null || downloadList == null) return;
        boolean isEmpty = downloadList.isEmpty();
        emptyState.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        dataRecyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getLayout() {
        // Registration happens here, before initView, so subscribers must cope with a null adapter
        // and list.
        EventBus.getDefault().register(this);
        return R.layout.recycler_view;
    }

    @Override
    public void initView() {
        // The query orders by completeTime descending, and Collections.sort is stable, so
        // downloads the comparator treats as equal keep newest-first order.
        downloadList = RxSchedulers.queryFor(Download.class).equal(Download_.downStatus, 5L).orderDesc(Download_.completeTime).build().find();
        sortDownloadsByVideoAndEpisode(downloadList);

        layoutManager = new VirtualLayoutManager(getContext());
        dataRecyclerView.setLayoutManager(layoutManager);

        // A private pool keeps up to 10 views of type 0. With the item animator removed,
        // notifyItemChanged rebinds rows without a change animation.
        RecyclerView.RecycledViewPool viewPool = new RecyclerView.RecycledViewPool();
        dataRecyclerView.setRecycledViewPool(viewPool);
        viewPool.setMaxRecycledViews(0, 10);
        dataRecyclerView.setItemAnimator(null);

        baseDelegateAdapter = new CompositeVideoAdapter(layoutManager);
        // Adds one child adapter per download, in list order, which sets up the index pairing that
        // DELETE relies on.
        for (Download download : downloadList) {
            baseDelegateAdapter.addItem(new DownloadingAdapter(this, new LinearLayoutHelper(), download));
        }

        dataRecyclerView.setAdapter(baseDelegateAdapter);
        dataRecyclerView.addOnScrollListener(new DownCompleteScrollListener2(this));
        baseDelegateAdapter.setClickListener(onItemClickListener);
        baseDelegateAdapter.setLongClickListener(new DownCompleteListener(this));
        updateEmptyState();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the isSelected flags on the listed downloads before the fragment goes away.
        selectClose();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Subscribe(tags = @Tag("onSelect"))
    public void onSelect(SelectEvent selectEvent) {
        // The subscription exists from getLayout onward, so events can arrive before initView has
        // created the adapter.
        if (baseDelegateAdapter == null || selectEvent == null) return;

        switch (selectEvent.tag) {
            case "SELECT_ALL":
                // Select-all only marks rows that are unselected, and only rebinds those rows. It
                // does nothing outside selection mode.
                if (manySelect) {
                    for (int i = 0; i < downloadList.size(); i++) {
                        if (!downloadList.get(i).isSelected) {
                            downloadList.get(i).isSelected = true;
                            baseDelegateAdapter.notifyItemChanged(i);
                        }
                    }
                }
                break;
            case "SELECT_REVERSE":
                // Reverse flips and rebinds every row. For example, 2 selected out of 5 become the
                // other 3.
                if (manySelect) {
                    for (int i = 0; i < downloadList.size(); i++) {
                        downloadList.get(i).isSelected = !downloadList.get(i).isSelected;
                        baseDelegateAdapter.notifyItemChanged(i);
                    }
                }
                break;
            case "SELECT_CLOSE":
                selectClose();
                break;
            case "DELETE":
                if (manySelect) {
                    // Walks backwards so removing index i leaves the lower indices still to visit
                    // unchanged. With rows 0 and 2 selected, 2 is removed first and then 0.
                    for (int i = downloadList.size() - 1; i >= 0; i--) {// 注意循环顺序
                        if (downloadList.get(i).isSelected) {
                            // Marks the download for file deletion and posts it on "onCancel"
                            // before it leaves the list.
                            downloadList.get(i).isDeleteFile = true;
                            EventBus.getDefault().post(downloadList.get(i), "onCancel");
                            // Removes the item from the adapter and from the list at the same
                            // index so the two stay paired.
                            baseDelegateAdapter.removeItemAt(i);
                            downloadList.remove(i);
                            baseDelegateAdapter.notifyItemRemoved(i);
                        }
                    }
                    // Selection mode ends once deletion is done. Then the empty view is shown if
                    // nothing is left.
                    selectClose();
                    updateEmptyState();
                }
                break;
        }
    }

    @Subscribe(tags = @Tag("addDownComplete"))
    public void addDownComplete(Download download) {
        // Downloads already in the list (by contains) are ignored. Without an adapter the download
        // is not added, but the scroll and empty-state update still run.
        if (downloadList != null && !downloadList.contains(download)) {
            if (baseDelegateAdapter != null) {
                downloadList.add(download);
                // After re-sorting, the new item can land anywhere, so all child adapters are
                // rebuilt and the whole data set is refreshed.
                sortDownloadsByVideoAndEpisode(downloadList);
                baseDelegateAdapter.clear();
                for (Download download1 : downloadList) {
                    baseDelegateAdapter.addItem(new DownloadingAdapter(this, new LinearLayoutHelper(), download1));
                }
                baseDelegateAdapter.notifyDataSetChanged();
            }
            if (layoutManager != null) {
                // Jumps back to the top after the rebuild.
                layoutManager.scrollToPosition(0);
            }
            updateEmptyState();
        }
    }
}
