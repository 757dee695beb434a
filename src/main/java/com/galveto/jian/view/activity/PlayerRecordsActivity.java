/*
 * Shows every stored play record as a grid of video cards. A tap opens a record, a long press
 * starts multi-select, and the user can delete the selected records or clear them all. getMovies
 * reads all rows from the database, sorts them, turns each into a Video inside a single Videos
 * group, and indexes the rows by a type_id key. That key links a card back to its row and tracks
 * which cards are selected. Deletions post the playerRecoreVideo event, which this activity also
 * subscribes to, so the list is rebuilt from the database after a change. The static methods at
 * the bottom give other classes access to the private handlers of a given instance.
 */
package com.galveto.jian.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import bus.EventBus;
import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import dialog.RecordUtils;
import app.ui.list.CompositeVideoAdapter;
import app.ui.list.VideoGridAdapter2;
import app.ui.list.VideoTypeItem;
import app.ui.list.ViewBinder;
import popup.HtmlParser;
import bus.annotation.Tag;
import bus.annotation.Subscribe;
import com.alibaba.android.vlayout.DelegateAdapter;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.galveto.jian.R;
import com.galveto.jian.app.App;
import com.galveto.jian.base.Video;
import com.galveto.jian.base.Videos;
import com.galveto.jian.db.AppDatabase;
import com.galveto.jian.db.dao.PlayRecordDao;
import com.galveto.jian.db.info.PlayRecordInfo;
import com.galveto.jian.utils.AppHelper;
import com.galveto.jian.utils.ClickRouter;
import com.galveto.jian.utils.FabAnimationUtils;
import com.galveto.jian.utils.RecordPosterLoader;
import com.galveto.jian.utils.SortComparator;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@Route(path = "/player_records/videos")
public class PlayerRecordsActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.dataRecyclerView)
    RecyclerView dataRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.empty_state)
    View emptyState;
    @BindView(R.id.empty_action)
    View emptyAction;
    @BindView(R.id.backTopButton)
    AppCompatImageButton backTopButton;

    private int page = 1;
    private int perpage = 48;
    private boolean isLoad = false;
    /**
     * True while in multi-select mode. Taps then toggle a card instead of opening it, and the
     * action menu is shown for that mode.
     */
    private boolean manySelect = false;
    private VirtualLayoutManager layoutManager;
    private CompositeVideoAdapter baseDelegateAdapter;
    private Disposable disposable;
    /**
     * Keys in type_id form from buildRecordKey. Its size is the count shown in the delete-selected
     * dialog, and every card whose key is here is removed by deleteSelectedPlayerRecords.
     */
    private final Set<String> selectedRecordKeys = new HashSet<>();
    /**
     * Maps type_id keys to the rows loaded by getMovies and is rebuilt on each load. If two rows
     * share a type and id, the later one in sort order wins.
     */
    private final Map<String, PlayRecordInfo> recordInfoByKey = new HashMap<>();

    @Override
    public int getLayout() {
        // Registration happens when the layout is requested, before initView runs; onDestroy
        // undoes it.
        EventBus.get().register(this);
        return R.layout.base_list_content;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.mipmap.back);
        applyToolbarTheme(toolbar);

        layoutManager = new VirtualLayoutManager(this);
        dataRecyclerView.setLayoutManager(layoutManager);
        dataRecyclerView.setRecycledViewPool(App.recycledViewPool);
        baseDelegateAdapter = new CompositeVideoAdapter(layoutManager);
        dataRecyclerView.setAdapter(baseDelegateAdapter);
        dataRecyclerView.setItemAnimator(null);
        // Padding is given in dp and converted to pixels through dp(), so the spacing scales with
        // screen density.
        dataRecyclerView.setPadding(dp(10), dp(14), dp(10), dp(22));
        FabAnimationUtils.attachFab(dataRecyclerView, backTopButton);

        // Refresh and load-more are both off because getMovies loads the whole record table at
        // once.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        emptyAction.setOnClickListener(new ClickRouter(4, this));

        dataRecyclerView.addOnScrollListener(new PlayerRecordsScrollListener(this));
        // Clicks, action clicks and long clicks each get their own listener instance bound to this
        // activity.
        baseDelegateAdapter.setClickListener(new PlayerRecordsListener(this));
        baseDelegateAdapter.setActionListener(new PlayerRecordsListener(this));
        baseDelegateAdapter.setLongClickListener(new PlayerRecordsListener(this));
        getMovies();
    }

    /**
     * Rebuilds the list from scratch. It leaves multi-select and empties the key map and the
     * adapter, then shows either one grid holding every record or the empty state.
     */
    private void getMovies() {
        resetSelectionState(false);
        recordInfoByKey.clear();
        baseDelegateAdapter.clear();
        baseDelegateAdapter.notifyDataSetChanged();

        PlayRecordDao playRecordDao = AppDatabase.getInstance(App.instance).playRecordDao();
        List<PlayRecordInfo> playRecordInfoList = playRecordDao.getAll();
        if (playRecordInfoList != null && !playRecordInfoList.isEmpty()) {
            updateEmptyState(false);
            // Sorting happens before conversion, so the card order follows the comparator's order,
            // as does which duplicate key is kept.
            Collections.sort(playRecordInfoList, new SortComparator(0));
            Videos videos = new Videos();
            videos.setType("vod");
            ArrayList<Video> videoList = new ArrayList<>();
            for (PlayRecordInfo playRecordInfo : playRecordInfoList) {
                Video video = new Video();
                video.setVod_pic_slide(playRecordInfo.record_poster);
                video.setVod_pic(playRecordInfo.record_poster);
                video.setVod_name(playRecordInfo.record_name);
                video.setVod_type_res(playRecordInfo.record_type);
                video.setVod_id(playRecordInfo.record_vod_id);
                // The record's time value is stored in the serial field, and a tap passes it on as
                // vod_serial.
                video.setVod_serial(playRecordInfo.record_time);
                recordInfoByKey.put(buildRecordKey(playRecordInfo.record_type, playRecordInfo.record_vod_id), playRecordInfo);
                videoList.add(video);
            }
            videos.setArrangementSize(3);
            videos.setVideos(videoList);
            // The column count is taken from the screen width, and the same count goes to both the
            // Videos group and the grid helper.
            int gridCount = resolveRecordSpanCount();
            videos.setArrangementSize(gridCount);
            VideoGridAdapter2 videoGridAdapter = new VideoGridAdapter2(
                    null,
                    videos.getArrangementSize(),
                    createRecordGridHelper(gridCount),
                    videos,
                    R.layout.tab_child_video_grid);
            baseDelegateAdapter.addItem(videoGridAdapter);
            baseDelegateAdapter.notifyDataSetChanged();
            // Posters are requested only after the grid is on screen, with the runnable tagged 0
            // as the callback.
            RecordPosterLoader.fetchRecordPosters(playRecordInfoList, new PlayerRecordsRunnable(this, 0));
        } else {
            updateEmptyState(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_player_records, menu);
        applyToolbarTheme(toolbar, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(@NonNull Menu menu) {
        applyToolbarTheme(toolbar, menu);
        super.onPrepareOptionsMenu(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.action_records) {
            showRecordActionMenu();
        }

        return true;
    }

    private void showRecordActionMenu() {
        // The menu is anchored to the toolbar's records action view, and manySelect is passed so
        // the menu matches the current mode.
        HtmlParser.showActionMenu(this, toolbar.findViewById(R.id.action_records), manySelect, new CastCallback(this));
    }

    private void onEmptyActionClick(View view) {
        goHome();
    }

    /**
     * position is list-wide. findOffsetPosition turns it into holderPosition, which indexes the
     * grid's own video list and is checked against that list's size before use.
     */
    private void onRecordClick(ViewBinder binder, View view, int position) {
        if (position < 0) {
            return;
        }
        int holderPosition = baseDelegateAdapter.findOffsetPosition(position);
        if (!(binder instanceof VideoGridAdapter2)) {
            return;
        }
        Videos videos = (Videos) ((VideoGridAdapter2) binder).data;
        if (videos == null || videos.getVideos() == null || holderPosition < 0 || videos.getVideos().size() <= holderPosition) {
            return;
        }
        if (manySelect) {
            toggleRecordSelection(videos, holderPosition, binder);
            return;
        }

        Video video = videos.getVideos().get(holderPosition);
        PlayRecordInfo recordInfo = findRecord(video);
        // A record of type short opens through AppHelper with its database row. Any other record,
        // including one with no matching row, goes to the player route with its id, name and
        // stored time.
        if (recordInfo != null && "short".equals(recordInfo.record_type)) {
            AppHelper.openShortRecord(this, recordInfo);
            return;
        }
        ARouter.getInstance().build("/player/video")
                .withLong("video_id", video.getVod_id())
                .withString("vod_name", video.getVod_name())
                .withString("vod_serial", video.getVod_serial())
                .navigation();
    }

    /**
     * The first long press clears any leftover highlights, switches to multi-select and refreshes
     * the menu. Every long press then toggles the pressed card.
     */
    private void onRecordLongClick(ViewBinder binder, View view, int position) {
        int holderPosition = baseDelegateAdapter.findOffsetPosition(position);
        if (!(binder instanceof VideoGridAdapter2)) {
            return;
        }
        Videos videos = (Videos) ((VideoGridAdapter2) binder).data;
        if (videos == null || videos.getVideos() == null || holderPosition < 0 || videos.getVideos().size() <= holderPosition) {
            return;
        }
        if (!manySelect) {
            clearSelectedRecords();
            manySelect = true;
            supportInvalidateOptionsMenu();
        }
        toggleRecordSelection(videos, holderPosition, binder);
    }

    /**
     * Only VideoTypeItem sections carry a link, and a blank or whitespace-only link is ignored.
     * Links with the app's own scheme go through ARouter. Others are opened with ACTION_VIEW only
     * when some activity resolves them, so an unhandled link does nothing instead of throwing.
     */
    private void onLinkClick(ViewBinder binder, View view, int position) {
        if (position < 0 || !(binder instanceof VideoTypeItem)) {
            return;
        }
        Videos videos = (Videos) ((VideoTypeItem) binder).data;
        String typeUrl = videos.getType_url();
        if (TextUtils.isEmpty(typeUrl) || TextUtils.isEmpty(typeUrl.trim())) {
            return;
        }
        if (typeUrl.startsWith("app://com.galveto.jian")) {
            ARouter.getInstance().build(Uri.parse(typeUrl)).navigation();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(typeUrl));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    /**
     * After deletion the screen leaves multi-select, and the menu is rebuilt for normal mode.
     */
    private void onConfirmDeleteAll() {
        deleteAllPlayerRecords();
        manySelect = false;
        supportInvalidateOptionsMenu();
    }

    private void onConfirmDeleteSelected() {
        deleteSelectedPlayerRecords();
        manySelect = false;
        supportInvalidateOptionsMenu();
    }

    private void reloadAfterClear() {
        baseDelegateAdapter.clear();
        getMovies();
    }

    @Subscribe(tags = {@Tag("playerRecoreVideo")})
    public void playerRecoreVideo(Object event) {
        baseDelegateAdapter.clear();
        baseDelegateAdapter.notifyDataSetChanged();
        getMovies();
    }

    private void goHome() {
        ARouter.getInstance().build("/main/videos")
                .withString("target_tab", "home")
                .navigation();
        finish();
    }

    /**
     * Clears only the key set and the mode flag. The isSelected flags on cards are left alone,
     * which is enough when getMovies is about to rebuild the cards.
     */
    private void resetSelectionState(boolean refreshMenu) {
        selectedRecordKeys.clear();
        manySelect = false;
        if (refreshMenu) {
            supportInvalidateOptionsMenu();
        }
    }

    /**
     * Unflags the selected cards in every grid and redraws only those positions. For example, if
     * cards 2 and 5 are selected, there are two notifyItemChanged calls and the key set is left
     * empty.
     */
    private void clearSelectedRecords() {
        selectedRecordKeys.clear();
        for (DelegateAdapter.Adapter contentAdapter : baseDelegateAdapter.items) {
            if (contentAdapter instanceof VideoGridAdapter2) {
                VideoGridAdapter2 adapter = (VideoGridAdapter2) contentAdapter;
                Videos videos = (Videos) adapter.data;
                if (videos == null || videos.getVideos() == null) {
                    continue;
                }
                for (int i = 0; i < videos.getVideos().size(); i++) {
                    if (!videos.getVideos().get(i).isSelected()) {
                        continue;
                    }
                    videos.getVideos().get(i).setSelected(false);
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * Flips the card's flag, keeps the key set in step with it, and redraws just that card through
     * its binder.
     */
    private void toggleRecordSelection(Videos videos, int holderPosition, ViewBinder binder) {
        if (videos == null || videos.getVideos() == null
                || holderPosition < 0
                || holderPosition >= videos.getVideos().size()) {
            return;
        }
        Video video = videos.getVideos().get(holderPosition);
        video.setSelected(!video.isSelected());
        String key = buildRecordKey(video);
        if (video.isSelected()) {
            selectedRecordKeys.add(key);
        } else {
            selectedRecordKeys.remove(key);
        }
        binder.notifyItemChanged(holderPosition);
    }

    private int getSelectedRecordCount() {
        return selectedRecordKeys.size();
    }

    /**
     * With nothing selected no dialog opens. Otherwise the message includes the selected count.
     */
    private void showDeleteSelectedConfirm() {
        int selectedCount = getSelectedRecordCount();
        if (selectedCount <= 0) {
            return;
        }
        RecordUtils.showConfirmDialog(
                this,
                "删除所选记录",
                "将删除已选中的 " + selectedCount + " 条播放记录，保留其他内容。",
                "确认删除",
                new PlayerRecordsRunnable(this, 1)
        );
    }

    private void showDeleteAllConfirm() {
        RecordUtils.showConfirmDialog(
                this,
                "清空播放记录",
                "会删除当前全部播放记录，删除后这里会重新变成空状态。",
                "确认清空",
                new PlayerRecordsRunnable(this, 2)
        );
    }

    /**
     * Each grid is walked from the end, so removing index i does not shift the items still to
     * visit. For example, with 5 cards and cards 1 and 3 selected, 3 is removed first and 1 still
     * points to the same card.
     */
    private void deleteSelectedPlayerRecords() {
        boolean deletedAny = false;
        for (DelegateAdapter.Adapter contentAdapter : baseDelegateAdapter.items) {
            if (!(contentAdapter instanceof VideoGridAdapter2)) {
                continue;
            }
            VideoGridAdapter2 adapter = (VideoGridAdapter2) contentAdapter;
            Videos videos = (Videos) adapter.data;
            if (videos == null || videos.getVideos() == null) {
                continue;
            }

            for (int i = videos.getVideos().size() - 1; i >= 0; i--) {
                Video video = videos.getVideos().get(i);
                if (!selectedRecordKeys.contains(buildRecordKey(video))) {
                    continue;
                }
                // Each record goes with its own type: one grid holds "me" and "short" records.
                deletePlayerRecords(String.valueOf(video.getVod_id()), video.getVod_type_res());
                videos.getVideos().remove(i);
                adapter.notifyItemRemoved(i);
                deletedAny = true;
            }
        }

        // Selection is reset only when something was removed. The posted event triggers a reload,
        // and the empty state appears as soon as no grid has items left.
        if (deletedAny) {
            resetSelectionState(false);
            EventBus.get().post(new Object(), "playerRecoreVideo");
            if (isAdapterEmpty()) {
                updateEmptyState(true);
            }
        }
    }

    /**
     * Deletes database rows through RecordUtils by id string and record type; an empty id is
     * skipped.
     */
    private void deletePlayerRecords(String vodidstr, String recordType) {
        if (TextUtils.isEmpty(vodidstr)) {
            return;
        }
        RecordUtils.removeRecordsOfType(vodidstr, recordType);
    }

    /**
     * Deletes each database row one at a time, then empties the list, shows the empty state and
     * posts the reload event.
     */
    private void deleteAllPlayerRecords() {
        PlayRecordDao playRecordDao = AppDatabase.getInstance(App.instance).playRecordDao();
        List<PlayRecordInfo> playRecordInfoList = playRecordDao.getAll();
        if (playRecordInfoList != null && playRecordInfoList.size() > 0) {
            for (PlayRecordInfo playRecordInfo : playRecordInfoList) {
                playRecordDao.delete(playRecordInfo);
            }
        }
        baseDelegateAdapter.clear();
        baseDelegateAdapter.notifyDataSetChanged();
        updateEmptyState(true);
        EventBus.get().post(new Object(), "playerRecoreVideo");
    }

    /**
     * The empty view and the refresh layout holding the list are always shown in turn. The null
     * checks avoid a crash when the views are not bound.
     */
    private void updateEmptyState(boolean empty) {
        if (emptyState != null) {
            emptyState.setVisibility(empty ? View.VISIBLE : View.GONE);
        }
        if (refreshLayout != null) {
            refreshLayout.setVisibility(empty ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Returns true when no grid has any items. Sections of other types do not count.
     */
    private boolean isAdapterEmpty() {
        for (DelegateAdapter.Adapter contentAdapter : baseDelegateAdapter.items) {
            if (contentAdapter instanceof VideoGridAdapter2 && ((VideoGridAdapter2) contentAdapter).getItemCount() > 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * An id of zero or below returns null without a lookup. Otherwise the card's own type and id
     * form the key.
     */
    private PlayRecordInfo findRecord(Video video) {
        if (video == null || video.getVod_id() <= 0) {
            return null;
        }
        return recordInfoByKey.get(buildRecordKey(video.getVod_type_res(), video.getVod_id()));
    }

    private GridLayoutHelper createRecordGridHelper(int gridCount) {
        // Auto-expand is off, so a short last row keeps the column width instead of stretching its
        // cards. Both gaps are 4 dp.
        GridLayoutHelper gridHelper = new GridLayoutHelper(gridCount);
        gridHelper.setAutoExpand(false);
        int hgap = dp(4);
        int vgap = dp(4);
        gridHelper.setHGap(hgap);
        gridHelper.setVGap(vgap);
        return gridHelper;
    }

    // Wider screens (measured in dp) get more columns
    private int resolveRecordSpanCount() {
        // For example, 1080 px at density 2.625 is about 411 dp, which gives 3 columns. 1200 px at
        // density 2.0 is 600 dp, which gives 5.
        float density = getResources().getDisplayMetrics().density;
        int widthDp = Math.round(getResources().getDisplayMetrics().widthPixels / density);
        if (widthDp >= 600) {
            return 5;
        }
        if (widthDp >= 480) {
            return 4;
        }
        return 3;
    }

    /**
     * Rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, which becomes 28.
     */
    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    /**
     * A null video maps to the empty string. No real card key is empty, because every key contains
     * "_".
     */
    private String buildRecordKey(Video video) {
        if (video == null) {
            return "";
        }
        return buildRecordKey(video.getVod_type_res(), video.getVod_id());
    }

    /**
     * Type short with id 42 gives "short_42". A null type becomes "null_42" through string
     * concatenation.
     */
    private String buildRecordKey(String type, long vodId) {
        return type + "_" + vodId;
    }

    /**
     * Static bridges: each one forwards to the private handler of the activity passed in.
     */
    public static void handleEmptyActionClick(PlayerRecordsActivity activity, View view) { activity.onEmptyActionClick(view); }
    public static void requestDeleteAll(PlayerRecordsActivity activity) { activity.showDeleteAllConfirm(); }
    public static void requestDeleteSelected(PlayerRecordsActivity activity) { activity.showDeleteSelectedConfirm(); }
    public static void handleRecordItemClick(PlayerRecordsActivity activity, ViewBinder binder, View view, int position) { activity.onRecordClick(binder, view, position); }
    public static void handleRecordLongClick(PlayerRecordsActivity activity, ViewBinder binder, View view, int position) { activity.onRecordLongClick(binder, view, position); }
    public static void handleLinkItemClick(PlayerRecordsActivity activity, ViewBinder binder, View view, int position) { activity.onLinkClick(binder, view, position); }
    public static void confirmDeleteAll(PlayerRecordsActivity activity) { activity.onConfirmDeleteAll(); }
    public static void confirmDeleteSelected(PlayerRecordsActivity activity) { activity.onConfirmDeleteSelected(); }
    public static void clearSelectionOf(PlayerRecordsActivity activity) { activity.clearSelectedRecords(); }
    /**
     * Clears only the flag. The key set, the card flags and the menu stay as they are.
     */
    public static void resetManySelect(PlayerRecordsActivity activity) { activity.manySelect = false; }
    public static void reloadMovies(PlayerRecordsActivity activity) { activity.reloadAfterClear(); }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A failure to unregister is caught and only logged, so the rest of the teardown still
        // runs.
        try {
            EventBus.get().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
