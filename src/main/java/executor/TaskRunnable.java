/*
 * One Runnable type for many posted or scheduled jobs: kind picks the job and target is cast to
 * the class that job needs, so kind and target must be built as a matching pair. The jobs are
 * evicting expired pool workers, ticking the danmaku overlay, and nudging Glide, a text field, a
 * bottom sheet, refresh, drawer and drag layouts and a loading view. The rest start the local cast
 * server, lower thread priority before running a wrapped task, or drain a reference queue. Kind 1
 * re-posts itself on the overlay's handler every 350 ms, and the default kind blocks its thread
 * until interrupted.
 */
package executor;

import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;

import com.galveto.jian.base.DanmakuConfig;
import com.galveto.jian.base.DanmakuItem;
import com.galveto.jian.base.DanmakuListResult;
import com.galveto.jian.utils.RxSchedulers;
import com.galveto.jian.utils.DanmakuObserver2;
import com.galveto.jian.utils.DanmakuOverlay;
import com.galveto.jian.view.activity.AppUpdateDownloader;
import com.galveto.jian.view.activity.PlayerActivity;
import com.galveto.jian.view.activity.PlayerPageHelper;
import com.bumptech.glide.RequestManager;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.kk.taurus.playerbase.assist.RelationAssist;
import com.lxj.xpopup.widget.LoadingView;
import com.lxj.xpopup.widget.PopupDrawerLayout;
import com.lxj.xpopup.widget.SmartDragLayout;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import api.NetworkManager;

import cast.LocalCastHttpServer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.IOException;
import java.lang.ref.ReferenceQueue;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

import popup.DrawerSide;

import refresh.PostedTask;

import engine.WeakResourceEntry;

import sheet.SettleRunnable;

