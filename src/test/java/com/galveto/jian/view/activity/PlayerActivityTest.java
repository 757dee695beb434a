package com.galveto.jian.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galveto.jian.AppRun;
import com.galveto.jian.app.App;
import com.galveto.jian.db.AppDatabase;
import com.galveto.jian.view.dialog.SourceSwitchDialog;
import com.kk.taurus.playerbase.assist.RelationAssist;
import com.orhanobut.hawk.Hawk;

import dialog.RecordUtils;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.ApiServer;

/**
 * The video page, opened from a home list item: the detail, sources and episodes come from the
 * backend stand-in, a chosen episode plays on the player (its HLS stream from the stand-in), the
 * play record and the like are stored (the record shows in history), another source plays the same
 * episode, the controller's buttons act on the player and page; a source with no playable item shows
 * the failure prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    @After
    public void restore() throws Exception {
        App.playSpeed = 1.0f;
        Hawk.delete("auto_switch_player_source_on_fail");
    }

    private static void idle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    /** The item view (a child of a list) holding the text, or null. */
    private static View itemWith(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            View item = view;
            while (item.getParent() instanceof View && !(item.getParent() instanceof RecyclerView)) {
                item = (View) item.getParent();
            }
            return item.getParent() instanceof RecyclerView ? item : null;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = itemWith(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void homeItemOpensThePagePlaysTheChosenEpisodeAndKeepsRecordLikeAndControls() throws Exception {
        ApiServer server = ApiServer.shared();
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = AppRun.startMain();
        RecyclerView home = main.findViewById(com.galveto.jian.R.id.recycler_view);
        View item = null;
        for (int p = 0; item == null && p < home.getAdapter().getItemCount(); p++) {
            home.scrollToPosition(p);
            idle(200);
            item = itemWith(home, "长街旧事");
        }
        item.performClick();
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(4L, open.getLongExtra("video_id", 0));

        ActivityController<PlayerActivity> pageController = Robolectric.buildActivity(PlayerActivity.class, open).setup();
        PlayerActivity page = pageController.get();
        RelationAssist assist = PlayerActivity.getAssist(page);
        for (int i = 0; i < 100 && !assist.isPlaying(); i++) {
            idle(100);
        }
        View decor = page.getWindow().getDecorView();
        assertNotNull(itemWith(decor, "长街旧事"));
        assertTrue(assist.isPlaying());
        assertEquals(server.base() + "hls/4-0.m3u8", PlayerActivity.getDataSource(page).getUri().toString());

        itemWith(decor, "第02集").performClick();
        for (int i = 0; i < 100 && !(assist.isPlaying() && PlayerActivity.getDataSource(page).getUri().toString().endsWith("4-1.m3u8")); i++) {
            idle(100);
        }
        assertEquals(server.base() + "hls/4-1.m3u8", PlayerActivity.getDataSource(page).getUri().toString());
        assertTrue(assist.isPlaying());
        assertEquals("第2集", AppDatabase.getInstance(app).playRecordDao().getByIdAndType(4L, "me").get(0).record_time);

        page.findViewById(com.galveto.jian.R.id.explicitly_lower_button).performClick();
        assertTrue(RecordUtils.hasLikeOfType(4L, "me"));

        // history, from the home page's entry, shows the record
        main.findViewById(com.galveto.jian.R.id.player_records_text).performClick();
        assertNotNull(itemWith(AppRun.next(PlayerRecordsActivity.class).getWindow().getDecorView(), "长街旧事"));

        // the controller: 2x speed, 4:3, fullscreen, lock (back is held), picture-in-picture
        page.findViewById(2131298526).performClick();
        idle(300);
        int from = assist.getCurrentPosition();
        idle(1000);
        // about twice the second idled (1x gives about 1000; under load the position has run ahead of the idled time)
        int advanced = assist.getCurrentPosition() - from;
        assertTrue(String.valueOf(advanced), advanced > 1500);
        page.findViewById(2131296258).performClick();
        View picture = ((ViewGroup) page.findViewById(com.galveto.jian.R.id.videoView)).getChildAt(0);
        picture = ((ViewGroup) picture).getChildAt(0);
        idle(100);
        assertEquals(4 * picture.getHeight(), 3 * picture.getWidth(), 8);
        page.findViewById(2131296638).performClick();
        idle(300);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.getRequestedOrientation());
        page.findViewById(2131296639).performClick();
        page.onBackPressed();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, page.getRequestedOrientation());
        page.findViewById(2131296639).performClick();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE, true);
        page.findViewById(2131296645).performClick();
        idle(300);
        assertTrue(page.isInPictureInPictureMode());

        // the info row's source menu: the other source's same episode reaches the decoder (the stand-in's
        // mp4 holds no track, so the switch back to a working source on failure is turned off here)
        Hawk.put("auto_switch_player_source_on_fail", false);
        page.findViewById(com.galveto.jian.R.id.detail_all_channels_entry).performClick();
        idle(300);
        RecyclerView sources = page.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof SourceSwitchDialog)
                .findFirst().get().getView().findViewById(com.galveto.jian.R.id.source_recycler);
        sources.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        sources.layout(0, 0, 1080, 1920);
        sources.findViewHolderForAdapterPosition(1).itemView.performClick();
        for (int i = 0; i < 100 && !PlayerActivity.getDataSource(page).getUri().toString().endsWith("4-1.mp4"); i++) {
            idle(100);
        }
        assertEquals(server.base() + "media/4-1.mp4", PlayerActivity.getDataSource(page).getUri().toString());

        // re-created with the source menu open, as the system restores a page: the menu comes back
        page.findViewById(com.galveto.jian.R.id.detail_all_channels_entry).performClick();
        idle(300);
        assertTrue(pageController.recreate().get().getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof SourceSwitchDialog));
        pageController.pause().stop().destroy();
    }

    @Test
    public void aSourceWithNoPlayableItemShowsTheFailurePrompt() throws Exception {
        AppRun.startMain();
        ARouter.getInstance().build("/player/video").withLong("video_id", 3L).withString("vod_name", "山海之间").navigation();
        PlayerActivity page = AppRun.next(PlayerActivity.class);
        TextView info = page.findViewById(com.galveto.jian.R.id.receiver_group_error_info);
        assertTrue(AppRun.idleUntil(info::isShown));
        assertEquals("没有可播放的地址", info.getText().toString());
        assertFalse(PlayerActivity.getAssist(page).isPlaying());
    }
}
