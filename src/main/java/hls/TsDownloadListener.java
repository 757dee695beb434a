/*
 * Receives per-segment callbacks for one HlsGroup and keeps its shared maps in step, all keyed by
 * the segment's savePath, separator and fileName. A finished segment moves from downloading to
 * finished, more segments are started, and the group finishes once every tsList entry has
 * finished. A failure pauses all running downloaders, clears progress and posts the Download as
 * "onDownFail".
 */
package hls;

import com.galveto.jian.base.Download;
import com.galveto.jian.base.TS;
import com.galveto.jian.utils.BoxStoreHolder;

import bus.EventBus;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class TsDownloadListener implements TsListener {
    public final HlsGroup owner;

    public TsDownloadListener(HlsGroup owner) {
        this.owner = owner;
    }

    @Override
    public final void onTsDone(TS ts) {
        BoxStoreHolder.getBoxStore().boxFor(TS.class).put(ts);
        HlsGroup group = owner;
        List tsList = group.tsList;
        ConcurrentHashMap finishedMap = group.finished;
        ConcurrentHashMap tasks = group.downloading;
        if (tasks.containsKey(ts.savePath + File.separator + ts.fileName)) {
            tasks.remove(ts.savePath + File.separator + ts.fileName);
        }
        finishedMap.put(ts.savePath + File.separator + ts.fileName, ts);
        owner.fileLengths.put(ts.savePath + File.separator + ts.fileName, ts.fileLenth);
        // 仅在并发数未满且整体下载未出错时启动待下载的分片
        owner.startSegments();
        // Completion compares counts, so finished must hold only entries from tsList.
        if (finishedMap.size() == tsList.size()) {
            owner.finish();
        }
    }

    @Override
    public final void onTsFail(TS ts, Exception e) {
        BoxStoreHolder.getBoxStore().boxFor(TS.class).put(ts);
        HlsGroup group = owner;
        Download download = group.download;
        download.downStatus = 6;
        ConcurrentHashMap tasks = group.downloading;
        // Every running downloader is paused before the maps are cleared, so a restart begins with
        // empty progress.
        Iterator i = tasks.entrySet().iterator();
        while (i.hasNext()) {
            ((SegmentDownloader) ((Map.Entry) i.next()).getValue()).onPause();
        }
        tasks.clear();
        group.fileLengths.clear();
        group.finished.clear();
        download.error = e;
        download.speed = "0K/S";
        BoxStoreHolder.getBoxStore().boxFor(Download.class).put(download);
        EventBus.getInstance().post(download, "onDownFail");
    }

    @Override
    public final void onTsProgress(TS ts) {
        // Progress updates only the byte count; the TS record is not stored here.
        owner.fileLengths.put(ts.savePath + File.separator + ts.fileName, ts.fileLenth);
    }
}
