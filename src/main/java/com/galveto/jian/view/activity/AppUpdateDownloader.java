/*
 * One class whose four Object slots serve several unrelated roles, chosen by which constructor
 * builds it. The int constructor with mode 3 sets up a weak-reference cache: a HashMap of
 * WeakResourceEntry keyed by Key, a ReferenceQueue, and a single-thread executor running a task
 * given this instance. activate and cleanupEntry rely on that layout. Other int modes build a lock
 * object and a main-looper Handler for the snackbar queue used by the timeout, cancel and showNext
 * methods. The four-argument constructor makes an OkHttp callback that streams a response into a
 * file, and the string constructors hold a Properties table; calling a method meant for another
 * layout fails with a ClassCastException or NullPointerException.
 */
package com.galveto.jian.view.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.Resource;
import com.galveto.jian.base.AppUpdate;
import com.galveto.jian.utils.Utils;
import com.daimajia.numberprogressbar.NumberProgressBar;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.ReferenceQueue;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Properties;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import callbacks.MessageCallback;
import engine.EngineResource;
import engine.ResourceListener;
import engine.WeakResourceEntry;
import executor.TaskRunnable;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;
import snackbar.ManagerCallback;
import snackbar.SnackbarRecord;
import snackbar.TransientBar;
import threading.WorkerThreadFactory;

public final class AppUpdateDownloader implements Callback {
    /**
     * Lazily set by getInstance with mode 2, so the shared instance carries the lock-and-Handler
     * layout used by the snackbar methods.
     */
    public static AppUpdateDownloader instance;
    // Shared slots; what they hold depends on the constructor that built the instance.
    public final Object primary;
    /**
     * Cache map in mode 3, main-looper Handler in other int modes, target File for a download, or
     * a String in the property layouts.
     */
    public final Object secondary;
    /**
     * ReferenceQueue in mode 3, the snackbar record being shown, the AppUpdate handed over after a
     * download, or an input stream in the property layouts.
     */
    public Object current;
    /**
     * Next waiting snackbar record, the Activity used for UI-thread posts during a download, or a
     * Properties table; cleanupEntry reads it as a ResourceListener.
     */
    public Object pending;

    public AppUpdateDownloader(int mode) {
        switch (mode) {
            case 3: {
                // Every field is assigned before execute, so the task started with this already
                // sees the map and the queue.
                Executor executor = Executors.newSingleThreadExecutor(new WorkerThreadFactory(2));
                secondary = new HashMap<>();
                current = new ReferenceQueue<>();
                primary = executor;
                executor.execute(new TaskRunnable(11, this));
                return;
            }
            default:
                // primary is only a monitor for the synchronized blocks in pauseTimeout and
                // restoreTimeout.
                primary = new Object();
                secondary = new Handler(Looper.getMainLooper(), new MessageCallback(1, this));
                return;
        }
    }

    public static AppUpdateDownloader getInstance() {
        if (instance == null) {
            instance = new AppUpdateDownloader(2);
        }
        return instance;
    }

    /**
     * At most one entry per key stays in the map: a replaced entry loses its strong resource and
     * is cleared, so a later cleanupEntry call for it returns early at the null-resource check.
     */
    public synchronized void activate(Key key, EngineResource resource) {
        WeakResourceEntry entry = new WeakResourceEntry(key, resource, (ReferenceQueue) current);
        WeakResourceEntry previous = (WeakResourceEntry) ((HashMap) secondary).put(key, entry);
        if (previous != null) {
            previous.resource = null;
            previous.clear();
        }
    }

    public void putProperty(String key, String value) {
        ((Properties) pending).put(key, value);
    }

    /**
     * Returns false when the record's weakly held callback has been collected; otherwise drops the
     * record's pending timeout messages and sends message 1 with event as arg1 and the callback's
     * owner to TransientBar's handler.
     */
    public boolean cancelRecord(SnackbarRecord record, int event) {
        ManagerCallback callback = (ManagerCallback) record.callback.get();
        if (callback != null) {
            ((Handler) secondary).removeCallbacksAndMessages(record);
            Handler handler = TransientBar.handler;
            handler.sendMessage(handler.obtainMessage(1, event, 0, callback.owner));
            return true;
        }
        return false;
    }

    /**
     * The map removal and the reads of the entry happen under this instance's lock, but the
     * listener is called after the lock is released. Only cacheable entries that still hold a
     * resource reach the listener, wrapped in a new EngineResource.
     */
    public void cleanupEntry(WeakResourceEntry entry) {
        Resource resource;
        synchronized (this) {
            ((HashMap) secondary).remove(entry.key);
            if (!entry.cacheable) {
                return;
            }
            resource = entry.resource;
            if (resource == null) {
                return;
            }
        }
        EngineResource engineResource = new EngineResource(resource, true, false, entry.key, (ResourceListener) pending);
        ((ResourceListener) pending).onResourceReleased(entry.key, engineResource);
    }

    /**
     * A null record, a null argument or a collected callback all give false; otherwise the test is
     * object identity.
     */
    public boolean isCurrent(ManagerCallback callback) {
        SnackbarRecord record = (SnackbarRecord) this.current;
        return record != null && callback != null && record.callback.get() == callback;
    }

    /**
     * The paused flag makes repeated calls no-ops and tells restoreTimeout that a new timeout must
     * be scheduled.
     */
    public void pauseTimeout(ManagerCallback callback) {
        synchronized (primary) {
            if (isCurrent(callback)) {
                SnackbarRecord record = (SnackbarRecord) this.current;
                if (!record.paused) {
                    record.paused = true;
                    ((Handler) secondary).removeCallbacksAndMessages(record);
                }
            }
        }
    }

