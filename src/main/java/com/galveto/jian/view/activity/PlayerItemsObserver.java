/*
 * Receives the playable items for one episode request and decides how PlayerActivity plays them.
 * Each callback except onComplete first checks requestId against the current playback session, so
 * a late answer to an older request does nothing. For a non-empty list it queries the ObjectBox
 * store for a finished local download of the same vod_id and title. If one is found it plays that
 * file, or a local P2P stream for type 3. Otherwise it picks an item index and lets
 * playerItemIndex start online playback. Empty lists and errors are reported and try an automatic
 * source-group switch before a failure prompt is shown.
 */
package com.galveto.jian.view.activity;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.galveto.jian.app.App;
import com.galveto.jian.base.Download;
import com.galveto.jian.base.Download_;
import com.galveto.jian.base.Player;
import com.galveto.jian.base.PlayerItem;
import com.galveto.jian.base.Xigua;
import com.galveto.jian.utils.RxSchedulers;
import com.galveto.jian.utils.SnifferController;
import com.galveto.jian.utils.BoxStoreHolder;
import com.p2p.P2PClass;

import util.chars.HelperUtils;

import io.objectbox.BoxStore;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public final class PlayerItemsObserver implements Observer<List<PlayerItem>> {

    /**
     * Fallback text, used when the error has no message and when BoxStoreHolder.toUserMessage returns
     * empty.
     */
    private static final String DEF_ERROR_MSG = "播放请求失败";

    public final PlayerActivity activity;

    public final int requestId;

    public final Player player;

    public PlayerItemsObserver(PlayerActivity activity, int requestId, Player p) {

        this.activity = activity;
        this.requestId = requestId;
        this.player = p;
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        // The subscription is stored on the activity; this observer keeps no reference to it.
        PlayerActivity.setDisposablePlay(activity, d);
    }

    @Override
    public void onNext(@NonNull List<PlayerItem> playerItems) {
        PlayerActivity current = activity;
        int id = requestId;
        if (!PlayerActivity.callIsCurrentPlaybackSession(current, id)) return;
        final Player playerFinal = this.player;
        // The items go onto the Player, and it becomes the activity's player before anything else.
        // The local-download query below reads vod_id and title back through
        // PlayerActivity.getPlayer.
        playerFinal.playerItems = playerItems;
        PlayerActivity.setPlayer(current, playerFinal);
        PlayerActivity.setPlayerTitle(current, playerFinal.title);
        if (playerItems != null) {
            playerItems.size();
        }
        PlayerActivity.getPlaybackMetrics(current).logElapsed("items_onNext", "count=" + (playerItems == null ? 0 : playerItems.size()) + ",episode=" + playerFinal.title + ",sourceKey=" + PlayerActivity.getCurrentPlayerSourceKey(current));
        PlayerActivity.runDiagPlayer(current, "player items onNext vodId=" + playerFinal.vod_id + ",episode=" + playerFinal.title + "," + PlayerActivity.summarizePlayerItems(current, playerItems));
        // A null or empty list is a failure. It is reported, then an automatic source-group switch
        // is tried, and the prompt appears only when no switch took place.
        if (playerFinal.playerItems == null || playerFinal.playerItems.size() < 1) {
            PlayerActivity.reportPlaybackFailureOf(current, "缺少播放选项", playerFinal.title, playerFinal.vod_id, PlayerActivity.getCurrentPlayerSourceKey(current), "");
            PlayerActivity.runDiagPlayer(current, "player items empty vodId=" + playerFinal.vod_id + ",episode=" + playerFinal.title);
            if (!PlayerActivity.callTryAutoSwitchSourceGroupAfterItemsFailed(current, "缺少播放选项")) {
                PlayerActivity.callShowPlaybackFailedPrompt(current, "缺少播放选项", true);
            }
            return;
        } else {
            Download local = null;
            // Any failure in the query, or a null store, is treated as having no local download.
            try {
                BoxStore store = BoxStoreHolder.getBoxStore();
                if (store != null) {
                    // Matches the same vod_id and episode title with downStatus 5; only the first
                    // match is used.
                    local = store.boxFor(Download.class).query()
                            .equal(Download_.vod_id, PlayerActivity.getPlayer(activity).vod_id)
                            .equal(Download_.player_title, PlayerActivity.getPlayer(activity).title)
                            .equal(Download_.downStatus, 5)
                            .build().findFirst();
                }
            } catch (Throwable t) {
                // no finished local download; fall through to online playback
            }
            if (local != null) {
                // Without an assist object, a found download starts nothing in this method.
                if (PlayerActivity.getAssist(activity) != null) {
                    // Marking the sniffer as started makes SnifferCallbackImpl and the
                    // PlayerHandler timeout ignore any late sniffer events, so they cannot replace
                    // the local source.
                    if (PlayerActivity.snifferControllerOf(current) != null) {
                        SnifferController snifferController = PlayerActivity.snifferControllerOf(current);
                        snifferController.started = true;
                        snifferController.reset();
                        PlayerActivity.snifferControllerOf(current).clearWebView();
                    }
                    // Resets the overlay flags: the error view is hidden, loading is shown, and
                    // the quality data becomes an empty Player.
                    PlayerActivity.getReceiverGroup(current).getGroupValue().putBoolean("error_show", false);
                    PlayerActivity.getReceiverGroup(current).getGroupValue().putBoolean("load_show", true);
                    PlayerActivity.getReceiverGroup(current).getGroupValue().putObject("controller_top_picture_quality_data", new Player());
                    // Cancels message 2, which PlayerHandler handles as the sniffer timeout.
                    PlayerActivity.getHandler(current).removeMessages(2);
                    current.mVideoViewFrameLayout.setVisibility(View.VISIBLE);
                    // A fresh data source is installed first; both branches below set only its
                    // URI.
                    PlayerActivity.setDataSource(current, PlayerActivity.createCurrentDataSource(current));
                    PlayerActivity.getPlaybackMetrics(current).logElapsed("items_local_download", "type=" + local.downType);
                    // Type 3 downloads play through the local P2P server. Other types play the
                    // saved file at savePath/fileName.
                    if (local.downType == 3) {
                        Xigua xigua = HelperUtils.getXigua(local);
                        // If the url is empty or titleByte is missing, the P2P stream can't start.
                        // The code then picks an online item the same way as when no download
                        // exists.
                        if (xigua != null && !TextUtils.isEmpty(xigua.url) && xigua.titleByte != null) {
                            try {
                                if (!App.isP2PSupported()) {
                                    current.playerFail("当前设备暂不支持该片源，请切换其他线路");
                                    return;
                                }
                                P2PClass p2p = PlayerActivity.callGetReadyP2PClass(current);
                                if (p2p == null) {
                                    current.playerFail("播放组件准备中，请稍后重试");
                                    return;
                                }
                                String path = PlayerActivity.runSafeDecodeUrl(current, xigua.url.trim());
                                // A task id of zero or less means the task did not start.
                                xigua.taskId = PlayerActivity.callStartXiguaTask(current, p2p, xigua.titleByte);
                                if (xigua.taskId <= 0) {
                                    current.playerFail("播放组件启动失败");
                                    return;
                                }
                                String fileName = Uri.parse(path).getLastPathSegment();
                                PlayerActivity.getDataSource(current).setUri(Uri.parse("http://127.0.0.1:" + P2PClass.port + "/" + fileName));
                            } catch (Exception e) {
                                e.printStackTrace();
                                current.playerFail("播放组件启动失败");
                                return;
                            }
                        } else {
                            // The loading flag is true only while playerItemIndex runs, and the
                            // preferred-item flag is applied afterwards.
                            PlayerActivity.setLoadingPlayerItemSelection(current, true);
                            current.playerItemIndex(PlayerActivity.resolvePlayerItemIndexOf(current, playerFinal.playerItems));
                            PlayerActivity.setLoadingPlayerItemSelection(current, false);
                            PlayerActivity.setApplyingPreferredPlayerItem(current);
                            return;
                        }
                    } else {
                        PlayerActivity.getDataSource(current).setUri(Uri.fromFile(new java.io.File(local.savePath, local.fileName)));
                    }
                    // Reached by both the file case and the successful P2P case. Playback is tied
                    // to this request's session id.
                    PlayerActivity.callStartResolvedPlayerForSession(id, current, PlayerActivity.getDataSource(current));
                }
            } else {
                // resolvePlayerItemIndexOf is called twice, once for the log and once for the
                // actual selection.
                PlayerActivity.getPlaybackMetrics(current).logElapsed("items_select", "index=" + PlayerActivity.resolvePlayerItemIndexOf(current, playerFinal.playerItems));
                PlayerActivity.setLoadingPlayerItemSelection(current, true);
                current.playerItemIndex(PlayerActivity.resolvePlayerItemIndexOf(current, playerFinal.playerItems));
                PlayerActivity.setLoadingPlayerItemSelection(current, false);
                PlayerActivity.setApplyingPreferredPlayerItem(current);
            }
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        PlayerActivity current = activity;
        if (!PlayerActivity.callIsCurrentPlaybackSession(current, requestId)) return;
        // Clears the auto-selection state for every error of the current session, before the
        // auto-switch decision.
        PlayerActivity.setAutoSelectingPlayerItemFromSourceGroup(current);
        e.printStackTrace();
        // msg feeds the report and the auto-switch. The user sees dp, the text mapped by
        // BoxStoreHolder.toUserMessage, which has the same fallback.
        String msg = TextUtils.isEmpty(e.getMessage()) ? DEF_ERROR_MSG : e.getMessage();
        PlayerActivity.getPlaybackMetrics(current).logElapsed("items_onError", PlayerActivity.callErrorSummary(current, e));
        PlayerActivity.runDiagPlayer(current, "player items onError vodId=" + player.vod_id + ",episode=" + player.title + ",sourceKey=" + PlayerActivity.getCurrentPlayerSourceKey(current) + ",error=" + PlayerActivity.callErrorSummary(current, e) + ",host=" + App.getHost());
        PlayerActivity.reportPlaybackFailureOf(current, msg, player.title, player.vod_id, PlayerActivity.getCurrentPlayerSourceKey(current), e.toString());
        // The prompt is skipped only when auto-switching is enabled and a switch actually
        // happened.
        if (PlayerActivity.callShouldAutoSwitchPlayerSourceOnFail(current)
                && PlayerActivity.callTryAutoSwitchSourceGroupAfterItemsFailed(current, msg)) {
            return;
        }
        String dp = BoxStoreHolder.toUserMessage(e);
        if (TextUtils.isEmpty(dp)) {
            dp = DEF_ERROR_MSG;
        }
        PlayerActivity.callShowPlaybackFailedPrompt(current, dp, false);
        // msg falls back to DEF_ERROR_MSG when empty, so this check passes and a snackbar showing
        // dp goes with the prompt.
        if (!TextUtils.isEmpty(msg)) {
            RxSchedulers.showSnackbar(android.R.id.content, 0, current, dp);
        }
    }

    @Override
    public void onComplete() {

    }
}
