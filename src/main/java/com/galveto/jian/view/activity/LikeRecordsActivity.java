/*
 * Reads every liked record from the local database, turns each one into a Video and shows them all
 * in one grid section of a vlayout composite adapter. It then asks RecordPosterLoader, at most
 * once per batch of ids, to refresh the posters. A tap opens the player through ARouter; while
 * multi-select mode is on, a tap instead toggles the record's selection, which is kept both as a
 * flag on each Video and as a key in selectedRecordKeys. Deleting selected or all records first
 * shows a RecordUtils confirm dialog, and the removal itself is done in confirmDeleteSelected or
 * confirmClearAll. The bus registration made in getLayout is released in onDestroy, and a tagged
 * bus event rebuilds the list.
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

import com.alibaba.android.vlayout.DelegateAdapter;

import bus.annotation.Subscribe;
import bus.annotation.Tag;

import app.ui.list.CompositeVideoAdapter;
import app.ui.list.VideoGridAdapter2;
import app.ui.list.VideoTypeItem;
import app.ui.list.ViewBinder;

import bus.EventBus;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.galveto.jian.R;
import com.galveto.jian.app.App;
import com.galveto.jian.base.Video;
import com.galveto.jian.base.Videos;
import com.galveto.jian.db.AppDatabase;
import com.galveto.jian.db.dao.LikeDao;
import com.galveto.jian.db.info.LikeInfo;
import com.galveto.jian.utils.ClickRouter;
import com.galveto.jian.utils.FabAnimationUtils;
import com.galveto.jian.utils.RecordPosterLoader;
import com.galveto.jian.utils.SortComparator;
import com.galveto.jian.utils.TaskRunnable;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import dialog.RecordUtils;

import io.reactivex.disposables.Disposable;

import com.alibaba.android.vlayout.layout.GridLayoutHelper;

import popup.HtmlParser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

@Route(path = "/like_records/videos")
public class LikeRecordsActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.dataRecyclerView)
    RecyclerView dataRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.emptyState)
    View emptyState;
    @BindView(R.id.emptyAction)
    View emptyAction;
    @BindView(R.id.backTopButton)
    AppCompatImageButton backTopButton;
    private VirtualLayoutManager layoutManager;
    /**
     * Holds every section of the list; getMovies puts one VideoGridAdapter2 into it, and the
     * selection, delete and empty checks walk its items to find grid sections.
     */
    private CompositeVideoAdapter baseDelegateAdapter;
    private              boolean isLoad;
    private             int     page = 1;
    private             int     perpage = 48;
    private Disposable       disposable;
    /**
     * True while multi-select mode is on, so handleRecordItemClick toggles selection instead of
     * opening the player; resetSelectionState, confirmDeleteSelected and confirmClearAll turn it
     * off.
     */
    private boolean manySelect;
    /**
     * Holds buildRecordKey keys for the Videos whose selected flag is set; toggleRecordSelection
     * keeps the two in step, deleteSelectedLikeRecords matches records against it, and its size is
     * the count shown in the delete prompt.
     */
    private final Set<String> selectedRecordKeys = new HashSet<>();

    @Override
    public int getLayout() {
        // Subscribes this screen to the likeRecoreVideo tag as part of the layout lookup; the
        // matching unregister is in onDestroy.
        EventBus.get().register(this);
        return R.layout.activity_like_records;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);  //启用后退键
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_back);//后退键图片
        applyToolbarTheme(toolbar);

        layoutManager = new VirtualLayoutManager(this);
        dataRecyclerView.setLayoutManager(layoutManager);
        // App.recycledViewPool is a static pool, so item views can be reused by any other
        // RecyclerView that sets the same pool.
        dataRecyclerView.setRecycledViewPool(App.recycledViewPool);
        baseDelegateAdapter = new CompositeVideoAdapter(layoutManager);
        dataRecyclerView.setAdapter(baseDelegateAdapter);
        // With no item animator, notifyItemChanged after a selection toggle redraws the cell
        // without a change animation.
        dataRecyclerView.setItemAnimator(null);
        // dp converts with the screen density, so at density 2.75 the 10dp side padding becomes 28
        // px.
        dataRecyclerView.setPadding(dp(10), dp(14), dp(10), dp(22));
        FabAnimationUtils.attachFab(dataRecyclerView, backTopButton);

        // The whole list comes from one database read, so pull-to-refresh and load-more stay off;
        // reloads come only from the bus event or after a clear.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        emptyAction.setOnClickListener(new ClickRouter(2, this));
        dataRecyclerView.addOnScrollListener(new LikeRecordsScrollListener(this));
        baseDelegateAdapter.setClickListener(new LikeRecordsListener(this));
        baseDelegateAdapter.setLongClickListener(new LikeRecordsCallback(this));
        baseDelegateAdapter.setActionListener(new LikeRecordsListener(this));
        getMovies();

    }

    private void getMovies() {
        // Each load starts with selection mode off and no keys held, because the Video objects
        // those keys referred to are about to be replaced.
        resetSelectionState(false);
        baseDelegateAdapter.clear();
        baseDelegateAdapter.notifyDataSetChanged();
        List<LikeInfo> likes;
        LikeDao dao = AppDatabase.getInstance(App.instance).likeDao();
        // The read is synchronous; a null or empty result shows the empty state and leaves the
        // adapter cleared.
        likes = dao.getAll();
        if (likes == null || likes.isEmpty()) {
            updateEmptyState(true);
            return;
        }
        updateEmptyState(false);

        Collections.sort(likes, new SortComparator(0));

        // 影片列表
        if (likes.size() > 0) {
            Videos videos2 = new Videos();
            videos2.setType("vod");
            ArrayList<Video> movies2 = new ArrayList<>();
            // Each LikeInfo maps to one Video. The poster fills both picture fields, and
            // record_type becomes vod_type_res, which later builds the selection keys and splits
            // vip deletes from the rest. record_time goes into vod_serial, which is passed on to
            // the player.
            for (int i = 0; i < likes.size(); i++) {
                Video video = new Video();
                video.setVod_id(likes.get(i).record_vod_id);
                video.setVod_pic_slide(likes.get(i).record_poster);
                video.setVod_name(likes.get(i).record_name);
                video.setVod_pic(likes.get(i).record_poster);
                video.setVod_type_res(likes.get(i).record_type);
                video.setVod_serial(likes.get(i).record_time);
                movies2.add(video);
            }
            videos2.setArrangementSize(3);
            videos2.setVideos(movies2);
            // Columns follow the screen width in dp; for example, a 1080 px screen at density 2.75
            // is about 393 dp, which gives 3 columns.
            int spanCount = resolveRecordSpanCount();
            videos2.setArrangementSize(spanCount);
            // All records go into this single grid section, so a click's offset position indexes
            // straight into videos2's list.
            baseDelegateAdapter.addItem(new VideoGridAdapter2(null, videos2.getArrangementSize(),
                    createRecordGridHelper(spanCount), videos2, R.layout.video_item_news));
            baseDelegateAdapter.notifyDataSetChanged();
            /* 更新封面 */
            LikeRecordsRunnable downloadPicRunnable = new LikeRecordsRunnable(this, 1);
            // The LinkedHashSet drops duplicate ids while keeping the sorted order, and ids of
            // zero or below never reach joinIds.
            LinkedHashSet<Long> vodIds = new LinkedHashSet<>();
            for (LikeInfo info : likes) {
                if (info != null) {
                    long vodId = info.record_vod_id;
                    if (vodId > 0L) {
                        vodIds.add(vodId);
                    }
                }
            }
            String idKey = RecordPosterLoader.joinIds(vodIds);
            if (!TextUtils.isEmpty(idKey)) {
                // 同一批记录的封面请求只发起一次
                String requestKey = "like:" + idKey;
                // tryStartRequest decides whether this key may start a request; only then are
                // posters subscribed, with likes and the runnable handed to the result handler.
                if (RecordPosterLoader.tryStartRequest(requestKey)) {
                    RecordPosterLoader.subscribePosters(
                            idKey,
                            new androidx.media3.exoplayer.analytics.a_2(likes, downloadPicRunnable, 13),
                            new TaskRunnable(requestKey, 1)
                    );
                }
            }
        }
    }

    /**
     * Pixel width is divided by density and rounded before the breakpoints are compared: 800 dp
     * gives 5 columns, 500 dp gives 4, and anything under 480 dp gives 3.
     */
    private int resolveRecordSpanCount() {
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
     * With auto-expand off, a short last row keeps the normal cell width instead of stretching;
     * the gaps are 4 dp in both directions.
     */
    private GridLayoutHelper createRecordGridHelper(int spanCount) {
        GridLayoutHelper helper = new GridLayoutHelper(spanCount);
        helper.setAutoExpand(false);
        int gap = dp(4);
        helper.setVGap(gap);
        helper.setHGap(gap);
        return helper;
    }

    /**
     * Rounds to the nearest pixel; for example, 4 dp at density 2.625 is 10.5, which becomes 11.
     */
    private int dp(int dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /**
     * The null checks cover calls made after the view bindings were cleared; the empty view and
     * the list swap visibility, so only one of them shows.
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
     * finish follows navigation, so this screen is closed once the main screen opens on its home
     * tab.
     */
    private void goHome() {
        ARouter.getInstance().build("/main/videos")
                .withString("target_tab", "home")
                .navigation();
        finish();
    }

    /**
     * Only VideoGridAdapter2 sections count, so having no sections at all, or only empty grids,
     * reports true.
     */
    private boolean isAdapterEmpty() {
        for (DelegateAdapter.Adapter adapter : baseDelegateAdapter.items) {
            if (adapter instanceof VideoGridAdapter2
                    && ((VideoGridAdapter2) adapter).getItemCount() > 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Any event on this tag rebuilds the list from the database; the payload is ignored.
     */
    @Subscribe(tags = {@Tag("likeRecoreVideo")})
    public void likeRecoreVideo(Object obj) {
        baseDelegateAdapter.clear();
        baseDelegateAdapter.notifyDataSetChanged();
        getMovies();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // 加载菜单
        getMenuInflater().inflate(R.menu.like_records_menu, menu);
        applyToolbarTheme(toolbar, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // A failing unregister is only logged, so the disposable check after it still runs.
            EventBus.get().unregister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle button activities
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.itemMore:
                showRecordActionMenu();
                break;
            default:
                break;
        }
        // The superclass result is returned even for items handled above.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(@NonNull Menu menu) {
        applyToolbarTheme(toolbar, menu);
        super.onPrepareOptionsMenu(menu);
        return true;
    }

    private void handleEmptyActionClick(View view) {
        goHome();
    }

    /**
     * type arrives as an adapter-wide position; negative values are ignored, and
     * findOffsetPosition turns the rest into the index inside the grid section, which is then
     * bounds-checked against its list.
     */
    private void handleRecordItemClick(ViewBinder holder, View view, int type) {
        if (type < 0) {
            return;
        }
        type = baseDelegateAdapter.findOffsetPosition(type);
        if (holder instanceof VideoGridAdapter2) {
            Videos videos = (Videos) ((VideoGridAdapter2) holder).data;
            if (videos == null || videos.getVideos() == null || type < 0 || videos.getVideos().size() <= type) {
                return;
            }
            // In multi-select mode a tap only toggles selection and never opens the player.
            if (manySelect) {
                toggleRecordSelection(videos, type, holder);
                return;
            }
            // The extras video_id, vod_name and vod_serial are the keys that PlayerActivity's
            // injector reads.
            ARouter.getInstance().build("/player/video")
                    .withLong("video_id", videos.getVideos().get(type).getVod_id())
                    .withString("vod_name", videos.getVideos().get(type).getVod_name())
                    .withString("vod_serial", videos.getVideos().get(type).getVod_serial())
                    .navigation();
        }
    }

    /**
     * Only VideoTypeItem sections carry a type_url; a blank or whitespace-only url does nothing.
     */
    private void handleLinkItemClick(ViewBinder holder, View view, int type) {
        if (type < 0 || !(holder instanceof VideoTypeItem)) {
            return;
        }
        String url = ((Videos) ((VideoTypeItem) holder).data).getType_url();
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(url.trim())) {
            return;
        }
        if (url.startsWith("app://com.galveto.jian")) {
            ARouter.getInstance().build(Uri.parse(url)).navigation();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The activity is started only when some activity resolves the intent, which avoids
        // ActivityNotFoundException for urls nothing can open.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    /**
     * The key is the type plus the id; for example, vip record 42 gives "vip_42", so the same id
     * under two types stays distinct. Two records with equal type and id share one key, so
     * selecting either one deletes both.
     */
    private String buildRecordKey(Video video) {
        if (video == null) {
            return "";
        }
        return video.getVod_type_res() + "_" + video.getVod_id();
    }

    private int getSelectedRecordCount() {
        return selectedRecordKeys.size();
    }

    /**
     * refreshMenu lets callers skip invalidating the menu when they do it themselves, as
     * confirmDeleteSelected does after its delete.
     */
    private void resetSelectionState(boolean refreshMenu) {
        selectedRecordKeys.clear();
        manySelect = false;
        if (refreshMenu) {
            supportInvalidateOptionsMenu();
        }
    }

    /**
     * Flips the Video's own flag, adds or removes its key to match, and redraws only that cell;
     * type must be the offset inside the holder's list, as handleRecordItemClick supplies it.
     */
    private void toggleRecordSelection(Videos videos, int type, ViewBinder holder) {
        if (videos == null || videos.getVideos() == null
                || type < 0 || videos.getVideos().size() <= type) {
            return;
        }
        Video video = videos.getVideos().get(type);
        video.setSelected(!video.isSelected());
        String key = buildRecordKey(video);
        if (video.isSelected()) {
            selectedRecordKeys.add(key);
        } else {
            selectedRecordKeys.remove(key);
        }
        holder.notifyItemChanged(type);
    }

    /**
     * Empties the key set and clears every selected flag in every grid section, redrawing only the
     * cells that changed; manySelect is left as it is.
     */
    private void clearSelectedRecords() {
        selectedRecordKeys.clear();
        for (DelegateAdapter.Adapter adapter : baseDelegateAdapter.items) {
            if (!(adapter instanceof VideoGridAdapter2)) {
                continue;
            }
            Videos videos = (Videos) ((VideoGridAdapter2) adapter).data;
            if (videos == null || videos.getVideos() == null) {
                continue;
            }
            for (int i = 0; i < videos.getVideos().size(); i++) {
                if (videos.getVideos().get(i).isSelected()) {
                    videos.getVideos().get(i).setSelected(false);
                    adapter.notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * Works through each grid section, removing the records whose key is selected and collecting
     * their ids by storage type for RecordUtils.
     */
    private void deleteSelectedLikeRecords() {
        for (DelegateAdapter.Adapter adapter : baseDelegateAdapter.items) {
            if (!(adapter instanceof VideoGridAdapter2)) {
                continue;
            }
            Videos videos = (Videos) ((VideoGridAdapter2) adapter).data;
            if (videos == null || videos.getVideos() == null) {
                continue;
            }
            StringBuffer mySB = new StringBuffer();
            StringBuffer vipSB = new StringBuffer();
            // Walking backwards means removing index i does not shift the indices still to visit,
            // and each removal is notified at its own position.
            for (int i = videos.getVideos().size() - 1; i >= 0; i--) {
                Video video = videos.getVideos().get(i);
                if (!selectedRecordKeys.contains(buildRecordKey(video))) {
                    continue;
                }
                // Records typed "vip" go to the vip list and all others to the "me" list, each id
                // followed by a comma; for example, ids 7 and 12 in that list order give "12,7,".
                if (TextUtils.equals(video.getVod_type_res(), "vip")) {
                    vipSB.append(video.getVod_id()).append(",");
                } else {
                    mySB.append(video.getVod_id()).append(",");
                }
                videos.getVideos().remove(i);
                adapter.notifyItemRemoved(i);
            }
            // The database removal for a section runs after that section's on-screen removals.
            RecordUtils.removeLikesOfType(mySB.toString(), "me");
            RecordUtils.removeLikesOfType(vipSB.toString(), "vip");
        }
        // The key set is emptied without a menu refresh, and the empty state appears only once no
        // grid section has items left.
        resetSelectionState(false);
        if (isAdapterEmpty()) {
            updateEmptyState(true);
        }
    }

    /**
     * Nothing is shown when no record is selected; the count in the message is the size of
     * selectedRecordKeys.
     */
    private void showDeleteSelectedConfirm() {
        int selectedCount = getSelectedRecordCount();
        if (selectedCount <= 0) {
            return;
        }
        RecordUtils.showConfirmDialog(
                this,
                "删除所选收藏",
                "将删除已选中的 " + selectedCount + " 条收藏，保留其他内容。",
                "确认删除",
                new LikeRecordsRunnable(this, 2)
        );
    }

    private void showDeleteAllConfirm() {
        RecordUtils.showConfirmDialog(
                this,
                "清空我的收藏",
                "会删除当前全部收藏内容，删除后这里会重新变成空状态。",
                "确认清空",
                new LikeRecordsRunnable(this, 0)
        );
    }

    /**
     * After the removal, multi-select mode ends and the menu is rebuilt so its items match the new
     * mode.
     */
    private void confirmDeleteSelected() {
        deleteSelectedLikeRecords();
        manySelect = false;
        supportInvalidateOptionsMenu();
    }

    /**
     * Deletes row by row through the DAO, then empties the whole adapter and shows the empty state
     * without reading the database again.
     */
    private void confirmClearAll() {
        LikeDao dao = AppDatabase.getInstance(App.instance).likeDao();
        List<LikeInfo> likes = dao.getAll();
        if (likes != null && likes.size() > 0) {
            for (LikeInfo info : likes) {
                dao.delete(info);
            }
        }
        baseDelegateAdapter.clear();
        baseDelegateAdapter.notifyDataSetChanged();
        updateEmptyState(true);
        manySelect = false;
        supportInvalidateOptionsMenu();
    }

    /**
     * getMovies clears the adapter again and re-reads the database, so the screen shows whatever
     * rows remain.
     */
    private void reloadRecordsAfterClear() {
        baseDelegateAdapter.clear();
        getMovies();
    }

    private void showRecordActionMenu() {
        // The popup is anchored to the toolbar's itemMore view and is told whether multi-select is
        // on.
        HtmlParser.showActionMenu(this, toolbar.findViewById(R.id.itemMore), manySelect, new LikeRecordsCallback(this));
    }

    // Entry points used by the listener and callback classes of this screen
    public static void dispatchEmptyActionClick(LikeRecordsActivity activity, View view) {
        activity.handleEmptyActionClick(view);
    }

    public static void dispatchRecordItemClick(LikeRecordsActivity activity, ViewBinder holder, View view, int type) {
        activity.handleRecordItemClick(holder, view, type);
    }

    public static void dispatchReloadRecords(LikeRecordsActivity activity) {
        activity.reloadRecordsAfterClear();
    }

    public static void dispatchConfirmDeleteSelected(LikeRecordsActivity activity) {
        activity.confirmDeleteSelected();
    }

    public static void dispatchLinkItemClick(LikeRecordsActivity activity, ViewBinder holder, View view, int type) {
        activity.handleLinkItemClick(holder, view, type);
    }

    public static void dispatchConfirmClearAll(LikeRecordsActivity activity) {
        activity.confirmClearAll();
    }

    public static CompositeVideoAdapter getBaseDelegateAdapter(LikeRecordsActivity activity) {
        return activity.baseDelegateAdapter;
    }

    public static boolean isManySelect(LikeRecordsActivity activity) {
        return activity.manySelect;
    }

    /**
     * Only writes the flag; it neither refreshes the menu nor clears the selected keys.
     */
    public static void setManySelect(LikeRecordsActivity activity, boolean manySelect) {
        activity.manySelect = manySelect;
    }

    public static void dispatchClearSelectedRecords(LikeRecordsActivity activity) {
        activity.clearSelectedRecords();
    }

    public static void dispatchShowDeleteAllConfirm(LikeRecordsActivity activity) {
        activity.showDeleteAllConfirm();
    }

    public static void dispatchShowDeleteSelectedConfirm(LikeRecordsActivity activity) {
        activity.showDeleteSelectedConfirm();
    }

    public static void dispatchToggleRecordSelection(LikeRecordsActivity activity, Videos videos, int type, ViewBinder holder) {
        activity.toggleRecordSelection(videos, type, holder);
    }
}
