package com.galveto.jian.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.galveto.jian.AppRun;
import com.galveto.jian.R;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.ApiServer;

/**
 * Comments and danmaku on the video page, from the app's start against the backend stand-in: a comment and a reply
 * are posted (Jww.Forum.AddForum) and listed, the reply deleted, an empty comment refused; a danmaku sent from the
 * player (Jww.Danmaku.Send) comes back in the page's next list (Jww.Danmaku.List).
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

    private static void send(PlayerActivity player, String text) throws InterruptedException {
        player.forumsEditText.setText(text);
        player.forumsSend.performClick();
        AppRun.idleUntil(() -> AppRun.findText(player.dataRecyclerView, text) != null);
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

        send(player, "第一条评论");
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
        AppRun.idleUntil(() -> AppRun.findText(player.getWindow().getDecorView(), "弹幕 开") != null);
        player.findViewById(R.id.fullscreen_danmaku_input).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((TextView) sheet.findViewById(R.id.danmakuInput)).setText("前方高能弹幕");
        sheet.findViewById(R.id.danmakuSend).performClick();
        AppRun.idleUntil(() -> !sheet.isShowing());

        PlayerActivity again = open(2);
        AppRun.idleUntil(() -> PlayerActivity.getDanmakuController(again) != null
                && !PlayerActivity.getDanmakuController(again).activeItems.isEmpty());
        assertEquals("前方高能弹幕", PlayerActivity.getDanmakuController(again).activeItems.get(0).getContent());
    }
}
