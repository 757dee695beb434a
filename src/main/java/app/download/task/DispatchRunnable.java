/*
 * Runs one of 30 small, unrelated actions, chosen by the int type and applied to the target cast
 * to that branch's class. The branches delete stored download records, refresh or lay out views,
 * resume an animator, dismiss a dialog, pick and apply the best sniffed video URL, cache a video
 * list through Hawk, show a loaded native ad in its adapter and send a pending seek from a gesture
 * cover. This class keeps no state beyond the two final fields; each branch works on its target's
 * fields or on global stores.
 */
package app.download.task;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.helper.widget.Carousel;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.media3.exoplayer.analytics.DefaultAnalyticsCollector;
import androidx.media3.exoplayer.source.ads.AdsMediaSource;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.recyclerview.widget.RecyclerView;
import androidx.room.InvalidationTracker;

import com.alibaba.fastjson.JSON;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.NativeAd;
import com.galveto.jian.base.Download;
import com.galveto.jian.base.PlayerItem;
import com.galveto.jian.base.Thunder;
import com.galveto.jian.base.Video;
import com.galveto.jian.base.Xigua;
import com.galveto.jian.utils.EmptyHolder;
import com.galveto.jian.utils.SnifferController;
import com.galveto.jian.utils.TimedVideoList;
import com.galveto.jian.utils.VodTypeCacheRecord;
import com.galveto.jian.utils.BoxStoreHolder;
import com.galveto.jian.view.activity.AllVideosActivity;
import com.galveto.jian.view.activity.CommentNoticeActivity;
import com.galveto.jian.view.activity.DownPlayerActivity;
import com.galveto.jian.view.activity.PlayerActivity;
import com.galveto.jian.view.activity.WebPluginActivity;
import com.galveto.jian.view.activity.PlayerActionRunnable;
import com.galveto.jian.view.fragment.NativeAdDislikeListener;
import com.galveto.jian.view.video.cover.GestureCover;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.internal.CheckableImageButton;
import com.google.android.material.textfield.TextInputLayout;
import com.kk.taurus.playerbase.entity.DataSource;
import com.kk.taurus.playerbase.event.BundlePool;
import com.orhanobut.hawk.Hawk;
import com.smartdigimkt.d2.c1_2;

import xiguadownload.XiguaDownloadTask;
import app.ui.list.NativeAdAdapter;
import app.ui.list.NativeAdListener;

import io.objectbox.relation.ToMany;

import tasks.ActivityEvent;

import bus.EventBus;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Type and target are fixed at construction, so running one instance again repeats the same action
 * on the same object.
 */
public final class DispatchRunnable implements Runnable {
    /**
     * Picks the branch in run: 0 to 28 have their own cases, and any other value, negative ones
     * included, reaches the default seek branch, which needs a GestureCover target.
     */
    public final int type;
    /**
     * Must be of the class the chosen branch casts to, or run throws ClassCastException; for type
     * 9 it is an ObjectAnimator array whose first slot is read.
     */
    public final Object target;

