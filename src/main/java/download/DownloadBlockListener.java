/*
 * Receives callbacks from each block download of a MultiBlockDownloader and updates that
 * downloader's shared maps and its Download record. Each block is keyed as savePath + "/" +
 * fileName + " id: " + id, the same key the downloader builds, so the two classes must build it
 * identically. Completion of the last block and failure of any block both persist the Download,
 * post an event on EventBus and shut the downloader's pool down.
 */
package download;

import com.galveto.jian.base.Download;
import com.galveto.jian.base.FileBlock;
import com.galveto.jian.utils.Utils;
import com.galveto.jian.utils.BoxStoreHolder;

import bus.EventBus;

import io.objectbox.Box;
import io.objectbox.BoxStore;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class DownloadBlockListener {
    public final MultiBlockDownloader task;

    public DownloadBlockListener(MultiBlockDownloader task) {
        this.task = task;
    }

    /**
     * 分块下载完成要做的
     */
    public void onBlockComplete(FileBlock block) {
        BoxStore boxStore = BoxStoreHolder.getBoxStore();
        Box<FileBlock> boxBox = boxStore.boxFor(FileBlock.class);
        boxBox.put(block);
        // The block no longer counts as running; from here on its length in blockLengths is fixed
        // at its full fileLenth.
        if (this.task.taskMap.containsKey(block.savePath + "/" + block.fileName + " id: " + block.id)) {
            this.task.taskMap.remove(block.savePath + "/" + block.fileName + " id: " + block.id);
        }
        this.task.finishedBlocks.put(block.savePath + "/" + block.fileName + " id: " + block.id, block);
        this.task.blockLengths.put(block.savePath + "/" + block.fileName + " id: " + block.id, block.fileLenth);
        // Blocks already finished before a resume were put into finishedBlocks by run(), so with 4
        // blocks and 1 done earlier, the third call here ends the download.
        if (this.task.finishedBlocks.size() == this.task.blocks.size()) {
            this.task.download.downStatus = 5;

            this.task.download.speed = "0K/S";
            long length = 0L;
            Set<Map.Entry<Object, Object>> entrys = this.task.blockLengths.entrySet();
            for (Map.Entry<Object, Object> entry : entrys) {
                length += (Long) entry.getValue();
            }
            this.task.download.downLenth = length;
            this.task.download.progress = Utils.getProgress(this.task.download.downLenth, this.task.download.fileLenth);
            this.task.download.completeTime = System.currentTimeMillis();
            Box<Download> downloadBox = BoxStoreHolder.getBoxStore().boxFor(Download.class);
            downloadBox.put(this.task.download);
            EventBus.getInstance().post(this.task.download, "onDownComplete");
            // A plain shutdown lets queued work finish; the progress loop in run() stops by itself
            // because the status is no longer 3.
            this.task.shutdownExecutor(false);
        }
    }

    /**
     * 分块下载出错要做的
     */
    public void onBlockFail(FileBlock block, Exception e) {
        BoxStore boxStore = BoxStoreHolder.getBoxStore();
        Box<FileBlock> boxBox = boxStore.boxFor(FileBlock.class);
        boxBox.put(block);
        Download download = this.task.download;
        download.downStatus = 6;
        // Every block still registered, possibly including the failing one, is paused before the
        // maps are cleared.
        Iterator<Map.Entry<String, BlockDownloadTask>> iterator = this.task.taskMap.entrySet().iterator();
        while (iterator.hasNext()) {
            iterator.next().getValue().onPause();
        }
        this.task.taskMap.clear();
        this.task.blockLengths.clear();
        this.task.finishedBlocks.clear();
        this.task.download.downStatus = 6;
        this.task.download.error = e;

        this.task.download.speed = "0K/S";
        Box<Download> downloadBox = BoxStoreHolder.getBoxStore().boxFor(Download.class);
        downloadBox.put(this.task.download);
        EventBus.getInstance().post(this.task.download, "onDownFail");
        // shutdownNow interrupts the pool threads and wakes the progress loop, which then exits
        // because the status is 6.
        this.task.shutdownExecutor(true);
    }

    /**
     * 分块下载过程中要做的
     */
    public void onBlockProgress(FileBlock fileBlock) {
        // Replaces the block's previous value rather than adding to it, so the progress loop's sum
        // counts each block once.
        this.task.blockLengths.put(fileBlock.savePath + "/" + fileBlock.fileName + " id: " + fileBlock.id, fileBlock.downLenth + fileBlock.upDownPos);
    }
}
