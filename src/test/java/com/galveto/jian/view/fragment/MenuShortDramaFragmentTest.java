package com.galveto.jian.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.util.DataSource.toDataSource;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.galveto.jian.AppRun;
import com.galveto.jian.R;
import com.galveto.jian.app.App;
import com.galveto.jian.utils.PlayerBootstrap;
import com.galveto.jian.view.activity.MainActivity;
import com.galveto.jian.view.activity.PlayerActivity;
import com.kk.taurus.playerbase.assist.RelationAssist;
import com.kk.taurus.playerbase.config.PlayerConfig;
import com.kk.taurus.playerbase.entity.DataSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import server.ApiServer;

/**
 * Short-drama tab (job 8): shown when the host list enables it, it lists the stand-in's short videos, the
 * visible drama reaches the player with the URL of its first episode (on mobile data too, before the app sets
 * its player up), a comment posted on it is listed, its landscape button opens its video page, and scrolling
 * to the end of the feed loads the next page.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuShortDramaFragmentTest {

    @Test
    public void shortTabListsShortDramasAndPlaysTheVisibleOne() throws Exception {
        String base = ApiServer.shared().base();
        MenuShortDramaFragment fragment = openShortTab();
        View root = fragment.getView();
        Object assist = MenuShortDramaFragment.getShortAssist(fragment);
        assertTrue(AppRun.idleUntil(() -> ReflectionHelpers.getField(assist, "dataSource") != null));
        DataSource source = ReflectionHelpers.getField(assist, "dataSource");
        assertEquals(base + "media/8-0.mp4", source.getUri().toString());

        // the card's comment button opens the sheet; a posted comment is listed, and again from the server
        View card = AppRun.row(AppRun.findText(root, "逆袭第一天"));
        card.findViewById(R.id.comment_area).performClick();
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        sheet.findViewById(R.id.short_comment_hint).performClick();
        ((EditText) sheet.findViewById(R.id.short_comment_input)).setText("第一集就上头了");
        sheet.findViewById(R.id.short_comment_send).performClick();
        assertTrue(AppRun.idleUntil(() -> AppRun.findText(sheet, "第一集就上头了") != null));
        ShadowDialog.getLatestDialog().dismiss();
        card.findViewById(R.id.comment_area).performClick();
        View again = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(AppRun.idleUntil(() -> AppRun.findText(again, "第一集就上头了") != null));
        ShadowDialog.getLatestDialog().dismiss();

        // the landscape button opens the video page of this drama, marked as the short tab's landscape entry
        card.findViewById(R.id.more_hint_layout).performClick();
        PlayerActivity page = AppRun.next(PlayerActivity.class);
        assertEquals(8L, page.getIntent().getLongExtra("video_id", 0));
        assertTrue(PlayerActivity.isShortDramaPlaybackModeOf(page));
        assertTrue(AppRun.idleUntil(() -> PlayerActivity.getDataSource(page) != null));
        assertEquals(base + "media/8-0.mp4", PlayerActivity.getDataSource(page).getUri().toString());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        MenuShortDramaFragment fragment = openShortTab();
        RecyclerView list = fragment.recyclerView;
        assertEquals(8, MenuShortDramaFragment.getAdapter(fragment).getItemCount());
        list.scrollBy(0, list.getHeight() * 7);
        assertTrue(AppRun.idleUntil(() -> MenuShortDramaFragment.getAdapter(fragment).getItemCount() == 9));
        assertEquals(3, MenuShortDramaFragment.getPage(fragment));
        list.scrollToPosition(8);
        assertTrue(AppRun.idleUntil(() -> AppRun.findText(list, "短剧16") != null));
    }

    @Test
    public void onMobileDataTheVisibleDramaPlaysOnTheDefaultDecoder() throws Exception {
        // a fresh start on mobile data: MainActivity sets no player up, the library's default plan plays
        int plan = PlayerConfig.getDefaultPlanId();
        PlayerConfig.setDefaultPlanId(0);
        try {
            String url = ApiServer.shared().base() + "media/8-0.mp4";
            ShadowMediaPlayer.addMediaInfo(toDataSource(url), new ShadowMediaPlayer.MediaInfo(60_000, 0));
            shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                    ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, true));
            MainActivity main = AppRun.startMain();
            ((ViewGroup) main.findViewById(2131297947)).getChildAt(3).performClick();
            MenuShortDramaFragment fragment = (MenuShortDramaFragment) main.getSupportFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof MenuShortDramaFragment).findFirst().get();
            RelationAssist assist = MenuShortDramaFragment.getShortAssist(fragment);
            assertTrue(AppRun.idleUntil(assist::isPlaying));
            assertEquals(url, ReflectionHelpers.<DataSource>getField(assist, "dataSource").getUri().toString());
        } finally {
            PlayerConfig.setDefaultPlanId(plan);
        }
    }

    /** The app started (on Wi-Fi, where MainActivity sets the player up once the start is done) and its short-drama tab opened. */
    private static MenuShortDramaFragment openShortTab() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        MainActivity main = AppRun.startMain();
        assertTrue(AppRun.idleUntil(() -> PlayerBootstrap.applied));
        assertTrue(App.isShortDramaEnabled());
        View tab = ((ViewGroup) main.findViewById(2131297947)).getChildAt(3);
        assertEquals(View.VISIBLE, tab.getVisibility());
        tab.performClick();
        View root = main.getWindow().getDecorView();
        assertTrue(AppRun.idleUntil(() -> AppRun.findText(root, "逆袭第一天") != null));
        return (MenuShortDramaFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MenuShortDramaFragment).findFirst().get();
    }
}
