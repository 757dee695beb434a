/*
 * Runs PlayerActivity's delayed timers on the given looper. Messages 0 and 2 first check that
 * their session is still the current playback session, so timers left over from an earlier request
 * do nothing. Message 0 polls the magnet download. Message 2 is the sniffer timeout. Message 3
 * reports that no download address was found in time and moves on to the next player, with no
 * session check.
 */
package com.galveto.jian.view.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.galveto.jian.utils.AppHelper;

public final class PlayerHandler extends Handler {

    private static final int MESSAGE_WHAT_THUNDER = 0;
    private static final int MESSAGE_WHAT_SNIFFER = 2;
    private static final int MESSAGE_WHAT_AUTION = 3;
    private static final int PLAYER_EL = 3;

    public final PlayerActivity activity;

    public PlayerHandler(PlayerActivity activity, Looper looper) {

        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        final int type = msg.what;
        PlayerActivity current = activity;
        switch (type) {
            case MESSAGE_WHAT_THUNDER: {
                // The session id is read from the activity when the message is handled, not
                // carried in the message.
                if (!PlayerActivity.callIsCurrentPlaybackSession(current, PlayerActivity.thunderSessionIdOf(current))) return;
                try {
                    if (PlayerActivity.checkDownloadMagent(current)) {
                        // Re-posts itself, which makes a 300 ms poll loop. The loop ends when
                        // checkDownloadMagent returns false or the session changes.
                        PlayerActivity.getHandler(current).sendEmptyMessageDelayed(MESSAGE_WHAT_THUNDER, 300);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    PlayerActivity.playerFailForSessionOf(current, "链接链接失败", PlayerActivity.thunderSessionIdOf(current));
                    PlayerActivity.addErrorVideoOf(current, "迅雷----种子连接失败");
                }
                break;
            }
            case MESSAGE_WHAT_SNIFFER: {
                if (!PlayerActivity.callIsCurrentPlaybackSession(current, PlayerActivity.snifferSessionIdOf(current))) return;
                // The timeout counts as a failure only for items of player type 3 whose sniffer
                // has not started yet. Once a sniffer callback has set started, the timer is
                // ignored.
                if (PlayerActivity.getPlayerItem(current) == null || PlayerActivity.getPlayerItem(current).player_type != PLAYER_EL) return;
                if (PlayerActivity.snifferControllerOf(current) != null && PlayerActivity.snifferControllerOf(current).started) return;
                PlayerActivity.addErrorVideoOf(current, "嗅探失败----超时");
                PlayerActivity.playerFailForSessionOf(current, "嗅探失败", PlayerActivity.snifferSessionIdOf(current));
                // The sniffer WebView is cleared after the failure is reported, so that it stops
                // loading pages for the abandoned request.
                PlayerActivity.callGetSnifferController(current).clearWebView();
                break;
            }
            case MESSAGE_WHAT_AUTION: {
                // Shows the download file name in a snackbar, then tries the next player.
                AppHelper.showSnackbar(current.getWindow().getDecorView().findViewById(android.R.id.content), "下载地址识别超时，请重试或换源: " + PlayerActivity.getDownFileName(current), 0).show();
                PlayerActivity.runDownNextPlayer(current);
                break;
            }
        }
    }
}
