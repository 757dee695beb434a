package com.galveto.jian.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.galveto.jian.AppRun;
import com.galveto.jian.R;
import com.galveto.jian.app.App;
import com.galveto.jian.base.Forum;
import com.galveto.jian.base.UserSettings;
import com.galveto.jian.db.AppDatabase;
import com.galveto.jian.db.info.LikeInfo;
import com.galveto.jian.db.info.PlayRecordInfo;
import com.galveto.jian.utils.BoxStoreHolder;
import com.galveto.jian.view.activity.AppMessageDetailActivity;
import com.galveto.jian.view.activity.CommentNoticeActivity;
import com.galveto.jian.view.activity.FeedbackActivity;
import com.galveto.jian.view.activity.HelpActivity;
import com.galveto.jian.view.activity.LikeRecordsActivity;
import com.galveto.jian.view.activity.MainActivity;
import com.galveto.jian.view.activity.PlayerActivity;
import com.galveto.jian.view.activity.PlayerRecordsActivity;
import com.galveto.jian.view.activity.ShareActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.kk.taurus.playerbase.assist.RelationAssist;

import dialog.RecordUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import server.ApiServer;

/** The user tab: the logged-in user, the profile, the settings and the pages the tab opens. */
@RunWith(RobolectricTestRunner.class)
public class UserTabTest {

    /** Starts the app (AppRun) and opens the user tab. */
    static MainActivity openUserTab() throws Exception {
        MainActivity main = AppRun.startMain();
        ViewGroup nav = main.findViewById(2131297947);
        nav.getChildAt(4).performClick();
        idle(2000);
        return main;
    }

