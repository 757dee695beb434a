/*
 * Turns a thunder, magnet, torrent, ftp, ed2k or http(s) link into stored Download and Thunder
 * records and hands them to DownService. On the executor, run takes one of two paths: plain links
 * are saved and added at once, while torrents are read from a local file, or fetched by a helper
 * task polled every second, and then go through parseTorrent. parseTorrent keeps only media files.
 * A single file is saved and added directly, while several open a TorrentDialog, which needs
 * fragmentManager set beforehand. Failures found along the way go to service.handleCreateError
 * rather than being thrown.
 */
package app.download.task;

import android.net.Uri;
import android.text.TextUtils;

import androidx.fragment.app.FragmentManager;

import com.galveto.jian.app.App;
import com.galveto.jian.base.Download;
import com.galveto.jian.base.Thunder;
import com.galveto.jian.down.service.DownService;
import com.galveto.jian.utils.Utils;
import com.galveto.jian.utils.BoxStoreHolder;
import com.galveto.jian.view.dialog.TorrentDialog;
import com.xunlei.downloadlib.XLDownloadManager;
import com.xunlei.downloadlib.XLTaskHelper;
import com.xunlei.downloadlib.parameter.TorrentFileInfo;
import com.xunlei.downloadlib.parameter.TorrentInfo;

import java.io.File;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import app.adapter.MultiRoleAdapter;
import tasks.ActivityEvent;

/**
 * Builds the Thunder and Download records from a link in the constructor and records any setup
 * failure in error instead of throwing. Work starts only when start queues the task on the
 * shared download executor.
 */
public final class TorrentDownloadTask extends ActivityEvent {
    /**
     * Needed only when a torrent holds more than one media file, to show the selection dialog;
     * nothing in this class sets it.
     */
    public FragmentManager fragmentManager;
    /**
     * Non-null means setup stopped early and thunder and download may be missing or half filled,
     * so start reports it instead of running the task.
     */
    public Exception error;
    public DownService service;
    public Download download;
    public Thunder thunder;

    /**
     * Taken from DownService when the task is constructed, so every task built this way runs on
     * the same pool.
     */
    public final ThreadPoolExecutor executor = DownService.downloadExecutor;
    public TorrentDownloadTask(String url, String savePath,String imgUrl,String player_title,String playerName,long vod_id) {
        // If the native download libraries can't be loaded, nothing else is built and thunder and
        // download stay null.
        if (!App.loadNativeLibraries()) {
            this.error = new Exception("迅雷初始化失败");
            return;
        }
        // Thunder-scheme links are converted to their embedded URL before decoding; the prefix
        // check ignores case.
        if (url.toLowerCase().startsWith("thunder")) {
            url = XLDownloadManager.getInstance().parserThunderUrl(url);
        }
        try {
            // A malformed percent escape makes decode throw, and the link is then kept undecoded.
            url = URLDecoder.decode(url);
        } catch (IllegalArgumentException ignored) {
        }
        Uri uri = Uri.parse(url);
        if (uri == null) {
            this.error = new Exception("链接出错");
            return;
        }
        String fileName =  XLTaskHelper.instance().getFileName(url);
        this.thunder = new Thunder();
        this.thunder.url = url;
        this.thunder.savePath = savePath;
        this.download = new Download();
        this.download.playerName = playerName;
        this.download.vod_id = vod_id;
        this.download.player_title = player_title;
        this.download.imgUrl = imgUrl;
        this.download.downType = 4;
        this.download.downStatus = 1;
        this.download.savePath = this.thunder.savePath;
        if (TextUtils.equals(uri.getScheme(), "magnet") ||(url.endsWith(".torrent"))) {
            // When the helper gives no name, the last path segment is used; for example, the path
            // "/files/show.torrent" gives "show.torrent".
            if (TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(uri.getPath())) {
                fileName = uri.getPath().substring(uri.getPath().lastIndexOf("/") + 1);
            }
            this.thunder.isTorrent = true;
            this.thunder.saveTorrentPath = this.thunder.savePath;
            this.thunder.torrentName = fileName;
        } else if (TextUtils.equals(uri.getScheme(), "ftp")
                || TextUtils.equals(uri.getScheme(), "ed2k")
                || TextUtils.equals(uri.getScheme(), "http")
                || TextUtils.equals(uri.getScheme(), "https")) {
            // A link with no derivable name is saved under ".mp4".
            if (TextUtils.isEmpty(fileName)) fileName = ".mp4";
            int i = 0;
            File file;
            // Tries index 0, 1, 2 and so on until Utils.newFile returns a file, then uses that
            // file's name for both records.
            do {
                file = Utils.newFile(savePath, fileName, i++, false);
            } while (file == null);
            this.thunder.fileName = file.getName();
            this.download.fileName = this.thunder.fileName;
        } else {
            // Other schemes leave both records built but unlinked, and start reports this error.
            this.error = new Exception("不支持该链接");
        }


        // The Download is linked to its Thunder only when setup succeeded.
        if (this.error == null) {
            this.download.thunder.setTarget(this.thunder);
        }
    }

    @Override
    public final void start(DownService service) {
        this.service = service;
        if (this.error == null) {
            this.executor.execute(this);
        } else {
            service.handleCreateError(this.error);
        }
    }

