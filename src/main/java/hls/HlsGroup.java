package hls;

import com.galveto.jian.app.App;
import com.galveto.jian.base.Download;
import com.galveto.jian.base.HLS;
import com.galveto.jian.base.TS;
import com.galveto.jian.base.TSKey;
import com.galveto.jian.utils.BoxStoreHolder;
import com.galveto.jian.utils.CommonUtils;
import com.galveto.jian.utils.Utils;

import bus.EventBus;

import download.TaskControl;

import util.chars.HelperUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs one HLS Download: its segments go to SegmentDownloaders on an own pool, at most
 * App.userSettings.threadsNumber at a time, while run() reports progress once a second. When
 * every segment is done, finish() points the saved playlist at the local segment and key files.
 * Maps are keyed by savePath + separator + fileName, as in TsDownloadListener.
 */
public class HlsGroup implements TaskControl, Runnable {
    public final Download download;
    public final HLS hls;
    public List tsList;
    public final ConcurrentHashMap finished = new ConcurrentHashMap<>();
    public final ConcurrentHashMap downloading = new ConcurrentHashMap<>();
    public final ConcurrentHashMap fileLengths = new ConcurrentHashMap<>();
    public final TsListener listener = new TsDownloadListener(this);
    public final ThreadPoolExecutor executor;
    public long lastBytes = 0L;
    public long lastTime = 0L;

    public HlsGroup(Download download) {
        this.download = download;
        this.hls = HelperUtils.findHls(download);
        this.tsList = HelperUtils.listTsForHls(hls);
        // One thread more than the segment limit, for the progress loop of run().
        int threads = Math.max(1, App.userSettings.threadsNumber) + 1;
        ThreadPoolExecutor executor = new ThreadPoolExecutor(threads, threads, 10L, TimeUnit.SECONDS, new LinkedBlockingDeque<>(), new ThreadPoolExecutor.CallerRunsPolicy());
        executor.allowCoreThreadTimeOut(true);
        this.executor = executor;
    }

    public static String keyOf(TS ts) {
        return ts.savePath + File.separator + ts.fileName;
    }

    @Override
    public void enqueue() {
        executor.execute(this);
    }

    /**
     * Starts idle, paused or failed segments while fewer than threadsNumber are downloading.
     */
    public synchronized void startSegments() {
        for (Object item : tsList) {
            TS ts = (TS) item;
            if (downloading.size() >= App.userSettings.threadsNumber || download.downStatus == 6) {
                return;
            }
            if ((ts.downStatus == 0 || ts.downStatus == 4 || ts.downStatus == 6) && !downloading.containsKey(keyOf(ts))) {
                SegmentDownloader downloader = new SegmentDownloader(ts, listener, executor);
                downloading.put(keyOf(ts), downloader);
                downloader.enqueue();
            }
        }
    }

    /**
     * Only once every listed segment is done; a live task waits for its playlist as well.
     */
    public boolean isComplete() {
        return !tsList.isEmpty() && finished.size() == tsList.size();
    }