    static void idle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
    }

    /**
     * Clicks a view of the screen, past the page's click debounce: ButterKnife's flag is static and a looper reset
     * between tests drops its posted re-enable.
     */
    static void click(Activity activity, int id) throws Exception {
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        idle(1000);
        activity.findViewById(id).performClick();
        idle(1000);
    }

    /** The activity the app started last, created and shown. */
    static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle(2000);
        return activity;
    }

    static List<TextView> texts(View view, List<TextView> out) {
        if (view instanceof TextView) out.add((TextView) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
        return out;
    }

    static TextView withText(View root, String text) {
        for (TextView view : texts(root, new ArrayList<>())) {
            if (text.contentEquals(view.getText())) return view;
        }
        throw new AssertionError("no view shows " + text);
    }

    @Test
    public void userTabShowsTheUserSavesTheProfileOnTheServerAndKeepsASetting() throws Exception {
        MainActivity main = openUserTab();
        TextView userName = main.findViewById(2131298924);
        assertEquals(App.currentUser.getUser_display_name(), userName.getText().toString());

        click(main, 2131298924);
        View root = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && texts(dialog.getWindow().getDecorView(), new ArrayList<>()).stream()
                    .anyMatch(v -> "保存".contentEquals(v.getText()))) root = dialog.getWindow().getDecorView();
        }
        EditText name = (EditText) texts(root, new ArrayList<>()).stream().filter(v -> v instanceof EditText).findFirst().get();
        name.setText("新昵称");
        withText(root, "保存").performClick();
        idle(2000);
        assertEquals("新昵称", App.currentUser.getUser_display_name());
        assertEquals("新昵称", userName.getText().toString());

        boolean down = App.userSettings.isMobileNetworkDown;
        click(main, 2131297087);
        assertEquals(!down, BoxStoreHolder.getBoxStore().boxFor(UserSettings.class).query().build().findFirst().isMobileNetworkDown);
    }

    @Test
    public void pagesOfTheTabShowTheStoreAndTheServerAndPostFeedback() throws Exception {
        ApiServer server = ApiServer.shared();
        MainActivity main = openUserTab();
        PlayRecordInfo played = new PlayRecordInfo();
        played.record_name = "星河远航";
        played.record_vod_id = 1;
        played.record_type = "vod";
        played.record_time = "1";
        AppDatabase.getInstance(App.instance).playRecordDao().insert(played);
        LikeInfo liked = new LikeInfo();
        liked.record_name = "雨夜追踪";
        liked.record_vod_id = 2;
        liked.record_type = "vod";
        liked.record_time = "1";
        AppDatabase.getInstance(App.instance).likeDao().insert(liked);

        click(main, 2131298058);
        withText(next(main, PlayerRecordsActivity.class).getWindow().getDecorView(), "星河远航");
        click(main, 2131298057);
        withText(next(main, LikeRecordsActivity.class).getWindow().getDecorView(), "雨夜追踪");

        click(main, 2131297108);
        withText(next(main, HelpActivity.class).getWindow().getDecorView(), "视频无法播放？");

        click(main, 2131296937);
        FeedbackActivity feedback = next(main, FeedbackActivity.class);
        int reports = server.backend().reports.size();
        click(feedback, R.id.feedback_submit);
        assertEquals(reports, server.backend().reports.size());
        ((EditText) feedback.findViewById(R.id.feedback_content)).setText("播放页卡顿");
        click(feedback, R.id.feedback_submit);
        assertEquals("播放页卡顿", server.backend().reports.get(reports).getString("content"));

        click(main, 2131298551);
        ImageView qr = next(main, ShareActivity.class).findViewById(R.id.qrCodeImgView);
        assertTrue(AppRun.idleUntil(() -> qr.getDrawable() != null));
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        // read as the plain, upright code it is: without that hint about one share URL (port) in 150 is not found
        assertEquals(App.appUpdate.getShare_url(), new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))),
                java.util.Map.of(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText());

        click(main, 2131296592);
        CommentNoticeActivity notices = next(main, CommentNoticeActivity.class);
        click(notices, R.id.comment_notice_tab_notice);
        int unread = com.galveto.jian.utils.BoxStoreHolder.countUnreadNotices(notices);
        assertTrue(unread > 0);
        View row = withText(notices.getWindow().getDecorView(), "服务公告");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.performClick();
        withText(next(notices, AppMessageDetailActivity.class).getWindow().getDecorView(), "服务公告");
        assertEquals(unread - 1, com.galveto.jian.utils.BoxStoreHolder.countUnreadNotices(notices));
    }

    @Test
    public void aBackupMadeOnTheSettingsPageAndImportedThereRestoresADeletedFavourite() throws Exception {
        MainActivity main = openUserTab();
        File store = AppRun.storeDirectory();
        // the database an earlier test opened lives in that test's folder: the backup copies this test's one
        AppDatabase.resetInstance();
        RecordUtils.saveLike(7L, "月光机器人", "", "1");
        click(main, 2131298539);
        click(main, 2131296502);
        ShadowDialog.getLatestDialog().findViewById(2131296501).performClick();
        View content = main.findViewById(android.R.id.content);
        assertTrue(AppRun.idleUntil(() -> AppRun.findText(content, "已备份到 Download/JWWBackup") != null));
        File backup = Arrays.stream(new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_DOWNLOADS), "JWWBackup").listFiles()).max(Comparator.comparing(File::getName)).get();
        RecordUtils.removeLikesOfType("7", "me");
        assertFalse(RecordUtils.hasLikeOfType(7L, "me"));

        click(main, 2131296502);
        ShadowDialog.getLatestDialog().findViewById(2131297069).performClick();
        // the import closes the store whose Box the cookie jars keep until the restart, so no call may be made then:
        // the update checks of this test's MainActivity and the earlier ones are made and answered before it, and
        // while it runs only the tasks already due run (the clock stands)
        AppRun.awaitUpdateChecks();
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(FileProvider.getUriForFile(main, "com.galveto.jian.fileprovider", backup)));
        MenuUserFragment tab = (MenuUserFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MenuUserFragment).findFirst().get();
        // read before the restart the app posts a second after the import
        assertTrue(AppRun.runDueUntil(() -> !MenuUserFragment.isImportRunning(tab)));
        assertTrue(RecordUtils.hasLikeOfType(7L, "me"));
        AppRun.reopenStore(store);
    }

    @Test
    public void historyListsPlayedVideosDeletesTheSelectedOnesOfBothKindsAndClears() throws Exception {
        MainActivity main = openUserTab();
        RecordUtils.saveRecord(5L, "海港来信", "", "me", "第1集");
        RecordUtils.saveRecord(6L, "纸飞机少年", "", "me", "第2集");
        RecordUtils.saveRecord(8L, "逆袭第一天", "", "short", "第1集");
        click(main, 2131298058);
        PlayerRecordsActivity history = next(main, PlayerRecordsActivity.class);
        View page = history.getWindow().getDecorView();
        withText(page, "海港来信");
        AppRun.row(withText(page, "纸飞机少年")).performLongClick();
        AppRun.row(withText(page, "逆袭第一天")).performClick();
        manage(history, R.id.action_records, "删除所选");
        assertNull(AppRun.findText(page, "纸飞机少年"));
        assertNull(AppRun.findText(page, "逆袭第一天"));
        withText(page, "海港来信");
        assertTrue(AppDatabase.getInstance(App.instance).playRecordDao().getByIdAndType(6L, "me").isEmpty());
        assertTrue(AppDatabase.getInstance(App.instance).playRecordDao().getByIdAndType(8L, "short").isEmpty());

        manage(history, R.id.action_records, "清空全部");
        assertTrue(AppDatabase.getInstance(App.instance).playRecordDao().getAll().isEmpty());
        assertNull(AppRun.findText(page, "海港来信"));
    }

    @Test
    public void favouritesShowTheServersPostersOpenThePlayerDeleteTheSelectedOneAndClear() throws Exception {
        MainActivity main = openUserTab();
        RecordUtils.saveLike(5L, "海港来信", "", "1");
        RecordUtils.saveLike(6L, "纸飞机少年", "", "2");
        click(main, 2131298057);
        LikeRecordsActivity likes = next(main, LikeRecordsActivity.class);
        View page = likes.getWindow().getDecorView();
        assertTrue(AppDatabase.getInstance(App.instance).likeDao().getById(5L).get(0).record_poster.endsWith("/poster/5.png"));

        AppRun.row(withText(page, "海港来信")).performClick();
        assertEquals(5L, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getLongExtra("video_id", 0));
        AppRun.row(withText(page, "纸飞机少年")).performLongClick();
        manage(likes, R.id.itemMore, "删除所选");
        assertNull(AppRun.findText(page, "纸飞机少年"));
        assertFalse(RecordUtils.hasLikeOfType(6L, "me"));
        assertTrue(RecordUtils.hasLikeOfType(5L, "me"));

        manage(likes, R.id.itemMore, "清空全部");
        assertTrue(AppDatabase.getInstance(App.instance).likeDao().getAll().isEmpty());
        assertNull(AppRun.findText(page, "海港来信"));
    }

    @Test
    public void aHistoryRecordOpensThePlayerAtTheEpisodePlayedLast() throws Exception {
        MainActivity main = openUserTab();
        ARouter.getInstance().build("/player/video").withLong("video_id", 5L).withString("vod_name", "海港来信").navigation();
        PlayerActivity player = AppRun.next(PlayerActivity.class);
        assertTrue(AppRun.idleUntil(PlayerActivity.getAssist(player)::isPlaying));
        AppRun.row(withText(player.getWindow().getDecorView(), "第03集")).performClick();
        assertTrue(AppRun.idleUntil(() -> String.valueOf(PlayerActivity.getDataSource(player).getUri()).endsWith("/hls/5-2.m3u8")));
        player.finish();

        click(main, 2131298058);
        AppRun.row(withText(next(main, PlayerRecordsActivity.class).getWindow().getDecorView(), "海港来信")).performClick();
        PlayerActivity again = AppRun.next(PlayerActivity.class);
        assertTrue(AppRun.idleUntil(PlayerActivity.getAssist(again)::isPlaying));
        assertTrue(String.valueOf(PlayerActivity.getDataSource(again).getUri()).endsWith("/hls/5-2.m3u8"));
    }

    @Test
    public void pullToRefreshShowsTheNewLevelAndAnOfficialAnswerToFeedbackIsListedAndRead() throws Exception {
        ApiServer server = ApiServer.shared();
        MainActivity main = openUserTab();
        Map<String, com.alibaba.fastjson.JSONObject> users = ReflectionHelpers.getField(server.backend(), "users");
        users.values().forEach(user -> user.put("user_score", 1500));
        ((com.scwang.smart.refresh.layout.SmartRefreshLayout) main.findViewById(2131298925)).autoRefresh();
        idle(2000);
        assertEquals("Lv.11", ((TextView) main.findViewById(2131298923)).getText().toString());

        click(main, 2131296937);
        FeedbackActivity feedback = next(main, FeedbackActivity.class);
        int reports = server.backend().reports.size();
        ((EditText) feedback.findViewById(R.id.feedback_content)).setText("缓存满了");
        feedback.findViewById(R.id.feedback_submit).performClick();
        // a second tap while the first is sent sends nothing
        ReflectionHelpers.setStaticField(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        feedback.findViewById(R.id.feedback_submit).performClick();
        idle(2000);
        assertEquals(reports + 1, server.backend().reports.size());
        io.objectbox.Box<Forum> posts = BoxStoreHolder.getBoxStore().boxFor(Forum.class);
        Forum post = posts.getAll().stream().filter(f -> "缓存满了".equals(f.getForum_content())).findFirst().get();
        server.backend().reply(post.getForum_id(), "已清理，请重试");

        click(main, 2131296592);
        CommentNoticeActivity messages = next(main, CommentNoticeActivity.class);
        assertEquals(View.VISIBLE, messages.findViewById(R.id.comment_notice_reply_dot).getVisibility());
        click(messages, R.id.comment_notice_tab_reply);
        AppRun.row(withText(messages.getWindow().getDecorView(), "已清理，请重试")).performClick();
        assertEquals("已清理，请重试", shadowOf(messages).getNextStartedActivity().getStringExtra("content_html"));
        assertEquals(View.GONE, messages.findViewById(R.id.comment_notice_reply_dot).getVisibility());
        posts.remove(post);
    }

    /** Runs an action of a record page's "管理" menu (its toolbar item) and confirms it. */
    static void manage(Activity page, int menu, String action) throws Exception {
        page.findViewById(menu).performClick();
        idle(300);
        withText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), action).performClick();
        idle(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        idle(300);
    }

    @Test
    public void aLongPressSpeedPickedInItsSettingsDialogIsWhatThePlayerPlaysOnALongPress() throws Exception {
        MainActivity main = openUserTab();
        click(main, 2131298539);
        main.findViewById(2131298689).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        View choices = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        withText(choices, "长按倍速");
        View choice = withText(choices, "1.25");
        while (!choice.hasOnClickListeners()) choice = (View) choice.getParent();
        choice.performClick();
        assertEquals(0, BoxStoreHolder.getBoxStore().boxFor(UserSettings.class).query().build().findFirst().speed);

        ARouter.getInstance().build("/player/video").withLong("video_id", 4L).withString("vod_name", "长街旧事").navigation();
        PlayerActivity player = AppRun.next(PlayerActivity.class);
        RelationAssist assist = PlayerActivity.getAssist(player);
        assertTrue(AppRun.idleUntil(assist::isPlaying));
        ViewGroup picture = (ViewGroup) ((ViewGroup) player.findViewById(R.id.videoView)).getChildAt(0);
        long down = SystemClock.uptimeMillis();
        picture.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 100, 0));
        assertTrue(AppRun.idleUntil(() -> AppRun.findText(player.getWindow().getDecorView(), "1.25x 快进中") != null));
        int from = assist.getCurrentPosition();
        idle(1000);
        assertEquals(1250, assist.getCurrentPosition() - from, 300);
    }

    @After
    public void keepTheLongPressSpeedAndForgetThisTestsFolders() {
        App.userSettings.speed = 3;
        BoxStoreHolder.getBoxStore().boxFor(UserSettings.class).put(App.userSettings);
        // FileProvider keeps the first caller's folders, and each test has its own
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }
}
