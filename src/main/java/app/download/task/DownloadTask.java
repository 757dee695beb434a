/*
 * Runs one Thunder download on the shared download pool. The constructor resolves the Thunder
 * record linked to a Download, and run() starts the native task and polls it once a second.
 * cancel() and onPause() end that polling by changing the shared downStatus field. Progress and
 * outcomes are saved to the box store and posted on the event bus as onDownProgress,
 * onDownComplete, onDownPause or onDownFail.
 */
package app.download.task;

import android.text.TextUtils;

import com.galveto.jian.app.App;
import com.galveto.jian.base.Download;
import com.galveto.jian.base.Thunder;
import com.galveto.jian.down.service.DownService;
import com.galveto.jian.utils.CommonUtils;
import com.galveto.jian.utils.Utils;
import com.galveto.jian.utils.BoxStoreHolder;
import com.xunlei.downloadlib.XLTaskHelper;
import com.xunlei.downloadlib.parameter.XLTaskInfo;

import bus.EventBus;
import download.TaskControl;

import java.io.File;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * ===============================================================
 * 迅雷下载 DownTask
 * ===============================================================
 */
public final class DownloadTask extends Thread implements TaskControl {

    /**
     * The previous poll's byte count and time, used to turn each one-second sample into a speed;
     * both start at 0.
     */
    public long            lastDownloaded = 0,
            lastUpdateTime = 0;


    public final Download  download;
    public final Thunder   thunder;


    /**
     * The Thunder is first loaded by id from the box store. A non-positive id, or any failure
     * there, falls back to the relation's own getTarget(). If that also throws, the field stays
     * null and run() later ends in its catch block.
     */
    public DownloadTask(Download download) {
        this.download = download;

        Thunder tempThunder;
        try {
            long targetId = download.thunder.getTargetId();
            if (targetId > 0) {
                tempThunder = BoxStoreHolder.getBoxStore().boxFor(Thunder.class).get(targetId);
            } else {
                throw new Exception("Must be 1*N");
            }

        } catch (Throwable e) {
            try {
                tempThunder = this.download.thunder.getTarget();
            } catch (Throwable ignored) {
                tempThunder = null;
            }
        }
        thunder = tempThunder;
    }


    /**
     * Read from DownService.downloadExecutor when the task is built; enqueue() and cancel() both
     * submit to this same pool.
     */
    public final ThreadPoolExecutor    executor = DownService.downloadExecutor;


    @Override
    public void cancel(boolean deleteFile) {
        // Setting 4 also ends run(), whose loop continues only while downStatus is 3.
        download.downStatus = 4;
        if (thunder != null) {
            if (thunder.taskId > 0) {
                XLTaskHelper.instance().stopTask(thunder.taskId);
            }
        }
        // Removes the torrent file, a torrent task's whole save folder, the downloaded file, and
        // the .tail and hidden .js files beside it, all asynchronously.
        if (deleteFile) {
            //删除文件或文件夹
            if (!TextUtils.isEmpty(download.savePath)) {
                if (thunder != null) {
                    CommonUtils.deleteFileAsync(new File(thunder.saveTorrentPath+"/"+thunder.torrentName));
                    if (thunder.isTorrent) {
                        CommonUtils.deleteFileAsync(new File(thunder.savePath));
                    }
                }
                CommonUtils.deleteFileAsync(new File(download.savePath+"/"+download.fileName));
                if (thunder != null) {
                    CommonUtils.deleteFileAsync(new File(thunder.savePath+"/"+thunder.fileName+".tail"));
                    CommonUtils.deleteFileAsync(new File(thunder.savePath+"/."+thunder.fileName+".js"));
                }
            }
        }
        executor.execute(new DispatchRunnable(0, this));
    }

    @Override
    public void enqueue() {
        // The task goes to the pool as a Runnable, so run() executes on a pool thread and this
        // Thread object is never started.
        executor.execute(this);
    }

    @Override
    public void onPause() {
        download.speed = "0K/S";
        // run() then leaves its loop with status 4 and posts nothing itself, so onDownPause here
        // is the only notice of the pause.
        download.downStatus = 4;
        if (thunder != null) {
            if (thunder.taskId > 0) {
                XLTaskHelper.instance().stopTask(thunder.taskId);
            }
        }
        BoxStoreHolder.getBoxStore().boxFor(Download.class).put(download);
        EventBus.getInstance().post(download, "onDownPause");
    }