    public DispatchRunnable(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0:
                // The stored Thunder record is removed only when the task built one; its Download
                // record is then removed either way.
                DownloadTask downloadTask = (DownloadTask) this.target;
                Thunder thunder = downloadTask.thunder;
                if (thunder != null) {
                    BoxStoreHolder.getBoxStore().boxFor(Thunder.class).remove(thunder);
                }
                Download download = downloadTask.download;
                BoxStoreHolder.getBoxStore().boxFor(Download.class).remove(download);
                return;
            case 1:
                ((Carousel) this.target).refresh();
                return;
            case 2:
                // The delayed pause/stop dispatch is private to the library, which posts its own.
                ProcessLifecycleOwner processLifecycleOwner = (ProcessLifecycleOwner) this.target;
                return;
            case 3:
                ((DefaultAnalyticsCollector) this.target).release();
                return;
            case 4:
                // A private step of the ads source, which the library posts itself.
                AdsMediaSource adsMediaSource = (AdsMediaSource) this.target;
                return;
            case 5:
                // A private re-check of the track selector, which the library posts itself.
                DefaultTrackSelector defaultTrackSelector = (DefaultTrackSelector) this.target;
                return;
            case 6:
                ((InvalidationTracker) this.target).refreshVersionsAsync();
                return;
            case 7:
                // Same cleanup as type 0 for a Xigua task: the optional Xigua row first, then the
                // Download row.
                XiguaDownloadTask xiguaDownloadTask = (XiguaDownloadTask) this.target;
                Xigua xigua = xiguaDownloadTask.xigua;
                if (xigua != null) {
                    BoxStoreHolder.getBoxStore().boxFor(Xigua.class).remove(xigua);
                }
                Download xiguaDownload = xiguaDownloadTask.download;
                BoxStoreHolder.getBoxStore().boxFor(Download.class).remove(xiguaDownload);
                return;
            case 8:
                Dialog dialog = (Dialog) this.target;
                // Dismissing only a showing dialog makes a late run do nothing when the dialog is
                // already closed.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    return;
                }
                return;
            case 9:
                // Slot 0 is read when the runnable runs, so whatever animator sits there then is
                // the one resumed; a null slot or an animator that isn't paused is left alone.
                Animator animator = ((ObjectAnimator[]) this.target)[0];
                if (animator == null || !animator.isPaused()) {
                    return;
                }
                animator.resume();
                return;
            case 10: {

                // Runs when the sniffing timeout fires. It clears the pending flag and, unless
                // playback already started, picks the best captured URL from headers (each URL
                // mapped to its request headers) and hands it to the player.
                SnifferController snifferController = (SnifferController) this.target;
                LinkedHashMap<String, LinkedHashMap<String, String>> linkedHashMap = snifferController.headers;

                // Cleared first, so even the early returns below leave no timeout marked as
                // pending.
                snifferController.timeoutPending = false;

                // started is set once a URL is chosen, so a duplicate or later run can't switch
                // the source a second time.
                if (snifferController.started) {
                    return;
                }

                // With no captured URLs, or no data source or listener to feed, nothing is chosen
                // and the controller stays unstarted.
                if (!linkedHashMap.isEmpty() && snifferController.dataSource != null && snifferController.listener != null) {

                    Map.Entry<String, LinkedHashMap<String, String>> best = null;
                    int bestScore = Integer.MIN_VALUE;

                    for (Map.Entry<String, LinkedHashMap<String, String>> entry : linkedHashMap.entrySet()) {

                        String u = entry.getKey();

                        // 按链接特征打分，取分数最高的候选地址
                        int score;
                        // A null key scores 0, the same as a URL that matches no pattern, instead
                        // of throwing.
                        if (u == null) {
                            score = 0;
                        } else {
                            // Lowercasing makes every pattern below case-insensitive, so ".MP4"
                            // counts like ".mp4".
                            String ul = u.toLowerCase();
                            if (!ul.contains("adposter") && !ul.contains("/poster/")) {
                                score = 0;
                            } else {
                                score = -200;
                            }
                            if (ul.contains("/video/tos/")) {
                                score += 150;
                            }
                            if (ul.contains("mime_type=video") || ul.contains("content_type=video")) {
                                score += 120;
                            }
                            if (ul.contains("/video/")) {
                                score += 70;
                            }
                            if (ul.contains(".m3u8")) {
                                score += 100;
                            }
                            if (ul.contains(".mp4")) {
                                score += 80;
                            }
                            if (ul.contains(".mkv") || ul.contains(".flv") || ul.contains(".webm")) {
                                score += 60;
                            }
                            if (ul.contains("index.m3u8") || ul.contains("master.m3u8")) {
                                score += 12;
                            }
                            if (ul.contains("/hls/") || ul.contains("/vod/") || ul.contains("/video/")
                                    || ul.contains("/play/")) {
                                score += 10;
                            }
                            if (ul.contains("token=") || ul.contains("vkey=") || ul.contains("expires=")) {
                                score += 4;
                            }
                        }

                        // The first entry is always taken, so a lone candidate wins even with a
                        // negative score; because a later entry must score strictly higher, ties
                        // keep the earliest.
                        if (best == null || score > bestScore) {
                            best = entry;
                            bestScore = score;
                        }
                    }

                    if (best != null) {
                        // The controller is marked started and the timeout message is removed
                        // before the source is switched, so a later timeout run stops at the
                        // started check.
                        snifferController.started = true;
                        snifferController.handler.removeMessages(snifferController.timeoutWhat);
                        PlayerItem playerItem = snifferController.playerItem;
                        String src = playerItem == null ? "" : playerItem.url;
                        // The chosen URL and its header map are saved in the sniffer cache under
                        // the player item's url, or under an empty string when there is no item.
                        BoxStoreHolder.saveSnifferCache(src, best.getKey(), best.getValue());
                        DataSource dataSource = snifferController.dataSource;
                        EmptyHolder listener = snifferController.listener;
                        String key = best.getKey();
                        LinkedHashMap<String, String> headerMap = best.getValue();
                        // The chosen URL becomes the data source's URI, and its captured header
                        // map is set as the extra.
                        dataSource.setUri(Uri.parse(key));
                        snifferController.dataSource.setExtra(best.getValue());

                        // The callback is captured before reset and stop run and is invoked only
                        // after both, so it runs with the controller already stopped.
                        PlayerActionRunnable stopPlayRunnable = snifferController.callback;
                        snifferController.reset();
                        snifferController.stop();
                        if (stopPlayRunnable != null) {
                            stopPlayRunnable.run();
                        }
                    }
                }

                return;
            }
            case 11: {
                // The list is stored as JSON inside a JSON record together with its timestamp, so
                // a reader has to parse twice. Any throwable is swallowed: if serialization fails,
                // nothing is written.
                TimedVideoList timedVideoList = (TimedVideoList) this.target;
                try {
                    VodTypeCacheRecord record = new VodTypeCacheRecord();
                    record.timestamp = timedVideoList.timestamp;
                    record.json = JSON.toJSONString(timedVideoList.videos);
                    Hawk.put("vod_type_rank_cache_v3", JSON.toJSONString(record));
                } catch (Throwable ignored) {
                }
                return;
            }
            case 12:
                AllVideosActivity.onCreate((AllVideosActivity) this.target);
                return;
            case 13:
                CommentNoticeActivity.setup((CommentNoticeActivity) this.target);
                return;
            case 14:
                ((DownPlayerActivity) this.target).finish();
                return;
            case 15:
                ((ViewGroup) this.target).bringToFront();
                return;
            case 16:
                // Posts the video on the event bus under the "openShortDramaVideo" tag.
                EventBus.get().post((Video) this.target, "openShortDramaVideo");
                return;
            case 17:
                PlayerActivity.onCreate((ActivityEvent) this.target);
                return;
            case 18:
                WebPluginActivity.loadUrl((TextView) this.target);
                return;
            case 19:
                ((MaterialButton) this.target).requestLayout();
                return;
            case 20:
                ((TextInputLayout) this.target).setEndIconVisible(true);
                return;
            case 21:
                TextInputLayout endIconDelegate = (TextInputLayout) this.target;
                // The dropdown's end icon shows checked while its popup is showing.
                boolean isPopupShowing = ((AutoCompleteTextView) endIconDelegate.getEditText()).isPopupShowing();
                ((CheckableImageButton) endIconDelegate.findViewById(com.google.android.material.R.id.text_input_end_icon)).setChecked(isPopupShowing);
                return;
            case 22:
                ((TextInputLayout) this.target).getEditText().requestLayout();
                return;
            case 23:
                ((CarouselLayoutManager) this.target).requestLayout();
                return;
            case 24:
                ((ToMany) this.target).applyChangesToDb();
                return;
            case 25:
                ((RecyclerView.Adapter) this.target).notifyDataSetChanged();
                return;
            case 26: {
                NativeAdAdapter adapter = (NativeAdAdapter) this.target;
                // refreshTask is cleared before loading starts.
                adapter.refreshTask = null;
                adapter.loadAd();
                return;
            }
            case 27: {
                Activity activity;
                // Runs after the native ad loader reports a load. It shows the cached ad only
                // while the owner is still active, and every exit path calls notifyDataSetChanged
                // so the list reflects the outcome.
                NativeAdListener listener = (NativeAdListener) target;
                // loading is cleared before any check, so it is false on every exit below,
                // failures included.
                listener.owner.loading = false;
                Context context = listener.owner.context;
                // With a non-Activity context, the finishing and destroyed checks can't run, so no
                // ad is shown and the list is only refreshed.
                if (!(context instanceof Activity)) {
                    listener.owner.notifyDataSetChanged();
                    return;
                }
                activity = (Activity) context;
                // A finishing, destroyed or paused owner gets no ad and no scheduled retry.
                if (activity.isFinishing() || activity.isDestroyed() || listener.owner.paused) {
                    listener.owner.notifyDataSetChanged();
                    return;
                }
                ATNative n = listener.owner.nativeLoader;
                if (n == null) {
                    listener.owner.notifyDataSetChanged();
                    return;
                }

                // 拿广告缓存
                NativeAd adToShow = null;
                try {
                    adToShow = n.getNativeAd();
                } catch (Exception e) {
                    // If fetching the cached ad throws, the owner refreshes and schedules another
                    // load in 30 000 ms.
                    listener.owner.notifyDataSetChanged();
                    listener.owner.scheduleLoad(30_000L);
                    return;
                }

                // 可能在拿广告的过程中被暂停/停止
                if (listener.owner.paused) {
                    if (adToShow != null) {
                        try { adToShow.destory(); } catch (Exception ignored) {}
                    }
                    listener.owner.notifyDataSetChanged();
                    return;
                }
                // nativeLoader may have been cleared while the ad was being fetched; the fetched
                // ad is then destroyed before returning.
                if (listener.owner.nativeLoader == null) {
                    if (adToShow != null) {
                        try { adToShow.destory(); } catch (Exception ignored) {}
                    }
                    listener.owner.notifyDataSetChanged();
                    return;
                }

                // A missing or non-express ad schedules a retry in 30 s; a non-express ad is
                // destroyed first.
                if (adToShow == null || !adToShow.isNativeExpress()) {
                    if (adToShow != null) {
                        try { adToShow.destory(); } catch (Exception ignored) {}
                    }
                    listener.owner.notifyDataSetChanged();
                    listener.owner.scheduleLoad(30_000L);
                    return;
                }

                if (listener.owner.paused) {
                    try { adToShow.destory(); } catch (Exception ignored) {}
                    listener.owner.notifyDataSetChanged();
                    return;
                }

                // 释放旧广告
                listener.owner.clearAd(false);
                // adShown is reset so the newly installed ad counts as not yet shown.
                listener.owner.nativeAd = adToShow;
                listener.owner.adShown = false;

                ATNativeAdView adContainer = new ATNativeAdView(context);
                // The container spans the full display width in pixels, wraps its content height
                // and has no minimum height.
                int w = context.getResources().getDisplayMetrics().widthPixels;
                adContainer.setMinimumHeight(0);
                adContainer.setLayoutParams(new LinearLayout.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT));
                
