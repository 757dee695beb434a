package com.galveto.jian.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.galveto.jian.R;
import com.galveto.jian.app.App;
import com.galveto.jian.db.AppDatabase;
import com.galveto.jian.db.info.LikeInfo;
import com.galveto.jian.db.info.PlayRecordInfo;
import com.galveto.jian.view.activity.AppMessageDetailActivity;
import com.galveto.jian.view.activity.CommentNoticeActivity;
import com.galveto.jian.view.activity.FeedbackActivity;
import com.galveto.jian.view.activity.HelpActivity;
import com.galveto.jian.view.activity.LikeRecordsActivity;
import com.galveto.jian.view.activity.PlayerRecordsActivity;
import com.galveto.jian.view.activity.ShareActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.galveto.jian.base.UserSettings;
import com.galveto.jian.utils.BoxStoreHolder;
import com.galveto.jian.view.activity.MainActivity;
import com.galveto.jian.view.activity.SplashActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.ApiServer;

/** The user tab (job 9): the logged-in user, the profile, the settings and the pages the tab opens. */
@RunWith(RobolectricTestRunner.class)
public class UserTabTest {

    /** Starts the app from its launcher as StartTest does and opens the user tab. */
    static MainActivity openUserTab() throws Exception {
        ApiServer.shared();
        Context context = RuntimeEnvironment.getApplication();
        // ARouter keeps the first test's Application (its init runs once per class loader): routes start from this one
        java.lang.reflect.Field routerContext = Class.forName("com.alibaba.android.arouter.launcher._ARouter")
                .getDeclaredField("mContext");
        routerContext.setAccessible(true);
        routerContext.set(null, context);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup().get();
        for (int i = 0; i < 300 && (App.appHost == null || App.currentUser == null); i++) {
            idle(100);
        }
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
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        assertEquals(App.appUpdate.getShare_url(), new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText());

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
}
