/*
 * Receives the detail response for one video as a list of typed Videos sections and turns it into
 * the content adapters of PlayerActivity. onNext walks the sections in response order. It records
 * the video header, chooses the current player source group, and merges locally stored play
 * records and download state into that group's episodes. It then picks the episode to resume,
 * builds list cells, swaps them into the activity, and triggers autoplay and follow-up loads.
 * onError either refreshes auth and retries or hands the error to the activity, and onComplete
 * reports a video for which no episode was started. All shared state lives on the activity and is
 * reached through its static accessors.
 */
package com.galveto.jian.view.activity;

import android.os.Build;
import android.text.TextUtils;

import com.galveto.jian.app.App;
import com.galveto.jian.base.Forum;
import com.galveto.jian.base.Player;
import com.galveto.jian.base.Player_;
import com.galveto.jian.base.Video;
import com.galveto.jian.base.Videos;
import com.galveto.jian.utils.RxSchedulers;
import com.galveto.jian.utils.CommonUtils;
import com.galveto.jian.utils.DownloadKeys;
import com.galveto.jian.utils.LoginObserver;
import com.galveto.jian.utils.BoxStoreHolder;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import app.ui.list.ForumAdapter;
import app.ui.list.HomeSlideAdapter;
import app.ui.list.HorizontalVideoItem2;
import app.ui.list.VideoGridAdapter2;
import app.ui.list.VideoInfoCell;
import app.ui.list.VideoInfoItem;
import app.ui.list.VideoTypeItem;
import app.ui.list.VideosTitleAdapter;

import api.NetworkManager;

import bus.EventBus;

import io.objectbox.Box;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import com.alibaba.android.vlayout.layout.GridLayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;

import dialog.RecordUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Each request gets its own instance, holding the video id, an optional source key naming an
 * episode to jump to, and a flag that onError passes to the auth-refresh check.
 */
public final class PlayerDetailObserver implements Observer {

    public final PlayerActivity activity;
    public final long vodId;
    public final String sourceKey;
    public final boolean autoPlayFlag;

    public PlayerDetailObserver(PlayerActivity activity, long vodId, String sourceKey, boolean autoPlayFlag) {
        this.activity = activity;
        this.vodId = vodId;
        this.sourceKey = sourceKey;
        this.autoPlayFlag = autoPlayFlag;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        // The activity keeps the disposable so that it holds the handle of the running request.
        PlayerActivity.setDisposable(activity, disposable);
    }