    /**
     * Reads the torrent at the given path; a null result or an empty info hash is reported as a
     * parse failure.
     */
    public final void parseTorrent(File torrent) {
        TorrentInfo torrentInfo = XLTaskHelper.instance().getTorrentInfo(torrent.getAbsolutePath());
        if (torrentInfo == null || TextUtils.isEmpty(torrentInfo.mInfoHash)) {
            Exception error = new Exception("种子文件解析失败");
            if (service != null) {
                service.handleCreateError(error);
            }
            return;
        }
        this.thunder.infohash = torrentInfo.mInfoHash;
        ArrayList<TorrentFileInfo> fileInfos = new ArrayList<>();
        // The files are copied and then filtered, so only entries that Utils.isMedia accepts
        // count; a torrent holding no media files ends with the empty-link error below.
        if (torrentInfo.mSubFileInfo != null && torrentInfo.mSubFileInfo.length != 0) {
            List<TorrentFileInfo> list = Arrays.asList(torrentInfo.mSubFileInfo);
            for (TorrentFileInfo fileInfo : new ArrayList<>(list)) {
                if (Utils.isMedia(fileInfo.mFileName)) {
                    fileInfos.add(fileInfo);
                }
            }
        }
        if (fileInfos.size() == 0) {
            Exception error = new Exception("空的磁力链");
            if (service != null) {
                service.handleCreateError(error);
            }
            return;
        }
        if (fileInfos.size() == 1) {
            TorrentFileInfo fileInfo = fileInfos.get(0);
            this.thunder.index = fileInfo.mFileIndex;
            this.thunder.fileName = fileInfo.mFileName;
            // A single file is stored in a subfolder named after it without its extension:
            // savePath "/dl" with "ep1.mkv" gives "/dl/ep1".
            this.thunder.savePath += "/" + fileInfo.mFileName.substring(0, fileInfo.mFileName.lastIndexOf("."));
            this.download.savePath = this.thunder.savePath;
            this.download.fileName = this.thunder.fileName;
            this.download.createTime = System.currentTimeMillis();
            BoxStoreHolder.getBoxStore().boxFor(Download.class).put(this.download);
            if (service != null) {
                service.addDownloadTask(this.download);
            }
            return;
        }
        // With several media files, the dialog gets the file list and two holders of this same
        // task, and the user's pick is handled through a MultiRoleAdapter of type 27.
        TaskHolder task = new TaskHolder(this);
        TaskHolder torrentTask = new TaskHolder(this);

        TorrentDialog dialog = new TorrentDialog();
        dialog.selectionListener = new MultiRoleAdapter(27, dialog);
        dialog.torrentFileInfos = fileInfos;
        dialog.torrentTask = task;
        dialog.pendingTask = torrentTask;
        dialog.show(this.fragmentManager, dialog.getTag());
    }

    public final boolean checkTorrentTask() {
        // Status 2 stops the helper task and parses the fetched torrent, and status 3 stops it and
        // reports a failure; both return false to end polling, while any other status returns true
        // to keep waiting.
        int taskStatus = XLTaskHelper.instance().getTaskInfo(this.thunder.taskId).mTaskStatus;
        switch (taskStatus) {
            case 2:
                XLTaskHelper.instance().stopTask(this.thunder.taskId);
                parseTorrent(new File(this.thunder.saveTorrentPath + "/" + this.thunder.torrentName));
                return false;
            case 3:
                XLTaskHelper.instance().stopTask(this.thunder.taskId);
                Exception error = new Exception("链接链接失败");
                if (this.service != null) {
                    this.service.handleCreateError(error);
                }
                return false;
        }
        return true;
    }

    @Override
    public final void run() {
        // super.run() runs before any of this task's own work.
        super.run();

        if (this.thunder.isTorrent) {
            try {
                File file = new File(this.thunder.saveTorrentPath + "/" + this.thunder.torrentName);
                // A link starting with "/" is treated as a local torrent file and replaces the
                // path built from saveTorrentPath and torrentName.
                if (this.thunder.url.startsWith("/")) {
                    file = new File(this.thunder.url);
                }
                if (file.exists()) {
                    parseTorrent(file);
                } else {
                    // Links starting with "http" use addThunderTask and all others, magnet links
                    // among them, use addMagentTask; both save under saveTorrentPath with
                    // torrentName.
                    if (this.thunder.url.startsWith("http")) {
                        this.thunder.taskId = XLTaskHelper.instance().addThunderTask(this.thunder.url, this.thunder.saveTorrentPath, this.thunder.torrentName);
                    } else {
                        this.thunder.taskId = XLTaskHelper.instance().addMagentTask(this.thunder.url, this.thunder.saveTorrentPath, this.thunder.torrentName);
                    }
                    // An id below 1 means the helper task wasn't created.
                    if (this.thunder.taskId < 1) {
                        Exception error = new Exception("磁力链解析失败");
                        if (this.service != null) {
                            this.service.handleCreateError(error);
                        }
                        return;
                    }
                    // Blocks this executor thread, checking once a second until checkTorrentTask
                    // returns false; an interrupt arrives as InterruptedException and is reported
                    // by the catch below.
                    while (checkTorrentTask()) {
                        // noinspection BusyWait
                        Thread.sleep(1000);
                    }
                }
            } catch (Exception e) {
                if (this.service != null) {
                    this.service.handleCreateError(e);
                }
            }
        } else {
            // Plain links need no parsing: the record gets its creation time, is stored, and is
            // then handed to the service.
            this.download.createTime = System.currentTimeMillis();
            BoxStoreHolder.getBoxStore().boxFor(Download.class).put(this.download);
            if (this.service != null) {
                this.service.addDownloadTask(this.download);
            }
        }
    }
}
