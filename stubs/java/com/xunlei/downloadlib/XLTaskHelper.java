/*
 * Stand-in for the Xunlei download library (com.xunlei.downloadlib), which Maven Central does not serve: the task engine the
 * app's torrent, magnet, thunder and ed2k downloads go through. Reading a .torrent file (its
 * files and info hash), naming a link's file and fetching an http(s) link to its file are done for
 * real. The torrent/magnet/ed2k transfer engine is native and absent: such a task is taken, but
 * reports failed (status 3, ERROR_NO_ENGINE) and moves no bytes. Being plain Java, it runs on any ABI.
 */
package com.xunlei.downloadlib;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.xunlei.downloadlib.parameter.BtSubTaskDetail;
import com.xunlei.downloadlib.parameter.TorrentInfo;
import com.xunlei.downloadlib.parameter.XLTaskInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class XLTaskHelper {

    /** The error code of every task but an http(s) fetch: there is no engine to move its bytes. */
    public static final int ERROR_NO_ENGINE = 1;

    /** The error code of an http(s) fetch that failed. */
    public static final int ERROR_FETCH = 2;

    private static final int STATUS_RUNNING = 1;
    private static final int STATUS_DONE = 2;
    private static final int STATUS_FAILED = 3;
    private static final int STATUS_STOPPED = 4;

    private static final XLTaskHelper INSTANCE = new XLTaskHelper();

    private final AtomicLong nextTaskId = new AtomicLong(1);

    private final Map<Long, XLTaskInfo> tasks = new ConcurrentHashMap<>();

    private XLTaskHelper() {
    }

    public static String[] getSupportABI() {
        return Build.SUPPORTED_ABIS.clone();
    }

    /**
     * There is no native library to load.
     */
    public static void init(Context context) {
    }

    public static XLTaskHelper instance() {
        return INSTANCE;
    }

    /**
     * The library's deferred work on a string it was handed (a Runnable of it merged into the
     * app's TaskRunnable, kind 2): without the engine there is nothing to run.
     */
    public static void a(String argument) {
    }

    /**
     * The name of the file a link gives: for a magnet the torrent file written for it
     * (INFOHASH.torrent), for ed2k the name field, otherwise the last path segment. Null when
     * there is none.
     */
    public String getFileName(String url) {
        if (url == null) {
            return null;
        }
        String lower = url.toLowerCase(Locale.US);
        if (lower.startsWith("magnet:")) {
            int query = url.indexOf('?');
            for (String param : url.substring(query + 1).split("&")) {
                if (param.toLowerCase(Locale.US).startsWith("xt=urn:btih:")) {
                    return param.substring("xt=urn:btih:".length()).toUpperCase(Locale.US) + ".torrent";
                }
            }
            return null;
        }
        if (lower.startsWith("ed2k:")) {
            // ed2k://|file|NAME|SIZE|HASH|/
            String[] parts = url.split("\\|");
            return parts.length > 2 && "file".equalsIgnoreCase(parts[1]) ? Uri.decode(parts[2]) : null;
        }
        return Uri.parse(url).getLastPathSegment();
    }

    /**
     * Null when the file cannot be read or is not a torrent.
     */
    public TorrentInfo getTorrentInfo(String torrentPath) {
        try {
            return TorrentParser.parse(Files.readAllBytes(new File(torrentPath).toPath()));
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    /**
     * An http(s) link is fetched to savePath/fileName on its own thread (status 1, then 2 or 3);
     * any other link needs the engine.
     */
    public long addThunderTask(String url, String savePath, String fileName) {
        if (url == null || url.isEmpty()) {
            return -1;
        }
        long taskId = newTask();
        if (url.toLowerCase(Locale.US).startsWith("http")) {
            XLTaskInfo info = tasks.get(taskId);
            info.mTaskStatus = STATUS_RUNNING;
            info.mErrorCode = 0;
            new Thread(() -> fetch(url, new File(savePath, fileName), info), "XLTask-" + taskId).start();
        }
        return taskId;
    }

    private static void fetch(String url, File file, XLTaskInfo info) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            info.mFileSize = connection.getContentLengthLong();
            file.getParentFile().mkdirs();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1 && info.mTaskStatus == STATUS_RUNNING; ) {
                    out.write(buffer, 0, n);
                    info.mDownloadSize += n;
                }
            }
            if (info.mTaskStatus == STATUS_RUNNING) {
                info.mTaskStatus = STATUS_DONE;
            }
        } catch (IOException | RuntimeException e) {
            info.mErrorCode = ERROR_FETCH;
            info.mTaskStatus = STATUS_FAILED;
        }
    }

    public long addMagentTask(String url, String savePath, String fileName) {
        return getFileName(url) == null ? -1 : newTask();
    }

    /**
     * Refused (-1) when the torrent cannot be read or has no file at this index.
     */
    public long addTorrentTask(String torrentPath, String savePath, int index) {
        TorrentInfo info = getTorrentInfo(torrentPath);
        if (info == null || index < 0 || index >= info.mSubFileInfo.length) {
            return -1;
        }
        return newTask();
    }

    private long newTask() {
        long taskId = nextTaskId.getAndIncrement();
        XLTaskInfo info = new XLTaskInfo();
        info.mTaskStatus = STATUS_FAILED;
        info.mErrorCode = ERROR_NO_ENGINE;
        tasks.put(taskId, info);
        return taskId;
    }

    /**
     * An unknown task reads as failed.
     */
    public XLTaskInfo getTaskInfo(long taskId) {
        XLTaskInfo info = tasks.get(taskId);
        if (info == null) {
            info = new XLTaskInfo();
            info.mTaskStatus = STATUS_FAILED;
            info.mErrorCode = ERROR_NO_ENGINE;
        }
        return info;
    }

    public BtSubTaskDetail getBtSubTaskInfo(long taskId, int index) {
        BtSubTaskDetail detail = new BtSubTaskDetail();
        detail.mTaskInfo = getTaskInfo(taskId);
        return detail;
    }

    public void stopTask(long taskId) {
        XLTaskInfo info = tasks.get(taskId);
        if (info != null) {
            info.mTaskStatus = STATUS_STOPPED;
        }
    }
}
