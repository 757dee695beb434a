package download;

import com.galveto.jian.app.App;
import com.galveto.jian.base.FileBlock;
import com.galveto.jian.utils.BoxStoreHolder;

import api.NetworkManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads one FileBlock of a MultiBlockDownloader with a ranged GET, writing at the block's own
 * offset in savePath/fileName. downLenth holds the bytes stored by earlier runs, upDownPos the bytes
 * of this run; a pause or cancel (status 4) stops the copy before its next write.
 */
public final class BlockDownloadTask implements Runnable {
    public int retries;
    public ThreadPoolExecutor executor;
    public FileBlock task;
    public DownloadBlockListener listener;
    /** Set by cancel: the download's rows are removed, so a block stopping afterwards stores nothing. */
    public volatile boolean cancelled;

    public void start() {
        executor.execute(this);
    }

    public void cancel(boolean isDeleteFile) {
        // The file itself is deleted by MultiBlockDownloader.cancel.
        cancelled = true;
        task.downStatus = 4;
    }

    public void onPause() {
        task.downStatus = 4;
    }

    /**
     * Moves the bytes of this run into downLenth, so the next run resumes after them.
     */
    private void keepWritten() {
        task.downLenth += task.upDownPos;
        task.upDownPos = 0;
    }

    public void download() throws Exception {
        FileBlock block = this.task;
        // A block still queued when its download was cancelled stays stopped: starting it would
        // write the file again.
        if (block.downStatus == 4) {
            return;
        }
        block.downStatus = 3;
        long from = block.startPos + block.downLenth;
        if (from <= block.endPos) {
            OkHttpClient client = NetworkManager.buildClient(null, NetworkManager.hostCookieJar, null, true, true);
            Request.Builder builder = new Request.Builder().url(block.url)
                    .addHeader("Range", "bytes=" + from + "-" + block.endPos);
            if (block.headers != null) {
                for (Map.Entry<String, String> entry : block.headers.entrySet()) {
                    if (!"range".equalsIgnoreCase(entry.getKey())) {
                        builder.addHeader(entry.getKey(), entry.getValue());
                    }
                }
            }
            try (Response response = client.newCall(builder.build()).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    throw new IOException(response.code() + ": 资源连接失败");
                }
                File file = new File(block.savePath + "/" + block.fileName);
                if (file.getParentFile() != null && !file.getParentFile().exists()) {
                    file.getParentFile().mkdirs();
                }
                try (InputStream input = new BufferedInputStream(response.body().byteStream());
                     RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                    // A server that ignores the range sends the whole file from byte 0.
                    long skip = response.code() == 206 ? 0 : from;
                    while (skip > 0) {
                        long skipped = input.skip(skip);
                        if (skipped <= 0) {
                            throw new IOException("unexpected end of stream");
                        }
                        skip -= skipped;
                    }
                    out.seek(from);
                    byte[] buffer = new byte[App.userSettings.bufferSize];
                    long left = block.endPos - from + 1;
                    int len;
                    while (left > 0 && (len = input.read(buffer, 0, (int) Math.min(buffer.length, left))) != -1) {
                        if (block.downStatus != 3) {
                            break;
                        }
                        out.write(buffer, 0, len);
                        left -= len;
                        block.upDownPos += len;
                        listener.onBlockProgress(block);
                    }
                }
            }
        }
        if (block.downStatus != 3) {
            // Paused or cancelled: the bytes written so far are kept for the next run.
            keepWritten();
            if (!cancelled) {
                BoxStoreHolder.getBoxStore().boxFor(FileBlock.class).put(block);
            }
            return;
        }
        keepWritten();
        if (block.downLenth < block.fileLenth) {
            throw new IOException("unexpected end of stream");
        }
        block.downStatus = 5;
        listener.onBlockComplete(block);
    }

    @Override
    public void run() {
        try {
            download();
        } catch (Exception e) {
            keepWritten();
            if (task.downStatus == 3 && retries < App.userSettings.retry) {
                retries++;
                run();
            } else if (task.downStatus == 3) {
                task.downStatus = 6;
                listener.onBlockFail(task, e);
            } else if (!cancelled) {
                // A pause that interrupted the request keeps the bytes written so far too.
                BoxStoreHolder.getBoxStore().boxFor(FileBlock.class).put(task);
            }
        }
    }
}