    /**
     * Only a paused current record is resumed, and scheduleTimeout starts the full duration again
     * instead of the time that was left.
     */
    public void restoreTimeout(ManagerCallback callback) {
        synchronized (primary) {
            if (isCurrent(callback)) {
                SnackbarRecord record = (SnackbarRecord) this.current;
                if (record.paused) {
                    record.paused = false;
                    scheduleTimeout(record);
                }
            }
        }
    }

    /**
     * Posts message 0 carrying the record to the main Handler after the record's duration.
     */
    public void scheduleTimeout(SnackbarRecord record) {
        Handler handler = (Handler) secondary;
        int duration = record.duration;
        // -2 never times out; other non-positive values fall back to a default delay
        if (duration == -2) {
            return;
        }
        // Example: -1 becomes 1500 ms, 0 or -7 becomes 2750 ms, and 3000 stays 3000 ms.
        if (duration <= 0) {
            if (duration == -1) {
                duration = 1500;
            } else {
                duration = 2750;
            }
        }
        // Removing earlier messages for this record first leaves only one timeout pending, so a
        // reschedule cannot be overtaken by an older, shorter one.
        handler.removeCallbacksAndMessages(record);
        handler.sendMessageDelayed(Message.obtain(handler, 0, record), duration);
    }

    /**
     * pending is cleared once it is promoted, even when its callback turns out to be collected; in
     * that case current goes back to null and no show message is sent.
     */
    public void showNext() {
        SnackbarRecord record = (SnackbarRecord) pending;
        if (record != null) {
            current = record;
            pending = null;
            ManagerCallback callback = (ManagerCallback) record.callback.get();
            if (callback != null) {
                Handler handler = TransientBar.handler;
                handler.sendMessage(handler.obtainMessage(0, callback.owner));
                return;
            }
            current = null;
        }
    }

    /**
     * OkHttp calls this off the main thread, so the progress bar and exception are passed to a
     * runnable posted to the Activity's UI thread.
     */
    @Override
    public void onFailure(Call source, IOException e) {
        Activity activity = (MainActivity) pending;
        NumberProgressBar numberProgressBar = (NumberProgressBar) primary;
        activity.runOnUiThread(new androidx.media3.common.util.f_2(11, this, numberProgressBar, e));
    }

    /**
     * Both try-with-resources blocks close the response, body, input and file streams on every
     * path. A failed status or missing body posts a runnable with the response, and any exception
     * while copying posts a RunnableDispatcher with the progress bar.
     */
    @Override
    public void onResponse(Call call, Response response) {
        File file = (File) secondary;
        Activity mainActivity = (MainActivity) pending;
        NumberProgressBar numberProgressBar = (NumberProgressBar) primary;
        try (Response responses = response;
             ResponseBody responseBody = response.body()) {
            if (!response.isSuccessful() || responseBody == null) {
                mainActivity.runOnUiThread(new androidx.media3.common.util.f_2(10, this, numberProgressBar, response));
                return;
            }
            try (InputStream inputStream = responseBody.byteStream();
                 FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                // OkHttp gives -1 here when the length is unknown, and Utils.getProgress receives
                // that value as it is.
                long contentLength = responseBody.contentLength();
                byte[] buf = new byte[8192];
                long total = 0L;
                while (true) {
                    int len = inputStream.read(buf);
                    if (len == -1) {
                        break;
                    }
                    fileOutputStream.write(buf, 0, len);
                    total += len;
                    int last = Utils.getProgress(total, contentLength);
                    // A runnable is posted only when the computed progress differs from the bar's
                    // value, which keeps each 8 KB chunk from queueing its own UI update.
                    if (numberProgressBar.getProgress() != last) {
                        mainActivity.runOnUiThread(new androidx.core.content.res.a_2(last, 2, numberProgressBar));
                    }
                }
                // The file is flushed before the AppUpdate and file are handed to the UI thread.
                fileOutputStream.flush();
                AppUpdate appUpdate = (AppUpdate) current;
                mainActivity.runOnUiThread(new androidx.media3.exoplayer.source.preload.b(this, numberProgressBar, appUpdate, file, 5));
            }
        } catch (Exception e) {
            mainActivity.runOnUiThread(new RunnableDispatcher(this, numberProgressBar, 1));
        }
    }

    /**
     * Property layout: pending starts as an empty Properties table for putProperty, and no method
     * in this class reads the two strings or the stream.
     */
    public AppUpdateDownloader(String primary, String secondary, FileInputStream current) {
        pending = new Properties();
        this.primary = primary;
        this.secondary = secondary;
        this.current = current;
    }

    /**
     * The text is stored as a UTF-8 byte stream in current; a null text throws
     * NullPointerException here.
     */
    public AppUpdateDownloader(String primary, String secondary, String text) {
        pending = new Properties();
        this.primary = primary;
        this.secondary = secondary;
        current = new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Download layout used by onResponse and onFailure: Activity for UI posts, progress bar,
     * destination file and the AppUpdate handed over on success.
     */
    public AppUpdateDownloader(MainActivity mainActivity, NumberProgressBar numberProgressBar, File file, AppUpdate appUpdate) {
        this.pending = mainActivity;
        this.primary = numberProgressBar;
        this.secondary = file;
        this.current = appUpdate;
    }
}
