/*
 * Downloads one HLS segment to disk, first writing its decryption key file when the segment has a
 * key, and reports progress, completion or failure to a TsListener. enqueue marks the segment and
 * hands this object to the executor as a Runnable. run calls downloadWithRetry, which calls
 * download; on an exception it deletes the partial file, waits, and calls itself again up to a
 * retry limit. The segment's downStatus is shared state: cancel and onPause set it to 4, which
 * download checks before starting and after every read, so a running transfer stops at its next
 * buffer.
 */
package hls;

import com.galveto.jian.app.App;
import com.galveto.jian.base.TS;
import com.galveto.jian.base.TSKey;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import download.TaskControl;
import api.NetworkManager;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import util.chars.HelperUtils;

public final class SegmentDownloader extends Thread implements TaskControl {
    public final TS segment;
    public final TsListener listener;
    public final ExecutorService executor;
    /**
     * Retries already spent by this instance; it is never reset, so the limit covers the object's
     * whole life.
     */
    public int retryCount = 0;

    public SegmentDownloader(TS segment, TsListener listener, ExecutorService executor) {
        this.executor = executor;
        this.segment = segment;
        this.listener = listener;
    }

    @Override
    public void cancel(boolean partialOnly) {
        segment.downStatus = 4;
    }

    @Override
    public void enqueue() {
        segment.downStatus = 2;
        // The executor calls run on one of its own threads; this Thread object itself is not
        // started.
        executor.execute(this);
    }

    public void download() throws Exception {
        TS task = this.segment;
        // A segment already marked 5 by an earlier finished download is reported done again
        // without any network access.
        if (task.downStatus == 5) {
            listener.onTsDone(task);
            return;
        }
        if (task.downStatus == 4) {
            return;
        }
        task.downStatus = 3;
        // The key file is written only if it is missing, so segments sharing one key reuse the
        // first copy. Null or empty key bytes delete the file and throw, which sends control to
        // the retry path.
        TSKey key = HelperUtils.getTsKey(task);
        if (key != null) {
            File keyFile = new File(key.savePath + "/" + key.fileName);
            if (!keyFile.getParentFile().exists()) {
                keyFile.getParentFile().mkdirs();
            }
            if (!keyFile.exists()) {
                keyFile.createNewFile();
                byte[] keyData = key.key;
                if (keyData != null && keyData.length != 0) {
                    try (RandomAccessFile raf = new RandomAccessFile(keyFile, "rwd")) {
                        raf.write(key.key);
                    }
                } else {
                    keyFile.delete();
                    throw new Exception("HLS密钥下载失败");
                }
            }
        }
        OkHttpClient client = NetworkManager.buildClient(null, NetworkManager.hostCookieJar, null, true, true);
        Request.Builder builder = new Request.Builder().url(task.url);
        if (task.headers != null && task.headers.size() > 0) {
            for (Map.Entry<String, String> entry : task.headers.entrySet()) {
                // Any Range header is dropped so the server sends the whole segment, matching the
                // write from offset 0 below.
                if (!entry.getKey().toLowerCase().equals("range")) {
                    builder.addHeader(entry.getKey(), entry.getValue());
                }
            }
        }
        try (Response response = client.newCall(builder.build()).execute()) {
            File segFile = new File(task.savePath + "/" + task.fileName);
            if (task.downStatus != 6 && !segFile.exists()) {
                if (!segFile.getParentFile().exists()) {
                    segFile.getParentFile().mkdirs();
                }
                segFile.createNewFile();
            }
            if (response.isSuccessful() && response.body() != null) {
                try (BufferedInputStream input = new BufferedInputStream(response.body().byteStream())) {
                    try (RandomAccessFile out = new RandomAccessFile(segFile, "rwd")) {
                        out.seek(0L);
                        byte[] buf = new byte[App.userSettings.bufferSize];
                        int len;
                        long downloaded = 0L;
                        while ((len = input.read(buf)) != -1) {
                            // A status other than 3 means cancel or onPause ran mid-transfer. The
                            // loop breaks, leaving a partial file and sending no done callback.
                            if (task.downStatus != 3) break;
                            out.write(buf, 0, len);
                            downloaded += len;
                            // fileLenth is the running byte count written so far, reported on each
                            // chunk.
                            task.fileLenth = downloaded;
                            listener.onTsProgress(task);
                        }
                    }
                }
                // Marked done only if no cancel or pause happened during the loop.
                if (task.downStatus == 3) {
                    task.downStatus = 5;
                    listener.onTsDone(task);
                }
            } else {
                String errorMsg = "HLS分段资源为空";
                if (!response.isSuccessful()) {
                    int code = response.code();
                    String msg = response.message();
                    // These client error codes get one fixed message; any other code gets a
                    // message that includes the code and status text.
                    errorMsg = (code == 400 || code == 401 || code == 403 || code == 404 || code == 410)
                            ? "HLS分段链接不可用，请重试或换源"
                            : code + ": HLS分段资源连接失败: " + msg;
                }
                throw new Exception(errorMsg);
            }
        }
    }

    public void downloadWithRetry() {
        try {
            download();
        } catch (Exception e) {
            // The limit is max(retry setting, 4), so there are always at least four retries. For
            // example, a setting of 2 gives 4 retries, 5 attempts in total; with no settings the
            // limit is also 4.
            int retries = App.userSettings == null ? 0 : App.userSettings.retry;
            if (retryCount < Math.max(retries, 4)) {
                retryCount++;
                if (segment != null && segment.savePath != null && segment.fileName != null) {
                    File segFile = new File(segment.savePath + "/" + segment.fileName);
                    if (segFile.exists()) {
                        segFile.delete();
                    }
                    segment.fileLenth = 0L;
                }
                try {
                    // Linear backoff: 700, 1400, 2100 and then 2800 ms for retries one to four.
                    Thread.sleep(retryCount * 700L);
                } catch (InterruptedException ignored) {
                    // Restores the interrupt flag and gives up quietly, without calling onTsFail.
                    Thread.currentThread().interrupt();
                    return;
                }
                // The recursion depth is bounded by the retry limit.
                downloadWithRetry();
            } else {
                // Once retries run out, status 6 is set and the last exception is passed to the
                // listener.
                segment.downStatus = 6;
                listener.onTsFail(segment, e);
            }
        }
    }

    @Override
    public void onPause() {
        segment.downStatus = 4;
    }

    @Override
    public void run() {
        super.run();
        downloadWithRetry();
    }
}
