/*
 * Holds one TorrentDownloadTask, fixed at construction.
 */
package app.download.task;

public final class TaskHolder {
    public final TorrentDownloadTask task;

    public TaskHolder(TorrentDownloadTask task) {
        this.task = task;
    }
}
