/*
 * Runs download jobs as an Android service driven by event-bus tags: requests arrive as onDown,
 * onPause, onCancel and similar events, and each Download is either started with a TaskControl
 * chosen by its downType or parked in the waiting map once runningTasks reaches the user's
 * taskNumber limit. Controllers report back through onDownComplete and onDownFail, which free a
 * slot, retry some HLS failures with a growing delay, and send short user messages through the
 * main-thread handler. After changes to the running or waiting maps, updateServiceState keeps the
 * foreground notification and a partial wake lock in step with whether work remains. Task state is
 * saved to an ObjectBox store and mirrored in the static downloads list, which onCreate reloads at
 * startup.
 */
package com.galveto.jian.down.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;

import androidx.media3.common.util.f_2;

import com.galveto.jian.R;
import com.galveto.jian.app.App;
import com.galveto.jian.base.Download;
import com.galveto.jian.base.Download_;
import com.galveto.jian.broadcast.NetStateChangeReceiver;
import com.galveto.jian.utils.BoxStoreHolder;
import com.galveto.jian.utils.DownloadFiles;
import com.galveto.jian.utils.Utils;
import com.galveto.jian.view.activity.MainActivity;
import com.galveto.jian.view.activity.RunnableDispatcher;

import handlers.ServiceHandler;

import hls.HlsGroup;
import hls.HlsLiveTask;

import io.objectbox.BoxStore;

import bus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import download.MultiBlockDownloader;

import runnables.ServiceRunnable;

import xiguadownload.XiguaDownloadTask;

import app.download.task.DownloadTask;

import bus.annotation.Subscribe;
import bus.annotation.Tag;

import tasks.ActivityEvent;
import download.TaskControl;

public class DownService extends Service {
    /**
     * Every task the service knows, shared statically; addDownloadTask appends new ones and
     * onCreate replaces it with the stored records whose status is not 5, or with an empty list
     * when loading fails.
     */
    public static List<Download> downloads;
    /**
     * Live controllers keyed by the Download object itself, so lookups in onPause, onCancel and
     * the completion handlers depend on the posted Download matching the stored key; its size is
     * what the taskNumber limit is checked against.
     */
    public final ConcurrentHashMap<Download,TaskControl> runningTasks  = new ConcurrentHashMap<>();
    /**
     * Tasks parked because the running limit was reached, keyed by id; they carry status 7 until
     * onDown starts them.
     */
    public final ConcurrentHashMap<Long, Download> waitingTasks  = new ConcurrentHashMap<>();
    /**
     * Created in onCreate; stays null when no PowerManager is available, and updateServiceState
     * then skips it.
     */
    public PowerManager.WakeLock wakeLock;
    public boolean foregroundStarted;

    /**
     * Wall-clock start of the foreground period, read by scheduleIdleStop and reset to 0 when the
     * foreground stops.
     */
    public long foregroundStartTime;

    /**
     * Each post of this runnable is preceded by removeCallbacks, so at most one idle stop is
     * pending.
     */
    public final ServiceRunnable idleStopTask = new ServiceRunnable(this, 1);

    /**
     * Bound to the main looper, so messages sent from task threads are handled on the main thread;
     * what 0 carries the text to show in obj.
     */
    public final ServiceHandler handler = new ServiceHandler(this, Looper.getMainLooper(), 3);

    /**
     * Set in the static block to 5 h plus 30 min, 19,800,000 ms.
     */
    public static final long idleTimeoutMillis;

    public static final ThreadPoolExecutor downloadExecutor;

    /**
     * Retry attempts per download id; cleared on completion, cancel and final failure.
     */
    public final ConcurrentHashMap<Long, Integer> retryCounts  = new ConcurrentHashMap<>();

    private static final int MAX_RETRY_COUNT = 5;