    @Override
    public void run() {
        final Thunder temp = thunder;
        final Download tempD = download;
        super.run();
        try {
            if (!App.loadNativeLibraries()) {
                tempD.downStatus = 6;
                tempD.error = new Exception("迅雷初始化失败");
                tempD.speed = "0K/S";
                BoxStoreHolder.getBoxStore().boxFor(Download.class).put(tempD);
                EventBus.getInstance().post(tempD, "onDownFail");
                return;
            }
            if (temp.isTorrent) {
                temp.taskId = XLTaskHelper.instance().addTorrentTask(
                     temp.saveTorrentPath+"/"+temp.torrentName
                    ,temp.savePath
                    ,temp.index);
            } else {
                temp.taskId = XLTaskHelper.instance().addThunderTask(
                     temp.url
                    ,temp.savePath
                    ,temp.fileName);
            }
            // A task id below 1 means no task was created; the same id check decides whether
            // cancel() and onPause() call stopTask.
            if (temp.taskId < 1) {
                tempD.downStatus = 6;
                tempD.error = new Exception("连接失败");
                tempD.speed = "0K/S";
                BoxStoreHolder.getBoxStore().boxFor(Download.class).put(tempD);
                EventBus.getInstance().post(tempD, "onDownFail");
                return;
            }
            // downStatus: 3 = downloading, 4 = stopped, 5 = complete, 6 = failed
            tempD.downStatus = 3;
            int status;
            // status keeps the value that ended the loop, and the checks after the loop act on
            // that value.
            while ((status = tempD.downStatus) == 3) {
                final XLTaskInfo info;
                if (temp.isTorrent) {
                    info = XLTaskHelper.instance().getBtSubTaskInfo(temp.taskId, temp.index).mTaskInfo;
                } else {
                    info = XLTaskHelper.instance().getTaskInfo(temp.taskId);
                }
                // mTaskStatus: 2 = complete, 3 = failed, 4 = stopped
                if (info.mTaskStatus == 3) {
                    if (info.mErrorCode == 111154) {
                        tempD.error = new Exception("版权限制：无权下载");
                    } else if (info.mErrorCode == 114101) {
                        tempD.error = new Exception("无效链接");
                    } else {
                        tempD.error = new Exception("连接失败: ErrorCode="+info.mErrorCode);
                    }
                    tempD.downStatus = 6;
                } else if (info.mTaskStatus == 4) {
                    tempD.downStatus = 4;
                }
                // A zero size from the engine leaves the last known length in place instead of
                // resetting progress.
                if (info.mDownloadSize > 0) {
                    tempD.downLenth = info.mDownloadSize;
                }
                tempD.fileLenth = info.mFileSize;

                // Example: 3,000,000 bytes now, after 2,000,000 at the previous poll 1,000 ms
                // earlier, passes 1,000,000 bytes over 1,000 ms to Utils.getSpeed.
                tempD.speed = Utils.getSpeed(tempD.downLenth - lastDownloaded, System.currentTimeMillis() - lastUpdateTime);
                lastUpdateTime = System.currentTimeMillis();
                lastDownloaded = tempD.downLenth;
                tempD.progress = Utils.getProgress(tempD.downLenth, tempD.fileLenth);
                EventBus.getInstance().post(tempD, "onDownProgress");
                try {
                    // This check runs after the error mapping above, so a sample that reports
                    // failure while progress is at 100 still ends as complete. The Thunder is
                    // saved here with the taskId assigned above.
                    if (tempD.progress >= 100 || info.mTaskStatus == 2) {
                        tempD.downLenth = tempD.fileLenth;

                        BoxStoreHolder.getBoxStore().boxFor(Thunder.class).put(temp);

                        tempD.downStatus = 5;
                    }
                    // The sleep also runs in the iteration that marks completion, so the loop
                    // exits about one second later.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    tempD.error = e;
                    tempD.downStatus = 6;
                }
            }
            // Status 4 skips stopTask, because pause or cancel has already stopped the task or the
            // engine reported it stopped.
            if (status == 5 || status == 6) {
                XLTaskHelper.instance().stopTask(temp.taskId);
            }
            if (status == 5) {
                tempD.progress = 100;
                tempD.speed = "0K/S";
                tempD.completeTime = System.currentTimeMillis();
                BoxStoreHolder.getBoxStore().boxFor(Download.class).put(tempD);
                EventBus.getInstance().post(tempD, "onDownComplete");
            } else if (status == 6) {
                tempD.speed = "0K/S";
                BoxStoreHolder.getBoxStore().boxFor(Download.class).put(tempD);
                EventBus.getInstance().post(tempD, "onDownFail");
            }
        } catch (Exception e) {
            tempD.downStatus = 6;
            tempD.error = e;
            tempD.speed = "0K/S";
            BoxStoreHolder.getBoxStore().boxFor(Download.class).put(tempD);
            EventBus.getInstance().post(tempD, "onDownFail");
        }
    }

}