    @Override
    public void run() {
        download.downStatus = 2;
        for (Object item : tsList) {
            TS ts = (TS) item;
            if (ts.downStatus == 5) {
                finished.put(keyOf(ts), ts);
                fileLengths.put(keyOf(ts), ts.fileLenth);
            }
        }
        download.downStatus = 3;
        startSegments();
        while (download.downStatus == 3) {
            long totalLength = 0L;
            for (Object length : fileLengths.values()) {
                totalLength += (Long) length;
            }
            if (totalLength > 0) {
                download.downLenth = totalLength;
            }
            download.speed = Utils.getSpeed(totalLength - lastBytes, System.currentTimeMillis() - lastTime);
            lastTime = System.currentTimeMillis();
            lastBytes = totalLength;
            download.progress = Utils.getProgress(finished.size(), tsList.size());
            if (isComplete()) {
                finish();
                return;
            }
            EventBus.getInstance().post(download, "onDownProgress");
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * Rewrites the saved playlist to the local files, then stores and announces the finished
     * download. Segments not yet in the playlist file (added by a live refresh) are appended.
     */
    public synchronized void finish() {
        if (download.downStatus != 3 && download.downStatus != 2) {
            return;
        }
        try {
            writeLocalPlaylist();
        } catch (IOException e) {
            download.downStatus = 6;
            download.error = e;
            download.speed = "0K/S";
            BoxStoreHolder.getBoxStore().boxFor(Download.class).put(download);
            EventBus.getInstance().post(download, "onDownFail");
            executor.shutdown();
            return;
        }
        long totalLength = 0L;
        for (Object length : fileLengths.values()) {
            totalLength += (Long) length;
        }
        download.downLenth = totalLength;
        download.fileLenth = totalLength;
        download.progress = 100;
        download.speed = "0K/S";
        download.downStatus = 5;
        download.completeTime = System.currentTimeMillis();
        BoxStoreHolder.getBoxStore().boxFor(Download.class).put(download);
        EventBus.getInstance().post(download, "onDownComplete");
        executor.shutdown();
    }

    public void writeLocalPlaylist() throws IOException {
        Map<String, String> local = new HashMap<>();
        for (Object item : tsList) {
            TS ts = (TS) item;
            local.put(ts.url, ts.savePath + "/" + ts.fileName);
            TSKey key = HelperUtils.getTsKey(ts);
            if (key != null && key.keyUrl != null) {
                local.put(key.keyUrl, key.savePath + "/" + key.fileName);
            }
        }
        File playlist = new File(download.savePath, download.fileName);
        Pattern keyUri = Pattern.compile("URI=\"(.*?)\"");
        StringBuilder out = new StringBuilder();
        Set<String> written = new HashSet<>();
        String lastKeyUrl = null;
        try (BufferedReader reader = new BufferedReader(new FileReader(playlist))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.contains("EXT-X-ENDLIST")) {
                    continue;
                }
                if (line.contains("EXT-X-KEY")) {
                    Matcher matcher = keyUri.matcher(line);
                    if (matcher.find() && local.containsKey(matcher.group(1))) {
                        lastKeyUrl = matcher.group(1);
                        line = line.replace(lastKeyUrl, local.get(lastKeyUrl));
                    }
                } else if (!line.startsWith("#") && local.containsKey(line.trim())) {
                    written.add(line.trim());
                    line = local.get(line.trim());
                }
                out.append(line).append('\n');
            }
        }
        for (Object item : tsList) {
            TS ts = (TS) item;
            if (written.contains(ts.url)) {
                continue;
            }
            TSKey key = HelperUtils.getTsKey(ts);
            if (key != null && key.keyUrl != null && !key.keyUrl.equals(lastKeyUrl) && key.tsKeyContent != null) {
                lastKeyUrl = key.keyUrl;
                out.append(key.tsKeyContent.replace(key.keyUrl, local.get(key.keyUrl))).append('\n');
            }
            out.append(ts.exInf).append('\n').append(local.get(ts.url)).append('\n');
        }
        out.append("#EXT-X-ENDLIST\n");
        try (Writer writer = new FileWriter(playlist, false)) {
            writer.write(out.toString());
        }
    }

    @Override
    public void onPause() {
        download.speed = "0K/S";
        download.downStatus = 4;
        for (Object downloader : downloading.values()) {
            ((SegmentDownloader) downloader).onPause();
        }
        downloading.clear();
        fileLengths.clear();
        finished.clear();
        BoxStoreHolder.getBoxStore().boxFor(Download.class).put(download);
        EventBus.getInstance().post(download, "onDownPause");
        executor.shutdownNow();
    }

    /**
     * Stops the segments and removes the download's records; with isDeleteFile its playlist and
     * segment folder go too.
     */
    @Override
    public void cancel(boolean isDeleteFile) {
        download.downStatus = 4;
        for (Object downloader : downloading.values()) {
            ((SegmentDownloader) downloader).cancel(isDeleteFile);
        }
        downloading.clear();
        fileLengths.clear();
        finished.clear();
        if (isDeleteFile) {
            CommonUtils.deleteFileAsync(new File(download.savePath, download.fileName));
            if (!tsList.isEmpty()) {
                CommonUtils.deleteFileAsync(new File(((TS) tsList.get(0)).savePath));
            }
        }
        BoxStoreHolder.getBoxStore().boxFor(TS.class).remove(tsList);
        if (hls != null) {
            BoxStoreHolder.getBoxStore().boxFor(HLS.class).remove(hls);
        }
        BoxStoreHolder.getBoxStore().boxFor(Download.class).remove(download);
        executor.shutdownNow();
    }
}