    // Only non-live HLS downloads that failed on segments or the network are retried
    public static boolean isRetryableError(Download task) {
        // The keyword checks are case-sensitive substring matches, and the default text used when
        // there is no error message matches none of them, so a missing error is never retried.
        if (task.downType == 1
                && !task.isLive) {
            String message = task.error != null && task.error.getMessage() != null
                    ? task.error.getMessage()
                    : "下载失败，请稍后重试";
            return message.contains("HLS分段")
                    || message.contains("分段资源")
                    || message.contains("分段链接")
                    || message.contains("unexpected end of stream")
                    || message.contains("timeout")
                    || message.contains("连接");
        }
        return false;
    }

    /**
     * The task is added to downloads and announced with onCreateComplete only when not already
     * listed, but the creation message is sent on every call.
     */
    public final void addDownloadTask(Download download) {
        if(downloads!=null&&!downloads.contains(download)){
            downloads.add(download);
            EventBus.getDefault().post(download,"onCreateComplete");
        }

        Message message = new Message();
        message.what = 0;
        message.obj  = download.fileName + " ：创建成功";
        handler.sendMessage(message);

        // Below the limit the task goes to onDown, which checks the network and the limit again;
        // otherwise it is queued as status 7, saved, and the service kept in the foreground.
        if(runningTasks.size() < App.userSettings.taskNumber){
            onDown(download);
        }else {
            waitingTasks.put(download.id,download);
            download.downStatus = 7;
            EventBus.getDefault().post(download,"onDownWait");
            BoxStoreHolder.getBoxStore().boxFor(Download.class).put(download);
            updateServiceState();
        }
    }

    /**
     * Forwards a creation failure to subscribers and shows its message; an exception without a
     * message yields a null obj.
     */
    public final void handleCreateError(Exception e) {
        EventBus.getDefault().post(e,"onCreateFail");

        Message message = new Message();
        message.what = 0;
        message.obj  = e.getMessage();
        handler.sendMessage(message);
    }

    /**
     * Only reschedules while in the foreground; otherwise it just cancels any pending idle stop.
     */
    public final void scheduleIdleStop() {
        handler.removeCallbacks(idleStopTask);
        if (!foregroundStarted) {
            return;
        }
        long elapsed = System.currentTimeMillis() - foregroundStartTime;
        // Called right after the foreground starts, elapsed is about 0 and the stop runs after
        // 19,800,000 ms; had 6 h already passed, the negative remainder would be raised to the
        // 60,000 ms floor.
        long remaining = Math.max(TimeUnit.MINUTES.toMillis(1), idleTimeoutMillis - elapsed);
        handler.postDelayed(idleStopTask, remaining);
    }

    public final void showMessage(String msg) {
        Message message = new Message();
        message.what = 0;
        message.obj = msg;
        handler.sendMessage(message);
    }

    /**
     * Tapping the ongoing notification opens MainActivity; FLAG_IMMUTABLE is required for
     * PendingIntents on Android 12 and later.
     */
    public final void startForegroundNotification() {
        Intent intent = new Intent(this, MainActivity.class);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
        PendingIntent pendingIntent = PendingIntent.getActivity(
                this,
                0,
                intent,
                flags);

        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Uses the download_service channel that onCreate registers on Android 8 and later.
            builder = new Notification.Builder(this, "download_service");
        } else {
            builder = new Notification.Builder(this);
        }

        builder.setSmallIcon(R.mipmap.jian)
                .setContentTitle("正在下载")
                .setContentText("下载任务正在后台继续运行")
                .setContentIntent(pendingIntent)
                .setOngoing(true)
                .setOnlyAlertOnce(true);

        Notification notification = builder.build();
        // API 29 added the overload taking a foreground service type, here data sync.
        if (Build.VERSION.SDK_INT >= 29) {
            startForeground(2001, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        } else {
            startForeground(2001, notification);
        }
    }

