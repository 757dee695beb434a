package com.galveto.jian.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galveto.jian.AppRun;
import com.galveto.jian.R;
import com.galveto.jian.base.SearchRecord;
import com.galveto.jian.utils.BoxStoreHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshHeader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


/**
 * Search, opened from the home tab's search box: hot searches, suggestions while typing, results from the backend
 * stand-in with load more, the record kept and shown in the history, its chip searching again, a result opening its
 * video page, the empty keyword and the empty result.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    private ActivityController<SearchActivity> controller;

    @After
    public void closeSearchAndDropRecords() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        BoxStoreHolder.getBoxStore().boxFor(SearchRecord.class).removeAll();
    }

    private static void settle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    /** Launcher → MainActivity, then a tap on the home tab's search box opens the search page. */
    private SearchActivity openFromHome() throws Exception {
        MainActivity main = AppRun.startMain();
        main.findViewById(R.id.search_edit).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), open.getComponent().getClassName());
        controller = Robolectric.buildActivity(SearchActivity.class, open).setup();
        settle(20);
        return controller.get();
    }

    private static List<TextView> texts(View view, List<TextView> out) {
        if (view instanceof RefreshHeader) {
            return out; // the pull-to-refresh header's own words, above the list
        }
        if (view instanceof TextView && view.isShown()) {
            out.add((TextView) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    private static List<String> shown(SearchActivity search) {
        List<String> out = new ArrayList<>();
        for (TextView view : texts(search.findViewById(R.id.nav_container), new ArrayList<>())) {
            out.add(view.getText().toString());
        }
        return out;
    }

    /** Taps the list row that shows the text. */
    private static void tap(SearchActivity search, String text) {
        for (TextView view : texts(search.findViewById(R.id.nav_container), new ArrayList<>())) {
            if (text.contentEquals(view.getText())) {
                View row = view;
                while (!row.hasOnClickListeners()) {
                    row = (View) row.getParent();
                }
                row.performClick();
                return;
            }
        }
        throw new AssertionError(text + " not shown");
    }

    @Test
    public void typedWordSuggestsTheMatchWhoseResultsPageStayInTheHistoryAndOpen() throws Exception {
        SearchActivity search = openFromHome();
        assertTrue(shown(search).containsAll(List.of("纸飞机少年", "星河远航", "雨夜追踪", "月光机器人")));

        search.searchEditText.setText("星");
        settle(20);
        assertEquals(List.of("1", "星河远航"), shown(search));

        tap(search, "星河远航");
        settle(20);
        assertEquals("星河远航", search.searchEditText.getText().toString());
        List<String> results = shown(search);
        assertTrue(results.containsAll(List.of("影片 · 搜索结果", "共 1 条结果", "星河远航")));
        assertEquals(1, Collections.frequency(results, "星河远航"));

        SmartRefreshLayout refresh = search.findViewById(R.id.smart_refresh_layout);
        assertTrue(refresh.autoLoadMore());
        settle(20);
        assertEquals(1, Collections.frequency(shown(search), "星河远航"));
        assertTrue(shown(search).contains("No More Data"));

        search.findViewById(R.id.clearFont).performClick();
        settle(20);
        List<String> records = shown(search);
        assertEquals(List.of("搜索历史", "全部删除", "›", "星河远航"), records.subList(0, 4));

        tap(search, "星河远航"); // the history chip searches its word again
        settle(20);
        assertEquals("星河远航", search.searchEditText.getText().toString());
        assertTrue(shown(search).containsAll(List.of("共 1 条结果", "星河远航")));
        tap(search, "星河远航"); // the result row opens its video page
        Intent started = AppRun.nextStarted();
        assertEquals(PlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1L, started.getLongExtra("video_id", 0));
        assertEquals("星河远航", started.getStringExtra("vod_name"));
    }

    @Test
    public void anEmptyKeywordSearchesNothingAndAMissShowsTheEmptyState() throws Exception {
        SearchActivity search = openFromHome();
        search.findViewById(R.id.searchFont).performClick();
        settle(10);
        assertFalse(shown(search).contains("影片 · 搜索结果"));
        assertEquals(0, BoxStoreHolder.getBoxStore().boxFor(SearchRecord.class).count());

        search.searchEditText.setText("无此片");
        search.findViewById(R.id.searchFont).performClick();
        settle(20);
        assertTrue(shown(search).contains("“无此片”暂无内容"));
        assertNotNull(BoxStoreHolder.getBoxStore().boxFor(SearchRecord.class).query().build().findFirst());
    }
}
