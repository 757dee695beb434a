package com.galveto.jian;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galveto.jian.app.App;
import com.galveto.jian.base.Download;
import com.galveto.jian.down.service.DownService;
import com.galveto.jian.utils.BoxStoreHolder;
import com.galveto.jian.view.activity.MainActivity;
import com.galveto.jian.view.activity.PlayerActivity;
import com.galveto.jian.view.activity.SplashActivity;
import com.galveto.jian.view.dialog.DownPlayersDialog;
import com.galveto.jian.view.dialog.SourceSwitchDialog;

import java.io.File;
import java.lang.reflect.Field;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galveto.jian.view.activity.DownActivity;
import com.galveto.jian.view.activity.DownDetailActivity;
import com.galveto.jian.view.activity.DownPlayerActivity;
import com.galveto.jian.view.fragment.DownCompleteAllFragment;
import com.galveto.jian.view.fragment.DownDetailFragment;
import com.galveto.jian.view.fragment.DownFragment;

import server.ApiServer;

/**
 * Downloads (job 6): from the app's start, DownService started by MainActivity; on the video page the episodes
 * of each source are picked (DownPlayersDialog, Jww.Vod.DownPlayer) and downloaded into the chosen folder, the
 * mp4 over HTTP and the HLS stream with its AES key; the download screens list them and the offline player
 * opens one.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    private String savedPath;
    private Object routerContext;

    /** ARouter keeps the Application of the run's first test: its routes start activities on this test's one. */
    private static Field routerContext() throws Exception {
        Field field = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        field.setAccessible(true);
        return field;
    }

    @Before
    public void routeHere() throws Exception {
        routerContext = routerContext().get(null);
        routerContext().set(null, RuntimeEnvironment.getApplication());
    }

    @After
    public void restore() throws Exception {
        App.userSettings.savePath = savedPath;
        routerContext().set(null, routerContext);
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static List<Download> completed() {
        return BoxStoreHolder.getBoxStore().boxFor(Download.class).getAll().stream()
                .filter(d -> d.downStatus == 5).collect(java.util.stream.Collectors.toList());
    }

    /** The first row of the list under the fragment's view with this id, laid out and clicked. */
    private static void clickRow(View root, int listId, int row) {
        RecyclerView list = root.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        list.findViewHolderForAdapterPosition(row).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Fragment> T find(androidx.fragment.app.FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T child = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (child != null) {
                return child;
            }
        }
        return null;
    }

    @Test
    public void pickedEpisodesDownloadOverHttpAndHlsAndPlayOffline() throws Exception {
        ApiServer server = ApiServer.shared();
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup();
        idleUntil(() -> App.appHost != null && App.currentUser != null);
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DownService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(DownService.class, started).create().startCommand(0, 1);

        File folder = Files.createTempDirectory("down").toFile();
        savedPath = App.userSettings.savePath;
        App.userSettings.savePath = folder.getAbsolutePath();

        ARouter.getInstance().build("/down/videos").navigation();
        DownActivity downs = Robolectric.buildActivity(DownActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        DownFragment running = find(downs.getSupportFragmentManager(), DownFragment.class);
        assertNotNull(running);

        ARouter.getInstance().build("/player/video").withLong("video_id", 1L).withString("vod_name", "星河远航").navigation();
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, shadowOf(app).getNextStartedActivity()).setup().visible().get();
        for (int source = 0; source < 2; source++) {
            idleUntil(() -> player.findViewById(R.id.sensor_test) != null);
            player.findViewById(R.id.sensor_test).performClick();
            idleUntil(() -> find(player.getSupportFragmentManager(), SourceSwitchDialog.class) != null);
            clickRow(find(player.getSupportFragmentManager(), SourceSwitchDialog.class).getView(), R.id.source_recycler, source);
            idleUntil(() -> player.getSupportFragmentManager().findFragmentByTag("downPlayers") != null);
            DownPlayersDialog episodes = (DownPlayersDialog) player.getSupportFragmentManager().findFragmentByTag("downPlayers");
            episodes.getView().findViewById(R.id.select_all_button).performClick();
            episodes.getView().findViewById(R.id.down_button).performClick();
            int done = source + 1;
            idleUntil(() -> completed().size() == done);
            assertEquals(done, completed().size());
        }
        Download mp4 = completed().stream().filter(d -> d.downType == 2).findFirst().get();
        try (InputStream in = new URL(server.base() + "media/1-0.mp4").openStream()) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(new File(folder, mp4.fileName).toPath()));
        }
        Download hls = completed().stream().filter(d -> d.downType == 1).findFirst().get();
        String playlist = new String(Files.readAllBytes(new File(folder, hls.fileName).toPath()), StandardCharsets.UTF_8);
        // the saved playlist points at the stored key and segments, which decrypt (IV = sequence) to TS packets
        String[] lines = playlist.split("\n");
        byte[] key = null;
        int sequence = 0;
        for (String line : lines) {
            if (line.startsWith("#EXT-X-KEY")) {
                key = Files.readAllBytes(new File(line.replaceAll(".*URI=\"(.*)\".*", "$1")).toPath());
            } else if (!line.startsWith("#")) {
                byte[] iv = new byte[16];
                iv[15] = (byte) sequence++;
                Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
                aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
                assertEquals(0x47, aes.doFinal(Files.readAllBytes(new File(line).toPath()))[0]);
            }
        }
        assertEquals(3, sequence);

        shadowOf(Looper.getMainLooper()).idle();
        DownCompleteAllFragment done = find(downs.getSupportFragmentManager(), DownCompleteAllFragment.class);
        clickRow(done.getView(), R.id.dataRecyclerView, 0);
        DownDetailActivity detail = Robolectric.buildActivity(DownDetailActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        DownDetailFragment files = find(detail.getSupportFragmentManager(), DownDetailFragment.class);
        assertEquals(2, ((RecyclerView) files.getView().findViewById(R.id.dataRecyclerView)).getAdapter().getItemCount());
        clickRow(files.getView(), R.id.dataRecyclerView, 0);
        DownPlayerActivity offline = Robolectric.buildActivity(DownPlayerActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(offline.isPictureInPicturePlaybackReady());
    }
}