    public final void stopForegroundNotification() {
        handler.removeCallbacks(idleStopTask);
        // Exceptions from stopForeground are swallowed so the flags below are reset even when
        // called from onDestroy or onTimeout in an odd state.
        try {
            stopForeground(true);
        } catch (RuntimeException ignored) {
        }
        foregroundStarted = false;
        foregroundStartTime = 0;
    }

    public final void updateServiceState() {
        // The foreground is wanted whenever any task is running or waiting.
        boolean shouldForeground = !runningTasks.isEmpty() || !waitingTasks.isEmpty();
        if (shouldForeground && !foregroundStarted) {
            try {
                startForegroundNotification();
                // The flag is set only after startForeground returns, so a failed start leaves it
                // false and the next call tries again.
                foregroundStarted = true;
                foregroundStartTime = System.currentTimeMillis();
                scheduleIdleStop();
            } catch (RuntimeException e) {
                foregroundStarted = false;
            }
        } else if (!shouldForeground && foregroundStarted) {
            stopForegroundNotification();
        }

        if (wakeLock != null) {
            try {
                if (shouldForeground && !wakeLock.isHeld()) {
                    // The lock times out after 1,800,000 ms (30 min); once expired, isHeld turns
                    // false and the next call with work pending acquires it again.
                    wakeLock.acquire(30 * 60 * 1000L);
                } else if (!shouldForeground && wakeLock.isHeld()) {
                    wakeLock.release();
                }
            } catch (RuntimeException ignored) {
            }
        }
    }

    static {
        long keepAliveHours = TimeUnit.HOURS.toMillis(5);
        long keepAliveMinutes = TimeUnit.MINUTES.toMillis(30);
        idleTimeoutMillis = keepAliveHours + keepAliveMinutes;

        int cpuCount = Runtime.getRuntime().availableProcessors();
        // Core size ranges from 4 to 5: 8 CPUs give max(2, min(7, 3)) + 2 = 5, while 1 or 2 CPUs
        // give max(2, ≤1) + 2 = 4, so it never exceeds the maximum of 6.
        int coreThreads = Math.max(2, Math.min(cpuCount - 1, 3)) + 2;
        BlockingQueue<Runnable> workQueue = new LinkedBlockingDeque<>(8192);
        // With the bounded 8192-entry queue, threads beyond the core size are created only once
        // the queue is full, and idle extra threads end after 10 seconds.
        downloadExecutor = new ThreadPoolExecutor(coreThreads, 6, 10, TimeUnit.SECONDS, workQueue);
        downloads = new ArrayList<>();
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // A bare Binder exposes no methods, so binding gives clients no handle to this service.
        return new Binder();
    }

    /**
     * 创建任务
     */
    @Subscribe(tags = {@Tag("onCreate")})
    public void onCreate(ActivityEvent event){
        // Bus handler, separate from the lifecycle onCreate(); without a logged-in user the event
        // is dropped after showing a message.
        if(App.currentUser == null){
            Message message = new Message();
            message.what = 0;
            message.obj = "请先登录";
            handler.sendMessage(message);
            return;
        }

        event.start(this);
    }



    @Override
    public final void onCreate() {
        super.onCreate();
        // Registration comes before the steps that can fail, so the bus handlers stay active even
        // when initialisation returns early.
        EventBus.getDefault().register(this);
        NetStateChangeReceiver.registerReceiver(this);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel has to exist before startForegroundNotification posts on it.
            NotificationChannel channel = new NotificationChannel(
                    "download_service",
                    "下载任务",
                    NotificationManager.IMPORTANCE_LOW);
            channel.setDescription("保持后台下载任务继续运行");
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
        }

        PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
        if (powerManager != null) {
            wakeLock = powerManager.newWakeLock(
                    PowerManager.PARTIAL_WAKE_LOCK,
                    getPackageName() + ":download");
            // Not reference-counted, so one release frees it however many times it was acquired.
            wakeLock.setReferenceCounted(false);
        }

