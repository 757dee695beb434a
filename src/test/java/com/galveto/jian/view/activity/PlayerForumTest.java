package com.galveto.jian.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.galveto.jian.AppRun;
import com.galveto.jian.R;
import com.galveto.jian.base.DanmakuItem;
import com.galveto.jian.utils.DanmakuOverlay;
import com.galveto.jian.view.dialog.CommentReplysDialog;
import com.kk.taurus.playerbase.assist.RelationAssist;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.IntSupplier;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowChoreographer;

import server.ApiServer;

/**
 * Comments and danmaku on the video page, from the app's start against the backend stand-in: a comment and a reply
 * are posted (Jww.Forum.AddForum) and listed, the reply deleted, an empty comment and a second one in flight refused;
 * a long thread opens in the replies dialog (Jww.Forum.GetCommentReplys), which posts one reply per ten seconds; a
 * danmaku sent from the player (Jww.Danmaku.Send) comes back in the page's next list (Jww.Danmaku.List), and a listed
 * one is shown on the overlay when playback reaches it; a comment's upvote is sent and cancelled (Jww.Forum.UpForum /
 * CancelUpForum); the danmaku settings sheet's choices are applied and kept, and a danmaku shown on the overlay is
 * reported (Jww.Danmaku.Report).
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerForumTest {

    /** The video page as the home tab's route opens it, once its detail is in. */
    private static PlayerActivity open(long vodId) throws Exception {
        ARouter.getInstance().build("/player/video").withLong("video_id", vodId).navigation();
        PlayerActivity player = AppRun.next(PlayerActivity.class);
        AppRun.idleUntil(() -> !PlayerActivity.isActivityLoad(player));
        return player;
    }

    /** Sends a danmaku from the player's input sheet, once the player shows danmaku on. */
    private static void sendDanmaku(PlayerActivity player, String text) throws InterruptedException {
        AppRun.idleUntil(() -> AppRun.findText(player.getWindow().getDecorView(), "弹幕 开") != null);
        player.findViewById(R.id.fullscreen_danmaku_input).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((TextView) sheet.findViewById(R.id.danmakuInput)).setText(text);
        sheet.findViewById(R.id.danmakuSend).performClick();
        AppRun.idleUntil(() -> !sheet.isShowing());
    }

    private static void send(PlayerActivity player, String text) throws InterruptedException {
        player.forumsEditText.setText(text);
        player.forumsSend.performClick();
        awaitPosted(player, text);
    }

    /** Until the text is listed and the post finished (one comment is sent at a time: a send before that is dropped). */
    private static void awaitPosted(PlayerActivity player, String text) throws InterruptedException {
        AppRun.idleUntil(() -> AppRun.findText(player.dataRecyclerView, text) != null
                && !ReflectionHelpers.<Boolean>getField(player, "commentSubmitting"));
    }

    @SuppressWarnings("unchecked")
    private static List<JSONObject> serverForums(long vodId) throws Exception {
        JSONObject p = new JSONObject();
        p.put("forumCid", vodId);
        p.put("forumSid", 1);
        p.put("page", 1);
        p.put("perpage", 20);
        return (List<JSONObject>) ApiServer.shared().backend().call("Jww.Forum.GetForums", p, null);
    }

    @After
    public void restore() {
        RuntimeEnvironment.getApplication().getSharedPreferences("player_danmaku", 0).edit()
                .remove("font").remove("area").remove("density").remove("opacity").commit();
    }

    /** A session of another viewer, logged in at the server. */
    private static String viewerSession() throws Exception {
        JSONObject login = new JSONObject();
        login.put("user_name", "viewer");
        login.put("user_pwd", "viewer");
        return ReflectionHelpers.getField(backendOf().call("Jww.User.Login", login, null), "session");
    }

    /** The reports the server received so far (a copy taken under its lock). */
    private static List<JSONObject> reports() {
        server.Backend backend = backendOf();
        synchronized (backend) {
            return new java.util.ArrayList<>(backend.reports);
        }
    }

    private static server.Backend backendOf() {
        try {
            return ApiServer.shared().backend();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A value read from the server (its checked failures as errors), for idleUntil. */
    private static int server(java.util.concurrent.Callable<Integer> read) {
        try {
            return read.call();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aCommentAndAReplyArePostedAndListedTheReplyDeletedAndAnEmptyCommentRefused() throws Exception {
        AppRun.startMain();
        PlayerActivity player = open(1);
        View page = player.getWindow().getDecorView();
        AppRun.findText(page, "评论").performClick();
        AppRun.idleUntil(() -> !PlayerActivity.isActivityLoad(player));

        player.forumsEditText.setText("  ");
        player.forumsSend.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(AppRun.findText(page, "请输入评论内容"));
        assertEquals(0, serverForums(1).size());

        // one comment at a time: a second send before the first one's answer is dropped
        player.forumsEditText.setText("第一条评论");
        player.forumsSend.performClick();
        player.forumsEditText.setText("被挡下的评论");
        player.forumsSend.performClick();
        awaitPosted(player, "第一条评论");
        assertEquals(1, serverForums(1).size());
        assertEquals("第一条评论", serverForums(1).get(0).getJSONObject("forum").getString("forum_content"));
        AppRun.findText(page, "第一条评论").performClick();
        send(player, "回复一");
        assertEquals(1, serverForums(1).get(0).getJSONObject("forum").getIntValue("forum_reply_count"));

        AppRun.findText(page, "回复一").performLongClick();
        PlayerActivity.getAlertDialog(player).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idleUntil(() -> AppRun.findText(page, "回复一") == null);
        assertNull(AppRun.findText(page, "回复一"));
        assertNotNull(AppRun.findText(page, "第一条评论"));
        assertEquals(0, serverForums(1).get(0).getJSONObject("forum").getIntValue("forum_reply_count"));
    }

    @Test
    public void aDanmakuSentFromThePlayerComesBackInTheNextList() throws Exception {
        AppRun.startMain();
        PlayerActivity player = open(2);
        sendDanmaku(player, "前方高能弹幕");

        PlayerActivity again = open(2);
        AppRun.idleUntil(() -> PlayerActivity.getDanmakuController(again) != null
                && !PlayerActivity.getDanmakuController(again).activeItems.isEmpty());
        assertEquals("前方高能弹幕", PlayerActivity.getDanmakuController(again).activeItems.get(0).getContent());
    }

    @Test
    public void aListedDanmakuIsShownOnTheOverlayWhenPlaybackReachesIt() throws Exception {
        // frames (and the danmaku's scroll) follow the idled clock instead of each vsync moving it on
        ShadowChoreographer.setPaused(true);
        AppRun.startMain();
        // another viewer's danmaku at 3 s of video 6's first episode
        JSONObject danmaku = new JSONObject();
        danmaku.put("vodId", 6);
        danmaku.put("playNid", 1);
        danmaku.put("positionMs", 3000);
        danmaku.put("content", "三秒处的弹幕");
        backendOf().call("Jww.Danmaku.Send", danmaku, viewerSession());

        PlayerActivity player = open(6);
        // made by a task posted to the list, which runs once a frame has attached it
        AppRun.idleUntil(() -> PlayerActivity.getDanmakuController(player) != null);
        DanmakuOverlay overlay = PlayerActivity.getDanmakuController(player);
        RelationAssist assist = PlayerActivity.getAssist(player);
        long[] seenAt = {-1};
        for (int i = 0; i < 3 && !AppRun.idleUntil(() -> (seenAt[0] = AppRun.findText(overlay.container, "三秒处的弹幕") == null ? -1 : assist.getCurrentPosition()) >= 0); i++) {
            // the stream may still be loading
        }
        // shown while playing, about half a second ahead of its time, not before
        assertTrue(String.valueOf(seenAt[0]), seenAt[0] >= 2400 && seenAt[0] <= 3000);
    }

    @Test
    public void aLongThreadOpensInTheRepliesDialogWhichPostsOneReplyEveryTenSeconds() throws Exception {
        AppRun.startMain();
        // another viewer's comment with four replies
        String session = viewerSession();
        JSONObject post = new JSONObject();
        post.put("forumCid", 43);
        post.put("forumSid", 1);
        post.put("content", "长楼主贴");
        long threadId = ((JSONObject) backendOf().call("Jww.Forum.AddForum", post, session)).getLongValue("forum_id");
        post.put("forumPid", threadId);
        for (int i = 1; i <= 4; i++) {
            post.put("content", "楼中回复" + i);
            backendOf().call("Jww.Forum.AddForum", post, session);
        }
        IntSupplier replies = () -> server(() -> serverForums(43).get(0).getJSONObject("forum").getIntValue("forum_reply_count"));

        ARouter.getInstance().build("/player/video").withLong("video_id", 43L).navigation();
        ActivityController<PlayerActivity> page = AppRun.nextController(PlayerActivity.class);
        PlayerActivity player = page.get();
        AppRun.idleUntil(() -> !PlayerActivity.isActivityLoad(player));
        // the comments tab, beside 详情 (its label carries the count)
        ((ViewGroup) AppRun.findText(player.getWindow().getDecorView(), "详情").getParent()).getChildAt(1).performClick();
        AppRun.idleUntil(() -> AppRun.findText(player.dataRecyclerView, "长楼主贴") != null);
        AppRun.row(AppRun.findText(player.dataRecyclerView, "长楼主贴")).findViewById(R.id.forum_replies_toggle).performClick();
        AppRun.idleUntil(() -> player.getSupportFragmentManager().findFragmentByTag("commentReplys") != null);
        CommentReplysDialog dialog = (CommentReplysDialog) player.getSupportFragmentManager().findFragmentByTag("commentReplys");
        View sheet = dialog.getDialog().getWindow().getDecorView();
        assertTrue(AppRun.idleUntil(() -> AppRun.findText(sheet, "楼中回复1") != null));

        TextView input = ReflectionHelpers.getField(dialog, "replyEditText");
        View sendView = ReflectionHelpers.getField(dialog, "sendView");
        input.setText("第五条回复");
        sendView.performClick();
        AppRun.idleUntil(() -> AppRun.findText(sheet, "回复已发布") != null);
        assertEquals(5, replies.getAsInt());
        // the next one within ten seconds is refused with the wait
        input.setText("第六条回复");
        sendView.performClick();
        // (the wait in the message counts down from 10 s)
        Predicate<TextView> waitMessage = view -> view.getText().toString().startsWith("回复发送中，请 ");
        assertTrue(AppRun.idleUntil(() -> AppRun.findText(sheet, waitMessage) != null));
        assertEquals(5, replies.getAsInt());

        // re-created with the sheet open, as the system restores a page: the sheet comes back
        assertNotNull(page.recreate().get().getSupportFragmentManager().findFragmentByTag("commentReplys"));
        page.pause().stop().destroy();
    }

    @Test
    public void anUpvoteIsSentAndCancelled() throws Exception {
        AppRun.startMain();
        PlayerActivity player = open(40);
        AppRun.findText(player.getWindow().getDecorView(), "评论").performClick();
        AppRun.idleUntil(() -> !PlayerActivity.isActivityLoad(player));
        // the page's count load (600 ms after the detail, again while no comment is listed) lands first: the list it
        // brings would replace the rows, and the icon tapped below with them
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        AppRun.idleUntil(() -> !PlayerActivity.isActivityLoad(player));
        send(player, "值得一看");
        View up = AppRun.row(AppRun.findText(player.dataRecyclerView, "值得一看")).findViewById(R.id.thread_reply_up_icon);
        IntSupplier ups = () -> server(() -> serverForums(40).get(0).getJSONObject("forum").getIntValue("forum_up"));
        up.performClick();
        AppRun.idleUntil(() -> ups.getAsInt() == 1);
        assertEquals(1, ups.getAsInt());
        up.performClick();
        AppRun.idleUntil(() -> ups.getAsInt() == 0);
        assertEquals(0, ups.getAsInt());
    }

    @Test
    public void aVideoWithoutPlayGroupsIsReportedBroken() throws Exception {
        AppRun.startMain();
        int before = reports().size();
        open(39);
        AppRun.idleUntil(() -> reports().stream().skip(before).anyMatch(r -> "video_error".equals(r.getString("kind"))));
        JSONObject sent = reports().stream().skip(before).filter(r -> "video_error".equals(r.getString("kind"))).findFirst().get();
        assertEquals("39", sent.getString("vodId"));
        assertEquals("无源样片 - 缺少播放组", sent.getString("content"));
    }

    @Test
    public void theDanmakuSettingsApplyAndAreKeptAndAShownDanmakuIsReported() throws Exception {
        AppRun.startMain();
        PlayerActivity player = open(41);
        sendDanmaku(player, "这段好看");

        // the settings sheet from the player's controls: 大 font, 25% area, 高 density, opacity 75
        player.findViewById(R.id.fullscreen_danmaku_settings).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog settings = ShadowDialog.getLatestDialog();
        ((ViewGroup) settings.findViewById(R.id.font_size_group)).getChildAt(2).performClick();
        ((ViewGroup) settings.findViewById(R.id.area_group)).getChildAt(0).performClick();
        ((ViewGroup) settings.findViewById(R.id.density_group)).getChildAt(2).performClick();
        ((SeekBar) settings.findViewById(R.id.opacity_seek)).setProgress(50);
        settings.dismiss();

        // kept: the page opened again starts with them, and shows its danmaku with them
        PlayerActivity again = open(41);
        DanmakuOverlay overlay = PlayerActivity.getDanmakuController(again);
        AppRun.idleUntil(() -> !overlay.activeItems.isEmpty());
        assertEquals(List.of(2, 25, 2, 75), List.of(overlay.fontType, overlay.areaPercent, overlay.densityLevel, overlay.opacity));
        DanmakuItem item = overlay.activeItems.get(0);
        int count = overlay.container.getChildCount();
        overlay.showItem(item);
        assertEquals(overlay.container.getWidth() + "x" + overlay.container.getVisibility(), count + 1, overlay.container.getChildCount());
        TextView shown = (TextView) overlay.container.getChildAt(count);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("这段好看", shown.getText().toString());
        assertEquals(0.75f, shown.getAlpha(), 0.01f);
        assertEquals(17f * shown.getResources().getDisplayMetrics().scaledDensity, shown.getTextSize(), 0.1f);

        // a long press on it reports it with the reason chosen
        shown.performLongClick();
        Dialog report = ShadowDialog.getLatestDialog();
        report.findViewById(R.id.danmaku_report_option_2).performClick();
        int before = reports().size();
        report.findViewById(R.id.danmaku_report_submit).performClick();
        AppRun.idleUntil(() -> reports().size() > before);
        JSONObject sent = reports().get(before);
        assertEquals("danmaku", sent.getString("kind"));
        assertEquals(item.getDanmaku_id(), sent.getLongValue("danmakuId"));
        assertEquals(2, sent.getIntValue("reason"));
    }
}
