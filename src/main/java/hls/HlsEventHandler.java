package hls;

import com.galveto.jian.base.HlsBandwidth;

/**
 * Acts for one HlsDownloadTask in HlsBandwidthDialog: a chosen variant becomes the playlist the
 * task downloads, on the task's executor.
 */
public final class HlsEventHandler implements Runnable {
    public final HlsDownloadTask downloadTask;

    public HlsEventHandler(HlsDownloadTask downloadTask) {
        this.downloadTask = downloadTask;
    }

    public void onBandwidthSelected(HlsBandwidth bandwidth) {
        downloadTask.hls.url = bandwidth.url;
        downloadTask.executor.execute(this);
    }

    @Override
    public void run() {
        downloadTask.download();
    }
}