    @Override
    public void onNext(Object objectNext) {
        PlayerActivity activity = (PlayerActivity) this.activity;
        List<Videos> videosList = (List<Videos>) objectNext;
        if (videosList != null) {
            videosList.size();
        }
        PlayerActivity.getPlaybackMetrics(activity).logElapsed("detail_onNext", "count=" + (videosList == null ? 0 : videosList.size()));
        PlayerActivity.runDiagPlayer(activity, "detail onNext vodId=" + vodId + "," + PlayerActivity.describeDetailList(activity, videosList));
        // Loading ends and the refresh and load-more spinners stop before any list is built, so
        // this happens even for an empty response.
        PlayerActivity.setLoad(activity, false);
        SmartRefreshLayout refreshLayout = activity.refreshLayout;
        if (refreshLayout != null) {
            refreshLayout.finishRefresh(true);
            activity.refreshLayout.finishLoadMore(true);
        }
        // Cells are collected here first and only replace the activity's video content adapters in
        // one clear-and-add step after the loop.
        ArrayList infoAdapters = new ArrayList();
        Player mostRecentlyPlayer = null;
        Videos selectSource = null;
        // This is the index in infoAdapters where an ad may later be inserted. It stays -1 until
        // the first source group or the first guess-you-like title is seen, and the first of these
        // wins.
        int adPos = -1;
        boolean selectSourceAttached = false;
        boolean containsPreferredSource = false;
        // This counts the source groups seen so far. It is passed to normalizePlayerSourceGroupOf
        // as the group's ordinal and advanced at the end of each group.
        int episodeIndex = 0;
        if (videosList != null && videosList.size() != 0) {
            Object theForum;
            // When no group carries the preferred source key, the key check below is dropped, and
            // any group qualifies while no episode has started.
            containsPreferredSource = PlayerActivity.containsPlayerSourceGroupOf(activity, videosList, PlayerActivity.getPreferredPlayerSourceKey(activity));
            for (Videos videos : videosList) {
                Video video;
                List<Player> playersList;
                Player mostRecentlyPlayer2;
                switch (videos.getItemType()) {
                    // A header section carries the video itself. It supplies the picture and the
                    // name (a null or empty name becomes ""), takes the activity's serial when it
                    // has none, and becomes the current detail video that later groups without a
                    // video borrow.
                    case 11:
                        video = videos.getVideo();
                        PlayerActivity.setImgUrl(activity, video.getVod_pic());
                        activity.vod_name = video.getVod_name();
                        activity.vod_name = TextUtils.isEmpty(activity.vod_name) ? "" : activity.vod_name;
                        if (!TextUtils.isEmpty(activity.vod_serial) && TextUtils.isEmpty(video.getVod_serial())) {
                            video.setVod_serial(activity.vod_serial);
                        }
                        // This is the same "me" tag passed to RecordUtils.saveRecord after the
                        // loop.
                        video.setVod_type_res("me");
                        PlayerActivity.setCurrentDetailVideo(activity, video);
                        PlayerActivity.callSyncShortDramaLandscapeFlagToCovers(activity);
                        videos.setVideo(video);
                        infoAdapters.add(new VideoInfoItem(new LinearLayoutHelper(), videos));
                        break;
                    // A player source group whose episodes are merged with local state. It may
                    // become the current group and supply the episode to play.
                    case 12:
                        int i = episodeIndex + 1;
                        PlayerActivity.normalizePlayerSourceGroupOf(activity, videos, episodeIndex);
                        if (videos.getVideo() == null && PlayerActivity.getCurrentDetailVideo(activity) != null) {
                            videos.setVideo(PlayerActivity.getCurrentDetailVideo(activity));
                        }
                        // A group qualifies only while no episode has started and, if any group
                        // matches the preferred key, only when it is that group. Example: for
                        // groups A and B with preferred key B, A gives false and B gives true.
                        // With no preferred match, A gives true, and once A picks an episode, B
                        // gives false.
                        boolean playersVideosBoolean = !PlayerActivity.startPlayerFlagOf(activity) && (!containsPreferredSource || TextUtils.equals(PlayerActivity.resolveSourceKeyOf(activity, videos), PlayerActivity.getPreferredPlayerSourceKey(activity)));
                        // The first group seen becomes current when none is set yet, so there is
                        // always a fallback group even if none qualifies. A qualifying group
                        // overwrites it.
                        if (PlayerActivity.getCurrentPlayersVideos(activity) == null || playersVideosBoolean) {
                            PlayerActivity.setCurrentPlayersVideos(activity, videos);
                        }
                        mostRecentlyPlayer2 = null;
                        playersList = videos.getPlayers();
                        if (playersList != null && !playersList.isEmpty()) {
                            // 按 vod_id 读取本地保存的播放记录
                            HashSet<Long> vodIds = DownloadKeys.collectVodIds(activity.video_id, playersList);
                            // Local records are keyed by DownloadKeys.buildKey(vod_id, title). If
                            // two records share a key, the one returned later by the query wins.
                            HashMap<String, Player> localPlayerMap = new HashMap<>();
                            Box<Player> playBox = BoxStoreHolder.getBoxStore().boxFor(Player.class);
                            for (Long vodId : vodIds) {
                                for (Player player : playBox.query().equal(Player_.vod_id, vodId.longValue()).build().find()) {
                                    if (player != null) {
                                        localPlayerMap.put(DownloadKeys.buildKey(player.vod_id, player.title), player);
                                    }
                                }
                            }
                            // 合并本地播放记录与下载状态
                            HashMap<String, ?> downloadedKeys = DownloadKeys.getDownloadedKeys(activity.video_id, playersList);
                            for (Player player2 : playersList) {
                                if (player2 != null) {
                                    // Episodes whose vod_id is 0 or negative are looked up under
                                    // the page's video_id. A match copies the record's id and time
                                    // and sets click to 1.
                                    Player item = localPlayerMap.get(DownloadKeys.buildKey(player2.vod_id > 0 ? player2.vod_id : activity.video_id, player2.title));
                                    if (item != null) {
                                        player2.id = item.id;
                                        player2.click = 1;
                                        player2.time = item.time;
                                    }
                                    // isDown is only ever set here and never cleared, so an
                                    // episode already marked stays marked even when the download
                                    // map lacks it.
                                    if (player2.isDown || downloadedKeys.containsKey(DownloadKeys.buildKey(player2.vod_id > 0 ? player2.vod_id : activity.video_id, player2.title))) {
                                        player2.isDown = true;
                                    }
                                    // 如果 mostRecentlyPlayer2 为 null，则把第一个 player 赋值给 mostRecentlyPlayer2
                                    // 如果 mostRecentlyPlayer2 不为 null，则把 time 值大的赋值给 mostRecentlyPlayer2
                                    if (mostRecentlyPlayer2 == null) {
                                        mostRecentlyPlayer2 = player2;
                                    } else if (player2.time > mostRecentlyPlayer2.time) {
                                        mostRecentlyPlayer2 = player2;
                                    }
                                }
                            }
                        }
                        // Only a qualifying group gets its cell at this point, appended at the
                        // current end of the list. Its title and key become the activity's current
                        // source.
                        if (playersVideosBoolean) {
                            PlayerActivity.setCurrentPlayersVideos(activity, videos);
                            PlayerActivity.setCurrentPlayerSourceTitle(activity, PlayerActivity.getSourceTitle(activity, videos));
                            PlayerActivity.setCurrentPlayerSourceKey(activity, PlayerActivity.resolveSourceKeyOf(activity, videos));
                            videos.setUseSourceEpisodeSummary(containsPreferredSource);
                            infoAdapters.add(new VideoInfoCell(new LinearLayoutHelper(), videos));
                            selectSourceAttached = true;
                        }
                        // A non-empty source key replaces the most recent episode with the episode
                        // it names in this group. If no such episode is found, the most recent
                        // choice stands.
                        String str = this.sourceKey;
                        if (!TextUtils.isEmpty(str)) {
                            Player findRouteTargetPlayer = PlayerActivity.callFindRouteTargetPlayer(videos, activity, str);
                            if (findRouteTargetPlayer != null) {
                                mostRecentlyPlayer2 = findRouteTargetPlayer;
                            }
                        }
                        // click 2 marks the chosen episode. setStartPlayer makes every later group
                        // fail the qualification test, and the episode and group are kept for
                        // autoplay and the controller.
                        if (playersVideosBoolean && mostRecentlyPlayer2 != null) {
                            mostRecentlyPlayer2.click = 2;
                            PlayerActivity.setStartPlayer(activity);
                            PlayerActivity.setCurrentPlayRecordRemark(activity, mostRecentlyPlayer2.title);
                            mostRecentlyPlayer = mostRecentlyPlayer2;
                            selectSource = videos;
                        }
                        // The first source group fixes the ad position right after its own cell,
                        // or, if no cell was added, at the index where the fallback cell below
                        // will be inserted.
                        if (adPos < 0) {
                            adPos = infoAdapters.size();
                        }
                        episodeIndex = i;
                        break;
                    case 3:
                        // Grid sections take their column count from getArrangementSize.
                        infoAdapters.add(new VideoGridAdapter2(null, videos.getArrangementSize(), new GridLayoutHelper(videos.getArrangementSize()), videos));
                        break;
                    case 1:
                    case 2:
                        infoAdapters.add(new HomeSlideAdapter(null, new LinearLayoutHelper(), videos));
                        break;
                    case 13:
                        // 评论
                        theForum = videos.getForum();
                        if (theForum != null) {
                            PlayerActivity.getForumContentAdapters(activity).add(new ForumAdapter(new LinearLayoutHelper(), (Forum) theForum, PlayerActivity.getForumActionListener(activity)));
                        }
                        break;
                    case 14:
                        infoAdapters.add(new VideosTitleAdapter(videos));
                        break;
                    case 4:
                        infoAdapters.add(new HorizontalVideoItem2(null, new LinearLayoutHelper(), videos, new androidx.media3.exoplayer.analytics.a_2(this, videos, 16)));
                        break;
                    case 5:
                        // 跳过评论区标题；第一个猜你喜欢标题的位置作为广告插入点
                        if (!PlayerActivity.checkForumTitle(activity, videos)) {
                            if (adPos < 0 && PlayerActivity.checkGuessLikeTitle(activity, videos)) {
                                adPos = infoAdapters.size();
                            }
                            infoAdapters.add(new VideoTypeItem(new LinearLayoutHelper(), videos));
                        }
                        break;
                }
            }
            // If no group qualified, the current group still gets one info cell, and its missing
            // title and key are filled in from it. The cell is inserted at adPos capped to the
            // list size, or appended when adPos is -1. Example: with adPos 3 and 5 cells, it lands
            // at index 3.
            if (!selectSourceAttached && PlayerActivity.getCurrentPlayersVideos(activity) != null) {
                if (TextUtils.isEmpty(PlayerActivity.getCurrentPlayerSourceTitle(activity))) {
                    PlayerActivity.setCurrentPlayerSourceTitle(activity, PlayerActivity.getSourceTitle(activity, PlayerActivity.getCurrentPlayersVideos(activity)));
                }
                if (TextUtils.isEmpty(PlayerActivity.getCurrentPlayerSourceKey(activity))) {
                    PlayerActivity.setCurrentPlayerSourceKey(activity, PlayerActivity.resolveSourceKeyOf(activity, PlayerActivity.getCurrentPlayersVideos(activity)));
                }
                int insertIndex = adPos < 0 ? infoAdapters.size() : Math.min(adPos, infoAdapters.size());
                infoAdapters.add(insertIndex, new VideoInfoCell(new LinearLayoutHelper(), PlayerActivity.getCurrentPlayersVideos(activity)));
                if (selectSource == null) {
                    selectSource = PlayerActivity.getCurrentPlayersVideos(activity);
                }
            }
            // In short-drama playback mode the watch record is not saved.
            if (!PlayerActivity.isShortDramaPlaybackModeOf(activity)) {
                RecordUtils.saveRecord(activity.video_id, activity.vod_name, PlayerActivity.getImgUrl(activity), "me", PlayerActivity.callGetCurrentDetailRemark(activity));
            }
            // The comment count must be stored before the tabs adapter is built, because the
            // adapter is created from it.
            PlayerActivity.setCommentCount(activity, PlayerActivity.invokeCalculateKnownCommentTotal(activity));
            PlayerActivity.setCommentLoaded(activity);
            PlayerActivity.setVideoDetailTabsAdapter(activity, PlayerActivity.createVideoDetailTabsAdapterOf(activity, PlayerActivity.getCommentCount(activity)));
            // The old content is cleared and the new cells are added before rendering, so the
            // render sees only this response's cells.
            PlayerActivity.videoContentAdaptersOf(activity).clear();
            PlayerActivity.videoContentAdaptersOf(activity).addAll(infoAdapters);
            PlayerActivity.renderDetailAdaptersOf(activity);
            PlayerActivity.getPlaybackMetrics(activity).logElapsed("detail_rendered", "adapterCount=" + PlayerActivity.getBaseDelegateAdapter(activity).getAdaptersCount() + ",autoPlay=" + (mostRecentlyPlayer != null));
            // The selected group is shared with the player controller under
            // controller_top_episode_data.
            if (selectSource != null) {
                PlayerActivity.getReceiverGroup(activity).getGroupValue().putObject("controller_top_episode_data", selectSource);
            }
            if (mostRecentlyPlayer != null) {
                PlayerActivity.getPlaybackMetrics(activity).logElapsed("detail_autoplay_dispatch", "episode=" + mostRecentlyPlayer.title + ",sourceKey=" + PlayerActivity.getCurrentPlayerSourceKey(activity));
            }
            // This runs even when no episode was chosen, passing a null player. The scheduled ad
            // insert then gets adPos, which can still be -1.
            PlayerActivity.invokeStartAutoPlayAfterDetailRendered(activity, vodId, mostRecentlyPlayer);
            PlayerActivity.invokeScheduleCommentCountLoad(activity);
            PlayerActivity.invokeSchedulePlayerSourceGroupsLoad(activity, vodId);
            PlayerActivity.invokeScheduleInsertAdIfNeed(activity, adPos);
            PlayerActivity.invokeDrainPendingCommentLoad(activity);
        } else {
            // A null or empty list leaves the page's adapters untouched and only logs a
            // diagnostic.
            PlayerActivity.runDiagPlayer(activity, "detail empty vodId=" + vodId);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (e != null) {
            e.getMessage();
        }
        PlayerActivity activity = (PlayerActivity) this.activity;
        PlayerActivity.getPlaybackMetrics(activity).logElapsed("detail_onError", PlayerActivity.callErrorSummary(activity, e));
        PlayerActivity.runDiagPlayer(activity, "detail onError vodId=" + vodId + ",error=" + PlayerActivity.callErrorSummary(activity, e) + ",host=" + App.getHost());
        // Loading stops first. callShouldRefreshAuthForDetail then uses the error and autoPlayFlag
        // to choose between refreshing auth and retrying this vodId, or the ordinary error
        // handling.
        PlayerActivity.setLoad(activity, false);
        if (PlayerActivity.callShouldRefreshAuthForDetail(activity, e, autoPlayFlag)) {
            PlayerActivity.invokeRefreshAuthThenRetryDetail(activity, vodId, e);
        } else {
            PlayerActivity.invokeHandleDetailRequestError(activity, vodId, e);
        }
    }

    @Override
    public void onComplete() {
        PlayerActivity activity = (PlayerActivity) this.activity;
        PlayerActivity.getPlaybackMetrics(activity).logElapsed("detail_complete", "startPlayer=" + PlayerActivity.startPlayerFlagOf(activity));
        PlayerActivity.runDiagPlayer(activity, "detail complete vodId=" + vodId + ",startPlayer=" + PlayerActivity.startPlayerFlagOf(activity) + ",adapterCount=" + PlayerActivity.getBaseDelegateAdapter(activity).getAdaptersCount());
        // The playerRecoreVideo event is posted on every completion, whether or not playback
        // started.
        EventBus.getInstance().post(new Object(), "playerRecoreVideo");
        PlayerActivity.setLoad(activity, false);
        // The start flag is still false when onNext chose no episode, including after an empty
        // list. In that case the controller's load_show flag is cleared and the video is reported
        // as missing a play group.
        if (!PlayerActivity.startPlayerFlagOf(activity)) {
            //调查出来没有看到播放组
            PlayerActivity.getReceiverGroup(activity).getGroupValue().putBoolean("load_show", false);
            String errorText = activity.vod_name + " - 缺少播放组";
            // 上报缺少播放组的视频
            if (!App.checkProxyAndStart()) {
                Observable<Forum> observable = NetworkManager.INSTANCE.getApi().errorVideo("Jww.Forum.ErrorVideo", activity.video_id, -1, errorText, "", "", "", CommonUtils.getClientInfo(App.instance), CommonUtils.getCpuArch(), CommonUtils.trimOrEmpty(android.os.Build.BRAND), CommonUtils.trimOrEmpty(android.os.Build.MODEL), CommonUtils.getNetworkTypeName(App.instance), CommonUtils.getOsVersion());
                RxSchedulers.applySchedulers(AndroidSchedulers.mainThread(), observable).subscribe(new LoginObserver(2));
            }
        }
        // The adapter count at completion is stored as the add-forums index.
        PlayerActivity.setAddForumsIndex(activity, PlayerActivity.getBaseDelegateAdapter(activity).getAdaptersCount());
    }
}
