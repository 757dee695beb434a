package com.galveto.jian.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.list.PlayRecordSectionCell;
import app.ui.list.VideoTypeItem;

import com.galveto.jian.AppRun;
import com.galveto.jian.R;
import com.galveto.jian.app.App;
import com.galveto.jian.db.AppDatabase;
import com.galveto.jian.db.info.PlayRecordInfo;
import com.alibaba.android.arouter.launcher.ARouter;
import com.galveto.jian.view.activity.AllVideosActivity;
import com.galveto.jian.view.activity.LikeRecordsActivity;
import com.galveto.jian.view.activity.MainActivity;
import com.galveto.jian.view.activity.PlayerActivity;
import com.galveto.jian.view.activity.PlayerRecordsActivity;
import com.galveto.jian.view.activity.SearchActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;


/**
 * Job 2 from the start: the home tab's feed with continue watching, a category's browse page
 * (/all/videos) and a filter tap there, a category tab's first page, and the rank tab's list and its
 * category tabs; the feed's shortcuts and pull to refresh; the browse page's paging (48 a page), back
 * to top, and a tap that opens the player or, for a short drama, the short-drama tab.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    @After
    public void restore() throws Exception {
        for (PlayRecordInfo info : AppDatabase.getInstance(App.instance).playRecordDao().getAll()) {
            AppDatabase.getInstance(App.instance).playRecordDao().delete(info);
        }
    }

    @Test
    public void homeFeedCategoryBrowseAndRank() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        PlayRecordInfo record = new PlayRecordInfo();
        record.record_vod_id = 2;
        record.record_name = "雨夜追踪";
        record.record_time = String.valueOf(System.currentTimeMillis());
        AppDatabase.getInstance(context).playRecordDao().insert(record);
        MainActivity main = AppRun.startMain();

        // the feed: slides, type titles and rows from Jww.Vod.HomeVideos, the play record after the slides
        MenuHomeFragment home = find(main.getSupportFragmentManager(), MenuHomeFragment.class);
        HomeMainFragment feed = find(home.getChildFragmentManager(), HomeMainFragment.class);
        await(() -> feed.adapter != null && feed.adapter.items.size() > 2);
        assertTrue(feed.adapter.items.get(1) instanceof PlayRecordSectionCell);
        assertTrue(texts(feed.dataRecyclerView).toString(), texts(feed.dataRecyclerView).contains("雨夜追踪"));

        // the 电影 title's link opens /all/videos for its type; a filter choice narrows the list
        int title = feed.adapter.items.indexOf(first(feed.adapter.items, VideoTypeItem.class));
        feed.dataRecyclerView.scrollToPosition(title);
        idle();
        View titleRow = feed.dataRecyclerView.getLayoutManager().findViewByPosition(title);
        assertTrue(texts(titleRow).toString(), texts(titleRow).contains("电影"));
        titleRow.findViewById(2131298726).performClick();
        idle();
        Intent browse = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        AllVideosActivity all = Robolectric.buildActivity(AllVideosActivity.class, browse).setup().get();
        RecyclerView list = all.findViewById(R.id.data_recycler_view);
        await(() -> texts(list).contains("星河远航") && texts(list).contains("美国"));
        List<String> before = texts(list);
        clickText(list, "美国");
        await(() -> !texts(list).equals(before) && texts(list).contains("星河远航"));
        assertTrue(texts(list).toString(), !texts(list).contains("雨夜追踪"));
        all.finish();

        // a category tab (Jww.Vod.VodType): its filter panel and first page of 24
        await(() -> home.mainViewPager.getAdapter().getCount() > 2);
        home.mainViewPager.setCurrentItem(1);
        idle();
        HomeVideosFragment movies = find(home.getChildFragmentManager(), HomeVideosFragment.class);
        await(() -> movies.adapter.getItemCount() == 1 + 24 && texts(movies.dataRecyclerView).contains("全部类型"));
        // its load-more (the footer reached) brings the second page
        movies.refreshLayout.autoLoadMore();
        await(() -> movies.adapter.getItemCount() > 1 + 24);
        // the third page holds the 49th movie; the fourth is empty (an API error, 9999), which is asked once
        await(() -> !movies.loading && movies.refreshLayout.getState() == RefreshState.None);
        movies.refreshLayout.autoLoadMore();
        await(() -> movies.adapter.getItemCount() == 1 + 49 && !movies.loading && movies.refreshLayout.getState() == RefreshState.None);
        Map<String, Integer> calls = ApiServer.shared().backend().calls;
        int asked = calls.get("Jww.Vod.Videos");
        movies.refreshLayout.autoLoadMore();
        await(() -> calls.get("Jww.Vod.Videos") > asked && !movies.loading);
        assertEquals(asked + 1, (int) calls.get("Jww.Vod.Videos"));

        // the rank tab (Jww.Vod.Rank): the week's overall rank, most watched first
        ViewGroup nav = main.findViewById(2131297947);
        nav.getChildAt(1).performClick();
        idle();
        MenuRankFragment rank = find(main.getSupportFragmentManager(), MenuRankFragment.class);
        await(() -> MenuRankFragment.getRankAdapter(rank).items.size() > 0);
        assertEquals("纸飞机少年", names(rank).get(0));
        // the day's rank: a video with a burst of views today leads it
        rank.rankPeriodDay.performClick();
        await(() -> "样片30".equals(names(rank).get(0)));
        // a category tab narrows the rank to its type
        AppRun.findText(rank.rankCategoryTabs, "剧集").performClick();
        await(() -> names(rank).size() == 2);
        assertTrue(names(rank).toString(), names(rank).containsAll(List.of("长街旧事", "海港来信")));
    }

    @Test
    public void homeShortcutsAndPullToRefresh() throws Exception {
        MainActivity main = AppRun.startMain();
        MenuHomeFragment home = find(main.getSupportFragmentManager(), MenuHomeFragment.class);
        home.getView().findViewById(R.id.search_edit).performClick();
        AppRun.next(SearchActivity.class).finish();
        home.getView().findViewById(R.id.player_records_text).performClick();
        AppRun.next(PlayerRecordsActivity.class).finish();
        home.getView().findViewById(R.id.like_records_text).performClick();
        AppRun.next(LikeRecordsActivity.class).finish();

        HomeMainFragment feed = find(home.getChildFragmentManager(), HomeMainFragment.class);
        await(() -> feed.adapter != null && feed.adapter.items.size() > 2);
        for (int i = 0; i < 2; i++) {
            feed.refreshLayout.autoRefresh();
            idle();
            await(() -> feed.refreshLayout.getState() == RefreshState.None && !feed.loadingMovies);
        }
        assertTrue(texts(feed.dataRecyclerView).toString(), texts(feed.dataRecyclerView).contains("星河远航"));
    }

    @Test
    public void browsePagesBy48GoesBackToTopAndOpensThePlayers() throws Exception {
        AppRun.startMain();
        AllVideosActivity all = browse(1);
        RecyclerView list = all.findViewById(R.id.data_recycler_view);
        await(() -> texts(list).contains("星河远航"));
        // 49 movies: the first page holds 48, load more brings the last one
        int first = list.getAdapter().getItemCount();
        ((SmartRefreshLayout) all.findViewById(R.id.refresh_layout)).autoLoadMore();
        await(() -> list.getAdapter().getItemCount() > first);
        assertEquals(first + 1, list.getAdapter().getItemCount());

        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idle();
        View top = all.findViewById(R.id.back_top_btn);
        assertEquals(View.VISIBLE, top.getVisibility());
        top.performClick();
        idle();
        assertEquals(0, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());

        clickText(list, "星河远航");
        assertEquals(1L, AppRun.next(PlayerActivity.class).getIntent().getLongExtra("video_id", 0));
        all.finish();

        AllVideosActivity shorts = browse(24);
        RecyclerView shortList = shorts.findViewById(R.id.data_recycler_view);
        await(() -> texts(shortList).contains("逆袭第一天"));
        clickText(shortList, "逆袭第一天");
        Intent[] started = new Intent[1];
        await(() -> started[0] != null || (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        Intent open = started[0];
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("short", open.getStringExtra("target_tab"));
        assertEquals(8L, open.getLongExtra("short_video_id", 0));
    }

    /** /all/videos for a type, as the feed's type links open it. */
    private static AllVideosActivity browse(int typeId) throws InterruptedException {
        ARouter.getInstance().build("/all/videos").withInt("type_id", typeId).navigation();
        return AppRun.next(AllVideosActivity.class);
    }

    private static List<String> names(MenuRankFragment rank) {
        List<String> out = new ArrayList<>();
        MenuRankFragment.getRankAdapter(rank).items.forEach(v -> out.add(v.getVod_name()));
        return out;
    }

    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        return first(manager.getFragments(), type);
    }

    private static <T> T first(List<?> items, Class<T> type) {
        for (Object item : items) {
            if (type.isInstance(item)) {
                return type.cast(item);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " in " + items);
    }

    /** The texts shown under view (laid out by the test's looper). */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            View target = view;
            while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
                target = (View) target.getParent();
            }
            target.performClick();
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
    }

    /** Idles the main looper while the io threads answer, until done holds (or 30 s pass). */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }
}
