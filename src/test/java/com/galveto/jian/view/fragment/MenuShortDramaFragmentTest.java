package com.galveto.jian.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.util.DataSource.toDataSource;

import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.galveto.jian.AppRun;
import com.galveto.jian.R;
import com.galveto.jian.app.App;
import com.galveto.jian.base.Video;
import com.galveto.jian.db.AppDatabase;
import com.galveto.jian.db.dao.PlayRecordDao;
import com.galveto.jian.db.info.LikeInfo;
import com.galveto.jian.db.info.PlayRecordInfo;
import com.galveto.jian.utils.AppHelper;
import com.galveto.jian.utils.PlayerBootstrap;
import com.galveto.jian.view.activity.MainActivity;
import com.galveto.jian.view.activity.PlayerActivity;
import com.kk.taurus.playerbase.assist.RelationAssist;
import com.kk.taurus.playerbase.config.PlayerConfig;
import com.kk.taurus.playerbase.entity.DataSource;

import org.junit.After;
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
 * Short-drama tab: shown when the host list enables it, it lists the stand-in's short videos, the
 * visible drama reaches the player with the URL of its first episode (on mobile data too, before the app sets
 * its player up), a comment posted on it is listed, replied to and deleted, its landscape button opens its video
 * page, and scrolling to the end of the feed loads the next page. The card's speed, serial, episode, collect and
 * share buttons act on what plays; the feed moves on to the next drama past a source that gives nothing to play;
 * MainActivity opens a drama of another screen in the tab, and back returns there; the play record it leaves opens it
 * in the tab again.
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
        // a tap on the comment replies to it, a long press on one's own deletes it with its replies
        AppRun.findText(again, "第一集就上头了").performClick();
        ((EditText) again.findViewById(R.id.short_comment_input)).setText("同感");
        again.findViewById(R.id.short_comment_send).performClick();
        assertTrue(AppRun.idleUntil(() -> AppRun.findText(again, "同感") != null));
        AppRun.findText(again, "第一集就上头了").performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(AppRun.idleUntil(() -> AppRun.findText(again, "第一集就上头了") == null && AppRun.findText(again, "同感") == null));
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
        MenuShortDramaFragment fragment = openOnMobileData(60_000, "8-0");
        RelationAssist assist = MenuShortDramaFragment.getShortAssist(fragment);
        assertTrue(AppRun.idleUntil(() -> playing(assist, "8-0")));
    }

    @Test
    public void cardActionsSpeedSerialEpisodesCollectShareAndTheNextDrama() throws Exception {
        MenuShortDramaFragment fragment = openOnMobileData(2_000, "8-0", "8-1", "8-2", "31-0");
        RelationAssist assist = MenuShortDramaFragment.getShortAssist(fragment);
        assertTrue(AppRun.idleUntil(() -> playing(assist, "8-0")));
        View card = AppRun.row(AppRun.findText(fragment.getView(), "逆袭第一天"));
        // speed cycles to 1.25x and stays for the next episode, which serial mode plays at the end of this one
        card.findViewById(R.id.video_create_time_1).performClick();
        card.findViewById(R.id.select_container).performClick();
        assertTrue(MenuShortDramaFragment.isSerialMode(fragment));
        assertTrue(AppRun.idleUntil(() -> playing(assist, "8-1")));
        assertEquals(1.25f, ReflectionHelpers.<Float>getField(ReflectionHelpers.getField(assist, "decoder"), "speed"), 0f);
        // the episode sheet plays the episode chosen
        card.findViewById(R.id.file_area).performClick();
        View episodes = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(AppRun.idleUntil(() -> AppRun.findText(episodes, "第03集") != null));
        AppRun.findText(episodes, "第03集").performClick();
        assertTrue(AppRun.idleUntil(() -> playing(assist, "8-2")));
        // collect: the like record holds the episode playing, as the likes list shows it; a second tap removes it
        card.findViewById(R.id.rating_area).performClick();
        LikeInfo like = AppDatabase.getInstance(App.instance).likeDao().getById(8L).get(0);
        assertEquals("逆袭第一天 第3集 me", like.record_name + " " + like.record_time + " " + like.record_type);
        card.findViewById(R.id.rating_area).performClick();
        assertTrue(AppDatabase.getInstance(App.instance).likeDao().getById(8L).isEmpty());
        card.findViewById(R.id.video_poll_area).performClick();
        ClipboardManager clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().startsWith("我正在看短剧《逆袭第一天》第3集"));
        // after the last episode serial mode holds the drama; out of it, the feed moves on to the next drama,
        // whose first source has no playable item, so its second plays
        assertTrue(AppRun.idleUntil(() -> !assist.isPlaying()));
        assertEquals(0, MenuShortDramaFragment.getPlayingPosition(fragment));
        card.findViewById(R.id.more_credit_area).performClick();
        card.performClick();
        assertTrue(AppRun.idleUntil(() -> playing(assist, "31-0")));
        assertEquals(1, MenuShortDramaFragment.getPlayingPosition(fragment));
    }

    @Test
    public void anotherScreenOrAPlayRecordOpensADramaInTheTabAndBackReturns() throws Exception {
        MenuShortDramaFragment fragment = openOnMobileData(60_000, "8-0", "38-0");
        RelationAssist assist = MenuShortDramaFragment.getShortAssist(fragment);
        assertTrue(AppRun.idleUntil(() -> playing(assist, "8-0")));
        MainActivity main = (MainActivity) fragment.getActivity();
        ((ViewGroup) main.findViewById(2131297947)).getChildAt(0).performClick();
        assertTrue(AppRun.idleUntil(() -> !assist.isPlaying()));
        Video video = new Video();
        video.setVod_id(38);
        video.setVod_name("短剧16");
        main.openShortDramaVideo(video);
        assertTrue(AppRun.idleUntil(() -> playing(assist, "38-0")));
        assertTrue(main.isShortDramaPageActive());
        main.onBackPressed();
        assertTrue(AppRun.idleUntil(() -> !main.isShortDramaPageActive() && !assist.isPlaying()));
        // the play records list opens the "short" record the tab left back in the tab
        PlayRecordInfo record = AppDatabase.getInstance(App.instance).playRecordDao().getByIdAndType(38L, "short").get(0);
        AppHelper.openShortRecord(main, record);
        Intent opened = AppRun.nextStarted();
        assertNotNull(opened);
        main.onNewIntent(opened);
        assertTrue(AppRun.idleUntil(() -> playing(assist, "38-0")));
        assertTrue(main.isShortDramaPageActive());
    }

    @After
    public void restore() {
        PlayerConfig.setDefaultPlanId(plan);
        PlayRecordDao records = AppDatabase.getInstance(App.instance).playRecordDao();
        records.getAll().stream().filter(record -> "short".equals(record.record_type)).forEach(records::delete);
    }

    private final int plan = PlayerConfig.getDefaultPlanId();

    /** Whether the short player plays the stand-in's media of that name ("vodId-episodeIndex"). */
    private static boolean playing(RelationAssist assist, String media) {
        DataSource source = ReflectionHelpers.getField(assist, "dataSource");
        return assist.isPlaying() && source != null && source.getUri().toString().endsWith("/media/" + media + ".mp4");
    }

    /** A fresh start on mobile data (the library's default decoder, on the media given), its short tab opened. */
    private static MenuShortDramaFragment openOnMobileData(int duration, String... media) throws Exception {
        PlayerConfig.setDefaultPlanId(0);
        for (String name : media) {
            ShadowMediaPlayer.addMediaInfo(toDataSource(ApiServer.shared().base() + "media/" + name + ".mp4"),
                    new ShadowMediaPlayer.MediaInfo(duration, 0));
        }
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, true));
        MainActivity main = AppRun.startMain();
        ((ViewGroup) main.findViewById(2131297947)).getChildAt(3).performClick();
        return (MenuShortDramaFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MenuShortDramaFragment).findFirst().get();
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
