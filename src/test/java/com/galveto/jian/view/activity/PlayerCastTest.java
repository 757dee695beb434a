package com.galveto.jian.view.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galveto.jian.AppRun;
import com.galveto.jian.R;
import com.galveto.jian.base.Download;
import com.galveto.jian.utils.BoxStoreHolder;

import cast.LocalCastHttpServer;
import dlna.DlnaClient;
import dlna.DlnaManager;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.fourthline.cling.android.AndroidUpnpServiceImpl;
import org.fourthline.cling.standin.StandInRenderer;
import org.fourthline.cling.support.model.TransportState;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;

/**
 * Casting from the video page, and from the offline and the sniffed-video player for a logged-in user: the cast button of the player's controls
 * opens DlnaCastActivity with the title and URL the player builds; a downloaded file goes to the renderer at
 * LocalCastHttpServer's address on this device, which serves its bytes.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerCastTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Download download;

    @After
    public void release() {
        DlnaClient.INSTANCE.disconnect();
        DlnaManager.release();
        if (download != null) {
            BoxStoreHolder.getBoxStore().boxFor(Download.class).remove(download);
        }
    }

    /** The intent the player's cast button starts. */
    private static Intent castButton(Activity player) {
        player.findViewById(R.id.playupnp).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent cast = shadowOf(player).getNextStartedActivity();
        assertEquals(DlnaCastActivity.class.getName(), cast.getComponent().getClassName());
        return cast;
    }

    /** The cast page the intent opens casts to the stand-in renderer, which then plays; returns the URL it plays. */
    private static String castOn(Intent cast) {
        DlnaCastActivity picker = Robolectric.buildActivity(DlnaCastActivity.class, cast).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        picker.adapter.getView(0, null, picker.deviceListView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TransportState.PLAYING, StandInRenderer.getTransportState());
        return StandInRenderer.getCurrentURI();
    }

    @Test
    public void videoPageOfflineAndSniffedPlayersCastWhatTheyPlay() throws Exception {
        AppRun.startMain();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.NEARBY_WIFI_DEVICES);
        AndroidUpnpServiceImpl service = Robolectric.setupService(AndroidUpnpServiceImpl.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, AndroidUpnpServiceImpl.class),
                new ComponentName(app, AndroidUpnpServiceImpl.class), service.onBind(null));
        StandInRenderer.reset();

        ARouter.getInstance().build("/player/video").withLong("video_id", 4L).withString("vod_name", "长街旧事").navigation();
        PlayerActivity page = AppRun.next(PlayerActivity.class);
        // the page's data source exists from its start; casting waits for the URI the episode's answer gives it
        AppRun.idleUntil(() -> PlayerActivity.getDataSource(page) != null && PlayerActivity.getDataSource(page).getUri() != null);
        Intent fromPage = castButton(page);
        assertEquals(PlayerActivity.getDataSource(page).getUri().toString().replace("127.0.0.1", LocalCastHttpServer.localIpv4Address()),
                fromPage.getStringExtra("dlna_url"));
        assertEquals(fromPage.getStringExtra("dlna_url"), castOn(fromPage));

        byte[] video;
        try (InputStream in = new URL(ApiServer.shared().base() + "media/1-0.mp4").openStream()) {
            video = in.readAllBytes();
        }
        File file = folder.newFile("第1集.mp4");
        Files.write(file.toPath(), video);
        download = new Download();
        download.savePath = folder.getRoot().getAbsolutePath();
        download.fileName = file.getName();
        download.downStatus = 5;
        BoxStoreHolder.getBoxStore().boxFor(Download.class).put(download);
        ARouter.getInstance().build("/down/player").withLong("downloadID", download.id).navigation();
        Intent offline = castButton(AppRun.next(DownPlayerActivity.class));
        assertEquals("第1集.mp4", offline.getStringExtra("dlna_title"));
        // a file path, which LocalCastHttpServer serves (the player's, or the cast page's when its ports are taken)
        try (InputStream in = new URL(castOn(offline)).openStream()) {
            assertArrayEquals(video, in.readAllBytes());
        }

        String sniffed = ApiServer.shared().base() + "media/2-0.mp4";
        ARouter.getInstance().build("/xiutan/player").withString("url", sniffed).withString("title", "正在播放").navigation();
        Intent xiutan = castButton(AppRun.next(XiutanPlayerActivity.class));
        assertEquals("正在播放", xiutan.getStringExtra("dlna_title"));
        assertEquals(sniffed.replace("127.0.0.1", LocalCastHttpServer.localIpv4Address()), xiutan.getStringExtra("dlna_url"));
    }
}