public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public TaskRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                // Evicts idle workers whose deadline has passed
                EvictionTimer evictionTimer = (EvictionTimer) target;
                ConcurrentLinkedQueue concurrentLinkedQueue = evictionTimer.queue;
                if (!concurrentLinkedQueue.isEmpty()) {
                    long nanoTime = System.nanoTime();
                    Iterator it = concurrentLinkedQueue.iterator();
                    while (it.hasNext()) {
                        ScheduledPoolWorker worker = (ScheduledPoolWorker) it.next();
                        // Deadlines are compared against System.nanoTime, the same clock
                        // PooledWorker.call uses to stamp them.
                        if (worker.deadlineNanos <= nanoTime) {
                            // remove succeeds only for the caller that actually takes the worker,
                            // so this scan and a PooledWorker polling at the same moment never
                            // both keep it. Only on success is the worker removed from the group,
                            // which in RxJava 1 also unsubscribes it.
                            if (concurrentLinkedQueue.remove(worker)) {
                                evictionTimer.disposer.remove(worker);
                            }
                        } else {
                            // The scan stops at the first worker whose deadline is still ahead;
                            // each worker is offered with now plus the same period, so entries
                            // further back were returned later.
                            return;
                        }
                    }
                    return;
                }
                return;
            case 1:
                DanmakuOverlay danmakuOverlay = (DanmakuOverlay) target;
                PlayerPageHelper helper = danmakuOverlay.host;
                // Once paused or the activity is gone, the tick returns without re-posting and the
                // loop ends; resuming needs a new post from elsewhere.
                if (!danmakuOverlay.paused && !helper.isActivityGone()) {
                    ArrayList<DanmakuItem> danmakuList = danmakuOverlay.activeItems;
                    HashSet danmakuHashSet = danmakuOverlay.usedIds;
                    // Without both server and local danmaku enabled and a positive video id and
                    // page, only the re-post at the end runs, which keeps the loop alive.
                    if (danmakuOverlay.serverEnabled && danmakuOverlay.danmakuEnabled && helper.getVideoId() > 0 && helper.getPageNumber() > 0) {
                        long currentPosition;
                        RelationAssist relationAssist = PlayerActivity.getAssist(helper.activity);
                        if (relationAssist != null) {
                            currentPosition = relationAssist.getCurrentPosition();
                        } else {
                            currentPosition = 0L;
                        }
                        // A missing player assist and a negative position both count as time 0.
                        long currentTime = Math.max(0L, currentPosition);
                        // Moving to another video or page (key "videoId|page") clears lastContent
                        // and lastDanmakuId and all stored, used and shown items.
                        String contentId = helper.getVideoId() + "|" + helper.getPageNumber();
                        if (!TextUtils.equals(danmakuOverlay.lastColor, contentId)) {
                            danmakuOverlay.lastColor = contentId;
                            danmakuOverlay.lastContent = "";
                            danmakuOverlay.lastDanmakuId = -1L;
                            danmakuList.clear();
                            danmakuHashSet.clear();
                            danmakuOverlay.clearAll();
                        }
                        DanmakuConfig config = danmakuOverlay.config;
                        long segmentSeconds;
                        if (config == null) {
                            // Without a config, segments are 300 seconds long.
                            segmentSeconds = 300;
                        } else {
                            segmentSeconds = config.getSegment_seconds();
                        }
                        long segmentMs = segmentSeconds * 1000L;
                        // Rounds down to the segment start: with 300 s segments and time 425000
                        // ms, segmentMs is 300000, the segment runs 300000 to 600000 and its key
                        // ends in "|300000".
                        long segmentStart = (currentTime / segmentMs) * segmentMs;
                        String segmentKey = contentId + "|" + segmentStart;
                        // A fetch starts only for a segment key that differs from lastContent,
                        // with no fetch pending and once elapsedRealtime has reached
                        // lastShownTime. pending is set before subscribing, so the next 350 ms
                        // tick cannot start a second fetch.
                        if (!TextUtils.equals(danmakuOverlay.lastContent, segmentKey) && !danmakuOverlay.pending && SystemClock.elapsedRealtime() >= danmakuOverlay.lastShownTime) {
                            long segmentEnd = segmentStart + segmentMs;
                            danmakuOverlay.pending = true;
                            String contentId2 = danmakuOverlay.lastColor;
                            Observable<DanmakuListResult> listObservable = NetworkManager.INSTANCE.getApi()
                                    .danmakuList("Jww.Danmaku.List", helper.getVideoId(), helper.getPageNumber(), segmentStart, segmentEnd);
                            // Results arrive on the main thread at DanmakuObserver2, which gets
                            // the content key, segment key and bounds captured at request time.
                            RxSchedulers.applySchedulers(AndroidSchedulers.mainThread(), listObservable)
                                    .subscribe(new DanmakuObserver2(danmakuOverlay, contentId2, segmentKey, segmentStart, segmentEnd));
                        }
                        long lastDanmakuId = danmakuOverlay.lastDanmakuId;
                        // A backward seek of more than 1800 ms, for example last 10000 and now
                        // 5000, clears the used ids and the overlay so earlier items can play
                        // again.
                        if (lastDanmakuId >= 0 && currentTime + 1800L < lastDanmakuId) {
                            danmakuHashSet.clear();
                            danmakuOverlay.clearAll();
                        }
                        long prevTime = danmakuOverlay.lastDanmakuId;
                        // The first tick after a reset only records the time and shows nothing.
                        if (prevTime < 0) {
                            danmakuOverlay.lastDanmakuId = currentTime;
                        } else if (Math.abs(currentTime - prevTime) >= 80L) {
                            if (!danmakuList.isEmpty()) {
                                long windowStart;
                                if (danmakuOverlay.lastDanmakuId < 0) {
                                    windowStart = Math.max(0L, currentTime - 900);
                                } else {
                                    // The window starts 120 ms before the earlier of the two times
                                    // and ends 470 ms past now: last 10000 and now 10350 give 9880
                                    // to 10820.
                                    windowStart = Math.min(danmakuOverlay.lastDanmakuId, currentTime) - 120;
                                }
                                long windowEnd = currentTime + 470;
                                int perTick;
                                int maxView;
                                // Density 0 allows 2 new items per tick and 12 child views,
                                // density 2 allows 6 and 30, and any other value 4 and 20.
                                if (danmakuOverlay.densityLevel == 0) {
                                    perTick = 2;
                                } else if (danmakuOverlay.densityLevel == 2) {
                                    perTick = 6;
                                } else {
                                    perTick = 4;
                                }
                                if (danmakuOverlay.densityLevel == 0) {
                                    maxView = 12;
                                } else if (danmakuOverlay.densityLevel == 2) {
                                    maxView = 30;
                                } else {
                                    maxView = 20;
                                }
                                int shown = 0;
                                for (DanmakuItem item : danmakuList) {
                                    long time = item.getPosition_ms();
                                    if (time >= windowStart && time <= windowEnd) {
                                        // Identity key from id, type, time and content; an item
                                        // with the same four values is shown at most once until
                                        // the set is cleared.
                                        String id = item.getDanmaku_id() + "|" + item.getType() + "|" + time + "|" + item.getContent();
                                        // add runs before the cap checks, so an item in the window
                                        // that misses the per-tick cap or finds the container full
                                        // is still marked used and is not offered again.
                                        if (danmakuHashSet.add(id) && shown < perTick) {
                                            ViewGroup container = danmakuOverlay.container;
                                            if (container == null || container.getChildCount() < maxView) {
                                                danmakuOverlay.showItem(item);
                                                shown++;
                                            }
                                        }
                                    }
                                }
                            }
                            danmakuOverlay.lastDanmakuId = currentTime;
                        }
                    }
                    danmakuOverlay.mainHandler.postDelayed(this, 350L);
                    return;
                }
                return;
            case 2:
                // Glide's lifecycle field is package-private; a manager added to a started
                // lifecycle is told onStart(), which is what this gives it.
                RequestManager glideManager = (RequestManager) target;
                glideManager.onStart();
                return;
            case 3:
                // The end icon view must exist, or performClick throws on null.
                // jumpDrawablesToCurrentState then skips the click's state animation, so the icon
                // shows its final state at once.
                View view = ((TextInputLayout) target).findViewById(com.google.android.material.R.id.text_input_end_icon);
                view.performClick();
                view.jumpDrawablesToCurrentState();
                return;
            case 4:
                SettleRunnable settleRunnable = (SettleRunnable) target;
                // Cleared first so the step can be posted again.
                settleRunnable.isPosted = false;
                // The behavior's drag helper is not public: while the sheet is still settling,
                // setState hands it the target state and the behavior finishes the slide itself.
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) settleRunnable.behavior;
                if (bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_SETTLING) {
                    bottomSheetBehavior.setState(settleRunnable.targetState);
                }
                return;
            case 5:
                SmartRefreshLayout smartRefreshLayout = (SmartRefreshLayout) target;
                // The load-more listener is not public: autoLoadMore() calls it, or finishes the
                // load after 2000 ms when none is set.
                smartRefreshLayout.autoLoadMore();
                return;
            case 6:
                try {
                    LocalCastHttpServer socketServer = (LocalCastHttpServer) target;
                    // NanoHTTPD runs the accept loop on its own thread and hands each connection
                    // to a client handler until the server is stopped.
                    socketServer.start();
                } catch (IOException e) {
                    // An IOException from start is only printed, so the caller gets no sign of the
                    // failure.
                    e.printStackTrace();
                }
                return;
            case 7:
                LoadingView loadingView = (LoadingView) target;
                // Each run bumps j by one, redraws the whole measured area through postInvalidate,
                // which may be called from any thread, and posts o again after 80 ms.
                int i = loadingView.j + 1;
                loadingView.j = i;
                loadingView.postInvalidate(0, 0, loadingView.getMeasuredWidth(), loadingView.getMeasuredHeight());
                loadingView.postDelayed(loadingView.o, 80L);
                return;
            case 8:
                PopupDrawerLayout popupDrawerLayout = (PopupDrawerLayout) target;
                // abort stops any drag or settle in progress, so the new slide starts from the
                // view's current position.
                popupDrawerLayout.a.abort();
                ViewDragHelper viewDragHelper2 = popupDrawerLayout.a;
                View view2 = popupDrawerLayout.c;
                // Slides c fully off the side it opens from: to minus its own width on the Left
                // side, otherwise to the layout's width. For a 300-pixel drawer in a 1080-pixel
                // layout that is -300 or 1080.
                viewDragHelper2.smoothSlideViewTo(view2, popupDrawerLayout.d == DrawerSide.Left ? -view2.getMeasuredWidth() : popupDrawerLayout.getMeasuredWidth(), 0);
                // smoothSlideViewTo only starts the settle; this asks for a redraw on the next
                // animation frame.
                ViewCompat.postInvalidateOnAnimation(popupDrawerLayout);
                return;
            case 9:
                SmartDragLayout smartDragLayout = (SmartDragLayout) target;
                smartDragLayout.b_3.abortAnimation();
                // 0 - scrollY is the distance back to scroll position 0, for example -250 from a
                // scroll of 250, passed with 1 to a PostedTask posted on the layout.
                smartDragLayout.post(new PostedTask(0 - smartDragLayout.getScrollY(), 1, smartDragLayout));
                smartDragLayout.f = 4;
                return;
            case 10:
                // 10 is THREAD_PRIORITY_BACKGROUND and applies to the calling thread. It is not
                // restored after the wrapped task runs, so a pooled thread stays at that priority.
                android.os.Process.setThreadPriority(10);
                ((Runnable) target).run();
                return;
            default:
                // Blocks its thread for good, since ReferenceQueue.remove waits until a reference
                // is enqueued. This kind therefore needs a thread of its own, and it ends only by
                // interrupt.
                AppUpdateDownloader appUpdateDownloader = (AppUpdateDownloader) target;
                while (true) {
                    try {
                        while (true) {
                            // Each reference dequeued is handed to cleanupEntry. An
                            // interrupt restores the interrupt flag and ends the loop.
                            appUpdateDownloader.cleanupEntry((WeakResourceEntry) ((ReferenceQueue) appUpdateDownloader.current).remove());
                        }
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
        }
    }
}
