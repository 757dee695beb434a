package com.galveto.jian;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.galveto.jian.app.App;
import com.galveto.jian.base.Download;
import com.galveto.jian.base.FileBlock;
import com.galveto.jian.down.service.DownService;
import com.galveto.jian.utils.BoxStoreHolder;
import com.galveto.jian.view.activity.PlayerActivity;
import com.galveto.jian.view.dialog.DownPlayersDialog;
import com.galveto.jian.view.dialog.FileDialog;
import com.galveto.jian.view.dialog.SourceSwitchDialog;
import com.galveto.jian.view.dialog.TorrentDialog;

import java.io.File;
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
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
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
 * Downloads: from the app's start, DownService started by MainActivity; on the video page the episodes
 * of each source are picked (DownPlayersDialog, Jww.Vod.DownPlayer) and downloaded into the chosen folder, the
 * mp4 over HTTP and the HLS stream with its AES key (the chooser hints when none is picked); the download screens
 * list them under the video's name and the offline player
 * opens one. From the download manager: a running download pauses and resumes, or is deleted with its file and
 * blocks; a .torrent link lists its files; a link the add-download entry can't take is refused, an xg:// one fails
 * without the P2P engine; FileDialog's folder takes the next download; finished videos are searched and deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {

    private String savedPath;
    private File folder;
    private ServiceController<DownService> service;
    private ActivityController<DownActivity> downs;

    @After
    public void restore() {
        App.userSettings.savePath = savedPath;
        // as stored: FileDialog stores the folder it chose
        BoxStoreHolder.getBoxStore().boxFor(com.galveto.jian.base.UserSettings.class).put(App.userSettings);
        // the service and the screens leave the bus, so the next test's ones alone take its events
        downs.destroy();
        service.destroy();
    }

    /**
     * The app started on Wi-Fi, DownService as MainActivity starts it, downloads saved to a new folder, and the
     * download manager (/down/videos) open: its running-downloads tab.
     */
    private DownFragment openDownloads() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Application.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        AppRun.startMain();
        shadowOf(Looper.getMainLooper()).idleFor(4, TimeUnit.SECONDS);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DownService.class.getName(), started.getComponent().getClassName());
        service = Robolectric.buildService(DownService.class, started).create().startCommand(0, 1);

        folder = Files.createTempDirectory("down").toFile();
        savedPath = App.userSettings.savePath;
        App.userSettings.savePath = folder.getAbsolutePath();

        ARouter.getInstance().build("/down/videos").navigation();
        downs = Robolectric.buildActivity(DownActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        DownFragment running = find(downs.get().getSupportFragmentManager(), DownFragment.class);
        assertNotNull(running);
        return running;
    }

    /** The toolbar's add entry (选择) pressed. */
    private void pressAdd() {
        shadowOf(Looper.getMainLooper()).idle();
        androidx.appcompat.widget.Toolbar toolbar = downs.get().findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_select, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The link typed into the add entry's dialog and confirmed. */
    private void addLink(String url) {
        pressAdd();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.ed_content)).setText(url);
        dialog.findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Finished downloads of this test's folder. */
    private List<Download> completed() {
        return BoxStoreHolder.getBoxStore().boxFor(Download.class).getAll().stream()
                .filter(d -> d.downStatus == 5 && d.savePath.startsWith(folder.getAbsolutePath())).collect(Collectors.toList());
    }

    /** The row of the list under the fragment's view with this id, laid out. */
    private static View rowView(View root, int listId, int row) {
        RecyclerView list = root.findViewById(listId);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(row).itemView;
    }

    /** That row clicked. */
    private static void clickRow(View root, int listId, int row) {
        rowView(root, listId, row).performClick();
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
        openDownloads();
        ApiServer server = ApiServer.shared();
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/player/video").withLong("video_id", 1L).withString("vod_name", "星河远航").navigation();
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, shadowOf(app).getNextStartedActivity()).setup().visible().get();
        for (int source = 0; source < 2; source++) {
            idleUntil(() -> player.findViewById(R.id.sensor_test) != null);
            player.findViewById(R.id.sensor_test).performClick();
            idleUntil(() -> find(player.getSupportFragmentManager(), SourceSwitchDialog.class) != null);
            clickRow(find(player.getSupportFragmentManager(), SourceSwitchDialog.class).getView(), R.id.source_recycler, source);
            idleUntil(() -> player.getSupportFragmentManager().findFragmentByTag("downPlayers") != null);
            DownPlayersDialog episodes = (DownPlayersDialog) player.getSupportFragmentManager().findFragmentByTag("downPlayers");
            if (source == 0) { // nothing chosen yet: the chooser shows its hint
                episodes.getView().findViewById(R.id.down_button).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(View.VISIBLE, episodes.getView().findViewById(R.id.empty_hint_view).getVisibility());
            }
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
        // the record keeps the playlist it came from
        assertTrue(hls.url.startsWith(server.base()));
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
        DownCompleteAllFragment done = find(downs.get().getSupportFragmentManager(), DownCompleteAllFragment.class);
        // both sources' episodes are listed, and found, under the video's name
        ((EditText) done.getView().findViewById(R.id.downloadSearchEdit)).setText("星河远航");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((RecyclerView) done.getView().findViewById(R.id.dataRecyclerView)).getAdapter().getItemCount());
        assertNotNull(AppRun.findText(rowView(done.getView(), R.id.dataRecyclerView, 0), "星河远航"));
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

    @Test
    public void runningDownloadPausesFromTheListAndResumesToTheSameBytes() throws Exception {
        DownFragment running = openDownloads();
        String url = ApiServer.shared().base() + "media/large.mp4";
        int row = DownService.downloads.size();
        addLink(url);
        idleUntil(() -> DownService.downloads.size() > row && DownService.downloads.get(row).downLenth > 0);
        Download download = DownService.downloads.get(row);
        assertEquals(3, download.downStatus);
        clickRow(running.getView(), R.id.data_rv, row);
        idleUntil(() -> download.downStatus == 4);
        // the blocks stop where they were: what they hold no longer grows, short of the whole file
        Thread.sleep(1500);
        long held = stored(download);
        Thread.sleep(1000);
        assertEquals(held, stored(download));
        assertTrue(held > 0 && held < download.fileLenth);

        clickRow(running.getView(), R.id.data_rv, row);
        idleUntil(() -> download.downStatus == 5);
        assertEquals(5, download.downStatus);
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(new File(folder, download.fileName).toPath()));
        }
    }

    /** The bytes the download's stored blocks hold. */
    private static long stored(Download download) {
        return BoxStoreHolder.getBoxStore().boxFor(FileBlock.class).getAll().stream()
                .filter(b -> download.fileName.equals(b.fileName) && download.savePath.equals(b.savePath))
                .mapToLong(b -> b.downLenth).sum();
    }

    @Test
    public void torrentLinkListsItsMediaFilesInTorrentDialog() throws Exception {
        DownFragment running = openDownloads();
        addLink(ApiServer.shared().base() + "torrent/two.torrent");
        idleUntil(() -> find(running.getChildFragmentManager(), TorrentDialog.class) != null);
        TorrentDialog dialog = find(running.getChildFragmentManager(), TorrentDialog.class);
        assertNotNull(dialog);
        View sheet = dialog.getDialog().getWindow().getDecorView();
        assertNotNull(AppRun.findText(sheet, "ep01.mp4"));
        assertNotNull(AppRun.findText(sheet, "ep02.mp4"));
        assertEquals(2, ((RecyclerView) sheet.findViewById(R.id.torrent_recycler_view)).getAdapter().getItemCount());
        // the chosen file becomes a download of its own
        AppRun.row(AppRun.findText(sheet, "ep02.mp4")).performClick();
        sheet.findViewById(R.id.btn_down).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(DownService.downloads.stream().anyMatch(d -> "ep02.mp4".equals(d.fileName)));
        assertTrue(DownService.downloads.stream().noneMatch(d -> "ep01.mp4".equals(d.fileName)));
    }

    @Test
    public void runningDownloadDeletedBySelectionLeavesNoFileAndNoBlocks() throws Exception {
        DownFragment running = openDownloads();
        int row = DownService.downloads.size();
        // a stalling server: the running block is still reading after its download's rows were removed
        addLink(ApiServer.shared().base() + "media/slow/large.mp4");
        idleUntil(() -> DownService.downloads.size() > row && DownService.downloads.get(row).downLenth > 0);
        Download download = DownService.downloads.get(row);
        rowView(running.getView(), R.id.data_rv, row).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        androidx.appcompat.widget.Toolbar toolbar = downs.get().findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_delete, 0));
        // the blocks still queued behind the running one must not start and write the file again, and the running
        // one, stopping, stores no block that a later download of the same name would take up
        Thread.sleep(3500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(DownService.downloads.contains(download));
        assertFalse(new File(folder, download.fileName).exists());
        assertTrue(BoxStoreHolder.getBoxStore().boxFor(FileBlock.class).getAll().stream()
                .noneMatch(b -> download.fileName.equals(b.fileName) && download.savePath.equals(b.savePath)));
    }

    @Test
    public void addDownloadRefusesBadLinksAndTakesAnXgLinkAsXigua() throws Exception {
        openDownloads();
        // re-created, as on rotation: the restored download screen is not added again
        downs.recreate();
        assertEquals(1, downs.get().getSupportFragmentManager().getFragments().size());
        View screen = downs.get().getWindow().getDecorView();
        int before = DownService.downloads.size();
        addLink("");
        assertNotNull(AppRun.findText(screen, "链接不能为空"));
        addLink("abc://x/y.mp4");
        assertNotNull(AppRun.findText(screen, "无法下载该链接"));
        com.galveto.jian.base.User user = App.currentUser;
        Dialog last = ShadowDialog.getLatestDialog();
        App.currentUser = null;
        try {
            pressAdd();
            assertNotNull(AppRun.findText(screen, "请先登录"));
            assertSame(last, ShadowDialog.getLatestDialog());
        } finally {
            App.currentUser = user;
        }
        assertEquals(before, DownService.downloads.size());
        // an xg:// link is taken as a Xigua download, which fails as unsupported where the P2P engine is absent
        addLink("xg://" + new URL(ApiServer.shared().base()).getAuthority() + "/media/1-0.mp4");
        idleUntil(() -> DownService.downloads.size() > before && DownService.downloads.get(before).downStatus == 6);
        Download xg = DownService.downloads.get(before);
        assertEquals(3, xg.downType);
        assertEquals("当前设备暂不支持该片源，请切换其他线路", xg.error.getMessage());
        // a % that starts no escape is kept as it is: the link is tried, and the answer closes the progress
        addLink(ApiServer.shared().base() + "media/1-0.mp4?t=50%");
        Dialog progress = ShadowDialog.getLatestDialog();
        idleUntil(() -> !progress.isShowing());
        assertFalse(progress.isShowing());
    }

    /** From the add entry's path label: the path dialog, FileDialog, a folder opened and saved; the next link goes there. */
    @Test
    public void folderChosenInFileDialogTakesTheNextDownload() throws Exception {
        DownFragment running = openDownloads();
        File chosen = new File(android.os.Environment.getExternalStorageDirectory(), "chosen" + System.nanoTime());
        assertTrue(chosen.mkdirs());
        // the device's primary storage volume (Environment.isExternalStorageManager asks for it)
        org.robolectric.shadows.ShadowEnvironment.addExternalDir(chosen.getParent());
        pressAdd();
        Dialog add = ShadowDialog.getLatestDialog();
        add.findViewById(R.id.tv_path).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_choose).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        FileDialog files = find(running.getChildFragmentManager(), FileDialog.class);
        View sheet = files.getDialog().getWindow().getDecorView();
        rowView(sheet, R.id.file_recycler_view, 0);
        AppRun.row(AppRun.findText(sheet, chosen.getName())).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        sheet.findViewById(R.id.save_here_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(chosen.getAbsolutePath(), App.userSettings.savePath);
        assertEquals(chosen.getAbsolutePath(), ((android.widget.TextView) add.findViewById(R.id.tv_path)).getText().toString());
        ((EditText) add.findViewById(R.id.ed_content)).setText(ApiServer.shared().base() + "media/1-0.mp4");
        add.findViewById(R.id.btn_ok).performClick();
        idleUntil(() -> BoxStoreHolder.getBoxStore().boxFor(Download.class).getAll().stream()
                .anyMatch(d -> d.downStatus == 5 && chosen.getAbsolutePath().equals(d.savePath)));
        try (InputStream in = new URL(ApiServer.shared().base() + "media/1-0.mp4").openStream()) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(new File(chosen, "1-0.mp4").toPath()));
        }
    }

    /** The finished-downloads tab: a name typed narrows the videos; one deleted by selection goes with its rows and files. */
    @Test
    public void completeListSearchesByNameAndDeletesAVideoWithItsFiles() throws Exception {
        openDownloads();
        String base = ApiServer.shared().base();
        // two finished videos, as DownPlayersDialog hands episodes to DownService
        bus.EventBus.getInstance().post(new download.HttpDownloadTask(base + "media/1-0.mp4", null, folder.getAbsolutePath(), null, null, 9001L, "第1集", "雪山来信"), "onCreate");
        bus.EventBus.getInstance().post(new download.HttpDownloadTask(base + "media/2-0.mp4", null, folder.getAbsolutePath(), null, null, 9002L, "第1集", "雪原往事"), "onCreate");
        idleUntil(() -> completed().size() == 2);
        DownCompleteAllFragment done = find(downs.get().getSupportFragmentManager(), DownCompleteAllFragment.class);
        RecyclerView list = done.getView().findViewById(R.id.dataRecyclerView);
        int all = list.getAdapter().getItemCount();
        ((EditText) done.getView().findViewById(R.id.downloadSearchEdit)).setText("雪山");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertNotNull(AppRun.findText(rowView(done.getView(), R.id.dataRecyclerView, 0), "雪山来信"));

        Download gone = completed().stream().filter(d -> d.vod_id == 9001L).findFirst().get();
        Download kept = completed().stream().filter(d -> d.vod_id == 9002L).findFirst().get();
        rowView(done.getView(), R.id.dataRecyclerView, 0).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        androidx.appcompat.widget.Toolbar toolbar = downs.get().findViewById(R.id.toolbar);
        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_delete, 0));
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(List.of(kept.id), completed().stream().map(d -> d.id).collect(Collectors.toList()));
        assertEquals(null, BoxStoreHolder.getBoxStore().boxFor(Download.class).get(gone.id));
        assertFalse(new File(folder, gone.fileName).exists());
        assertTrue(new File(folder, kept.fileName).exists());
        done.getView().findViewById(R.id.downloadSearchClear).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(all - 1, list.getAdapter().getItemCount());
    }
}