        try {
            // If settings or the store cannot be opened, downloads falls back to an empty list and
            // restoring is skipped.
            App.initAppSettings(this);
        } catch (RuntimeException e) {
            downloads = new ArrayList<>();
            return;
        }

        BoxStore boxStore = null;
        try {
            boxStore = BoxStoreHolder.getBoxStore();
        } catch (RuntimeException e) {
            downloads = new ArrayList<>();
            return;
        }

        if (boxStore == null) {
            downloads = new ArrayList<>();
            return;
        }

        // Unfinished tasks from a previous run are restored as paused
        try {
            downloads = boxStore.boxFor(Download.class)
                    .query()
                    .notEqual(Download_.downStatus, 5L)
                    .build()
                    .find();

            // A fresh service has no running or waiting tasks, so statuses 1, 2, 3 and 7 are
            // turned into status 4, the status onPause uses, and written back; other statuses are
            // kept.
            for(Download download: (List<Download>)downloads){
                if(download.downStatus == 1
                        || download.downStatus == 3
                        || download.downStatus == 7
                        || download.downStatus == 2){
                    download.downStatus = 4;
                }
            }
            boxStore.boxFor(Download.class).put(downloads);
        } catch (RuntimeException e) {
            downloads = new ArrayList<>();
        }
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // Brings the foreground and wake-lock state in line with the maps; START_STICKY has the
        // system restart the service if it is killed.
        updateServiceState();
        return START_STICKY;
    }

    @Override
    public final void onTimeout(int startId, int fgsType) {
        // The system calls this when the foreground time allowance for the service type runs out;
        // the service leaves the foreground and stops this start, then posts ServiceRunnable 0 on
        // the main thread.
        stopForegroundNotification();
        stopSelf(startId);
        handler.post(new ServiceRunnable(this, 0));
    }

    @Override
    public final void onDestroy() {
        try{
            // Any exception here is only printed so the rest of the teardown still runs.
            EventBus.getDefault().unregister(this);
        }catch (Exception e){
            e.printStackTrace();
        }
        NetStateChangeReceiver.unregisterReceiver(this);
        stopForegroundNotification();
        if (wakeLock != null && wakeLock.isHeld()) {
            try {
                wakeLock.release();
            } catch (RuntimeException ignored) {
            }
        }
        super.onDestroy();
    }

    @Subscribe(tags = {@Tag("onNetStateChange")})
    public void onNetStateChange(Integer state) {
        // -1 pauses everything; 2 and 3 pause everything unless mobile downloads are allowed, with
        // a notice only if tasks were pending; other states change nothing.
        switch (state){
            case -1:
                onPauseAllDownLoad(null);
                break;
            case 2:
            case 3:
                if (App.userSettings.isMobileNetworkDown) {
                    break;
                }
                if (!waitingTasks.isEmpty() || !runningTasks.isEmpty()) {
                    showMessage("已关闭移动数据下载，当前任务已暂停");
                }
                onPauseAllDownLoad(null);
                break;
        }
    }

    /**
     * 暂停任务
     */
    @Subscribe(tags = {@Tag("onPause")})
    public void onPause(Download task) {
        // Removing pending message 1 and resending it 800 ms later makes a burst of pause or
        // cancel events yield a single message 1.
        handler.removeMessages(1);
        waitingTasks.remove(task.id);
        TaskControl control = runningTasks.get(task);
        // A running controller handles its own pause; a task that was only waiting or idle is
        // marked status 4, saved and announced here.
        if(control!=null){
            control.onPause();
            runningTasks.remove(task);
        }else{
            task.downStatus = 4;
            BoxStoreHolder.getBoxStore().boxFor(Download.class).put(task);
            EventBus.getDefault().post(task,"onDownPause");
        }
        updateServiceState();
        handler.sendEmptyMessageDelayed(1, 800);
    }

    /**
     * 取消任务
     */
    @Subscribe(tags = {@Tag("onCancel")})
    public void onCancel(Download task) {
        handler.removeMessages(1);
        waitingTasks.remove(task.id);
        retryCounts.remove(task.id);
        TaskControl control = runningTasks.get(task);
        // A task with no live controller still gets a fresh controller of its type, so
        // cancel(isDeleteFile) runs for it too.
        if(control==null){
            switch (task.downType){
                case 2:
                    control = new MultiBlockDownloader(task);
                    break;
                case 4:
                    control = new DownloadTask(task);
                    break;
                case 1:
                    if(task.isLive){
                        control = new HlsLiveTask(task);
                    }else{
                        control = new HlsGroup(task);
                    }
                    break;
                case 3:
                    control = new XiguaDownloadTask(task);
                    break;

            }
        }else{
            runningTasks.remove(task);
        }

        // With an unknown downType nothing is saved or cancelled, though the task has already left
        // waitingTasks and retryCounts.
        if(control==null){
            return;
        }

        task.downStatus = 4;
        BoxStoreHolder.getBoxStore().boxFor(Download.class).put(task);
        control.cancel(task.isDeleteFile);
        updateServiceState();
        handler.sendEmptyMessageDelayed(1, 800);
    }

    /**
     * 开始下载
     */
    @Subscribe(tags = {@Tag("onDown")})
    public void onDown(Download task) {
        // When mobile downloads are off and the network type is 2 or 3, the task is paused and
        // saved instead of started.
        if(App.userSettings != null && !App.userSettings.isMobileNetworkDown){
            int net = Utils.getAPNType(this);
            if(net == 2 || net == 3){
                if(task == null){
                    return;
                }
                waitingTasks.remove(task.id);
                task.downStatus = 4;
                BoxStoreHolder.getBoxStore().boxFor(Download.class).put(task);
                EventBus.getDefault().post(task,"onDownPause");
                updateServiceState();
                showMessage("已关闭移动数据下载，请连接 WiFi 或在设置中开启");
                return;
            }
        }
        // With taskNumber 2 and two tasks running, a third is parked here as status 7.
        if(runningTasks.size() >= App.userSettings.taskNumber){
            waitingTasks.put(task.id, task);
            task.downStatus = 7;
            EventBus.getDefault().post(task,"onDownWait");
            BoxStoreHolder.getBoxStore().boxFor(Download.class).put(task);
            updateServiceState();
            return;
        }
        waitingTasks.remove(task.id);
        TaskControl control = null;
        // Controller follows downType: 1 gives HlsLiveTask or HlsGroup by isLive, 2
        // MultiBlockDownloader, 3 XiguaDownloadTask, 4 DownloadTask; any other type leaves control
        // null and the task is neither started nor queued.
        switch (task.downType){
            case 1:
                if(task.isLive){
                    control = new HlsLiveTask(task);
                }else{
                    control = new HlsGroup(task);
                }
                break;
            case 2:
                control = new MultiBlockDownloader(task);
                break;
            case 3:
                control = new XiguaDownloadTask(task);
                break;
            case 4:
                control = new DownloadTask(task);
                break;
        }

        if(control!=null) {
            control.enqueue();
            // Added after enqueue, so the running count rises only for tasks handed to a
            // controller.
            runningTasks.put(task,control);
            updateServiceState();
        }
    }

    /**
     * 全部暂停
     */
    @Subscribe(tags = {@Tag("onPauseAllDownLoad")})
    public void onPauseAllDownLoad(Object object) {

        // Waiting tasks are marked status 4 and announced without a store write here, running ones
        // pause through their controllers, and both maps are then cleared so updateServiceState
        // leaves the foreground and releases the wake lock.
        for(Map.Entry<Long,Download> item:waitingTasks.entrySet()){
            if(item.getValue() == null){
                return;
            }
            Download value = item.getValue();
            value.downStatus = 4;
            EventBus.getDefault().post(value,"onDownPause");
        }
        waitingTasks.clear();
        for(Map.Entry<Download,TaskControl> entry: runningTasks.entrySet()){
            if(entry.getValue() == null){
                return;
            }
            entry.getValue().onPause();
        }
        runningTasks.clear();
        updateServiceState();
    }

    /**
     * 下载完成
     */
    @Subscribe(tags = {@Tag("onDownComplete")})
    public void onDownComplete(Download download){
        EventBus.getDefault().post(download,"addDownComplete");
        String savePath = App.userSettings == null ? null : App.userSettings.savePath;
        // The follow-up job runs on downloadExecutor only when canSaveDownload allows it for the
        // save path, which is null when settings are missing.
        if(DownloadFiles.canSaveDownload(download, savePath)){
            f_2 consumer = new f_2(20,this,savePath,download);
            downloadExecutor.execute(consumer);
        }
        // The slot is freed and retry history cleared whether or not the follow-up job started.
        waitingTasks.remove(download.id);
        runningTasks.remove(download);
        retryCounts.remove(download.id);
        updateServiceState();
        handler.sendEmptyMessage(2);
    }

    /**
     * 下载失败
     */
    @Subscribe(tags = {@Tag("onDownFail")})
    public void onDownFail(Download download) {
        // The slot is freed before deciding on a retry.
        waitingTasks.remove(download.id);
        runningTasks.remove(download);
        if (isRetryableError(download)) {
            int retryCount = retryCounts.containsKey(download.id) ? retryCounts.get(download.id) : 0;
            if (retryCount < MAX_RETRY_COUNT) {
                retryCount++;
                retryCounts.put(download.id, retryCount);
                // Status 2 with speed text set is saved and posted as progress so subscribers see
                // the pending retry.
                download.downStatus = 2;
                download.speed = "重试中";
                BoxStoreHolder.getBoxStore().boxFor(Download.class).put(download);
                EventBus.getDefault().post(download, "onDownProgress");
                // The delay grows 1500, 3000, 4500, 6000, 7500 ms over the five retries, so the
                // 8000 ms cap is not reached with MAX_RETRY_COUNT 5.
                long delay = Math.min(1500L * retryCount, 8000L);
                handler.postDelayed(new RunnableDispatcher(this, download, 29), delay);
                updateServiceState();
                return;
            }
        }
        Message message = new Message();
        message.what = 0;
        message.obj = download.fileName + "-"
                + (download.error != null && download.error.getMessage() != null
                ? download.error.getMessage()
                : "下载失败，请稍后重试");
        // When the fifth retry also fails the count is 5, so the generic error text is replaced
        // with one asking to switch source.
        if (isRetryableError(download) && retryCounts.get(download.id) != null
                && retryCounts.get(download.id) >= MAX_RETRY_COUNT) {
            message.obj = download.fileName + "-多次重试失败，请换源下载";
        }
        handler.sendMessage(message);
        // Counts are dropped after the final failure, so a later manual restart gets five fresh
        // retries.
        retryCounts.remove(download.id);
        updateServiceState();
        handler.sendEmptyMessage(2);
    }

    /**
     * 修改任务数量
     */
    @Subscribe(tags = {@Tag("onModifyTaskNumber")})
    public void onModifyTaskNumber(Object object) {
        // Acts only when tasks are both waiting and running; waiting tasks are then started
        // through onDown while the running count stays below the new limit.
        if (waitingTasks.size() == 0 || runningTasks.size() == 0) {
            return;
        }
        // ConcurrentHashMap iteration is weakly consistent, so onDown removing entries during this
        // loop does not throw.
        for (Map.Entry<Long, Download> item : waitingTasks.entrySet()) {
            if (runningTasks.size() < App.userSettings.taskNumber) {
                onDown(item.getValue());
            }
        }
    }

}
