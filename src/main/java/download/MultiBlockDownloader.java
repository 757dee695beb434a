/*
 * Drives one Download split into FileBlocks: enqueue runs run() on its own thread pool, which
 * starts a BlockDownloadTask for each unfinished block on the same pool and then reports progress
 * once a second until the status leaves 3. Three ConcurrentHashMaps keyed by savePath + "/" +
 * fileName + " id: " + id are shared with DownloadBlockListener: taskMap holds running tasks,
 * blockLengths the bytes per block and finishedBlocks the completed blocks. The listener ends the
 * download on the last block or on the first failure; onPause and cancel stop it from outside.
 * Once the pool is shut down, work later queued on it is dropped.
 */
package download;

import android.text.TextUtils;

import com.galveto.jian.base.Download;
import com.galveto.jian.base.FileBlock;
import com.galveto.jian.utils.CommonUtils;
import com.galveto.jian.utils.Utils;
import com.galveto.jian.utils.BoxStoreHolder;

import bus.EventBus;

import io.objectbox.Box;
import io.objectbox.BoxStore;

import util.chars.HelperUtils;

import worker.StateTask;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class MultiBlockDownloader extends Thread implements TaskControl {
    public final ThreadPoolExecutor executor;
    public final Download download;
    /**
     * Raw list of FileBlock, loaded in the constructor and reloaded in run() if null or empty;
     * DownloadBlockListener compares finishedBlocks against its size.
     */
    public List blocks;
    public final ConcurrentHashMap taskMap = new ConcurrentHashMap<>();
    /**
     * Bytes per block: fileLenth for finished blocks and downLenth + upDownPos for running ones,
     * so their sum is the downloaded total.
     */
    public final ConcurrentHashMap blockLengths = new ConcurrentHashMap<>();
    public final ConcurrentHashMap finishedBlocks = new ConcurrentHashMap<>();
    /**
     * Bytes and wall-clock time of the previous progress tick; both start at 0, so the first speed
     * uses the current epoch millis as its time span.
     */
    public long lastBytes = 0L;
    public long lastTime = 0L;
    public final DownloadBlockListener blockListener = new DownloadBlockListener(this);

    public MultiBlockDownloader(Download download) {
        // With an unbounded-looking queue of 2048, threads above the 2 core ones are only made
        // once that queue is full. enqueue runs this object's run() on the same pool, so the
        // progress loop holds one of those threads. Core threads time out after 10 s.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(2, 6, 10L, TimeUnit.SECONDS, new LinkedBlockingDeque<>(2048), new ThreadPoolExecutor.CallerRunsPolicy());
        executor.allowCoreThreadTimeOut(true);
        this.executor = executor;

        this.download = download;
        this.blocks = HelperUtils.listFileBlocks(download);
    }

    @Override
    public void cancel(boolean isDeleteFile) {
        this.download.downStatus = 4;
        Iterator<Map.Entry<String, BlockDownloadTask>> iterator = this.taskMap.entrySet().iterator();
        while (iterator.hasNext()) {
            iterator.next().getValue().cancel(isDeleteFile);
        }
        this.taskMap.clear();
        this.blockLengths.clear();
        this.finishedBlocks.clear();
        if (isDeleteFile && !TextUtils.isEmpty(this.download.savePath)) {
            CommonUtils.deleteFileAsync(new File(this.download.savePath + "/" + this.download.fileName));
        }
        // cancel does not shut the pool down, so it still accepts this StateTask built with 5 and
        // this downloader; if an earlier pause or failure had shut the pool down, CallerRunsPolicy
        // discards the task.
        executor.execute(new StateTask(5, this));
    }

    @Override
    public void enqueue() {
        executor.execute(this);
    }

    /**
     * 关闭线程池
     */
    public void shutdownExecutor(boolean isError) {
        // shutdownNow interrupts running workers, including block tasks and a progress loop asleep
        // in Thread.sleep; shutdown only refuses new submissions and lets queued work finish.
        if (this.executor != null && !this.executor.isShutdown()) {
            if (isError) {
                this.executor.shutdownNow();
            } else {
                this.executor.shutdown();
            }
        }
    }

    @Override
    public void onPause() {

        this.download.speed = "0K/S";
        // Status 4 ends the progress loop at its next check, and shutdownNow below wakes it early.
        this.download.downStatus = 4;
        Iterator<Map.Entry<String, BlockDownloadTask>> iterator = this.taskMap.entrySet().iterator();
        while (iterator.hasNext()) {
            iterator.next().getValue().onPause();
        }
        this.taskMap.clear();
        this.blockLengths.clear();
        this.finishedBlocks.clear();
        BoxStore boxStore = BoxStoreHolder.getBoxStore();
        Box<Download> boxBox = boxStore.boxFor(Download.class);
        boxBox.put(this.download);
        EventBus.getInstance().post(this.download, "onDownPause");
        this.shutdownExecutor(true);
    }

    @Override
    public void run() {
        super.run();
        this.download.downStatus = 2;

        if (this.blocks == null || this.blocks.isEmpty()) {
            this.blocks = HelperUtils.listFileBlocks(this.download);
        }
        Iterator iterator = this.blocks.iterator();

        while (iterator.hasNext()) {
            FileBlock block = (FileBlock) iterator.next();
            // Blocks with status 5 count as done at their full length; 0, 4 and 6 are restarted;
            // any other status is neither counted nor started.
            if (block.downStatus == 5) {
                this.finishedBlocks.put(block.savePath + "/" + block.fileName + " id: " + block.id, block);
                this.blockLengths.put(block.savePath + "/" + block.fileName + " id: " + block.id, block.fileLenth);
            } else if (block.downStatus == 0 || block.downStatus == 4 || block.downStatus == 6) {
                block.downStatus = 1;
                BlockDownloadTask blockTask = new BlockDownloadTask();
                blockTask.retries = 0;
                blockTask.executor = this.executor;
                blockTask.task = block;
                blockTask.listener = this.blockListener;
                blockTask.start();
                this.taskMap.put(block.savePath + "/" + block.fileName + " id: " + block.id, blockTask);
            }
        }
        if (this.taskMap.size() > 0) {
            this.download.downStatus = 3;
            // Report progress once a second while the blocks are downloading
            while (this.download.downStatus == 3) {
                long totalLength = 0L;
                for (Map.Entry<Object, Object> entry : (Set<Map.Entry<Object, Object>>) blockLengths.entrySet()) {
                    totalLength += ((Long) entry.getValue());
                }
                // A zero sum keeps the stored downLenth instead of overwriting it with 0.
                if (totalLength > 0) {
                    this.download.downLenth = totalLength;
                }

                this.download.speed = Utils.getSpeed(totalLength - this.lastBytes, System.currentTimeMillis() - this.lastTime);
                this.lastTime = System.currentTimeMillis();
                this.lastBytes = totalLength;
                this.download.progress = Utils.getProgress(this.download.downLenth, this.download.fileLenth);
                EventBus.getInstance().post(this.download, "onDownProgress");
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    // Only a download still at status 3 is marked failed here; a status a listener
                    // or onPause set before shutting the pool down stands. The interrupt flag is
                    // restored, and the loop exits because the status is no longer 3.
                    if (this.download.downStatus == 3) {
                        this.download.downStatus = 6;
                        this.download.error = e;
                        this.download.speed = "0K/S";
                    }
                    Thread.currentThread().interrupt();
                }
            }
        } else {
            // No block left to download: check whether the file is complete
            long totalLength = 0L;

            // Only finished blocks put lengths here, so the sum is the bytes of completed blocks;
            // blocks of 333, 333 and 334 sum to 1000 and match a 1000-byte file.
            Iterator<Map.Entry<String, BlockDownloadTask>> iterator1 = this.blockLengths.entrySet().iterator();
            while (iterator1.hasNext()) {
                Map.Entry<String, BlockDownloadTask> blockStringEntry = iterator1.next();
                totalLength += (Long) ((Map.Entry) blockStringEntry).getValue();
            }

            this.download.downLenth = totalLength;
            if (this.download.fileLenth == totalLength) {
                this.download.progress = Utils.getProgress(this.download.downLenth, this.download.fileLenth);
                this.download.downStatus = 5;
                this.download.speed = "0K/S";
                this.download.completeTime = System.currentTimeMillis();
                BoxStore boxStore = BoxStoreHolder.getBoxStore();
                Box<Download> boxBox = boxStore.boxFor(Download.class);
                boxBox.put(this.download);
                EventBus.getInstance().post(this.download, "onDownComplete");
                this.shutdownExecutor(false);
            } else {
                // A mismatch, which includes an empty block list or blocks left in other statuses,
                // fails the download with an error saying the file download is garbled.
                this.download.downStatus = 6;
                this.download.error = new Exception("文件下载错乱");
                this.download.speed = "0K/S";
                BoxStore boxStore = BoxStoreHolder.getBoxStore();
                Box<Download> boxBox = boxStore.boxFor(Download.class);

                boxBox.put(this.download);
                EventBus.getInstance().post(this.download, "onDownFail");
                this.shutdownExecutor(true);
            }
        }
    }
}