                // adView is set only after rendering and both listeners succeed; if any step
                // throws, the new ad is cleared with clearAd(false) and a retry is scheduled in 30
                // s.
                try {
                    listener.owner.nativeAd.renderAdContainer(adContainer, null);
                    listener.owner.nativeAd.setNativeEventListener(new NativeAdListener(listener.owner));
                    listener.owner.nativeAd.setDislikeCallbackListener(new NativeAdDislikeListener(1, listener.owner));
                    listener.owner.adView = adContainer;
                    listener.owner.notifyDataSetChanged();
                } catch (Exception e) {
                    listener.owner.clearAd(false);
                    listener.owner.notifyDataSetChanged();
                    listener.owner.scheduleLoad(30_000L);
                }
                return;
            }
            case 28:
                ((c1_2) this.target).a();
                return;
            default: {
                // Only a non-negative seekProgress triggers a seek: the seek box is hidden first,
                // then the progress is sent under "int_data" in a pooled Bundle.
                GestureCover gestureCover = (GestureCover) this.target;
                if (gestureCover.seekProgress >= 0) {
                    gestureCover.setSeekBoxVisible(false);
                    Bundle bundle = BundlePool.obtain();
                    bundle.putInt("int_data", gestureCover.seekProgress);
                    gestureCover.requestSeek(bundle);
                }
                return;
            }
        }
    }
}
