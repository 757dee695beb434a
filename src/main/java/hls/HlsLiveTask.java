package hls;

import com.galveto.jian.base.Download;
import com.galveto.jian.base.TS;

import playlist.PlaylistListener;

import util.chars.HelperUtils;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs a live HLS Download: a PlaylistLoader keeps refreshing the playlist and storing the new
 * segments, which are downloaded as they appear. The download finishes once the loader has
 * stopped and every listed segment is done.
 */
public final class HlsLiveTask extends HlsGroup implements PlaylistListener {
    public final PlaylistLoader loader = new PlaylistLoader();

    public HlsLiveTask(Download download) {
        super(download);
        // Segment threads read the list while refreshes append to it.
        tsList = new CopyOnWriteArrayList(tsList);
        loader.task = hls;
        loader.callback = this;
        loader.executor = executor;
    }

    @Override
    public void enqueue() {
        loader.start();
        super.enqueue();
    }

    @Override
    public void onPlaylistUpdated() {
        // Only new segments are added, so those already listed keep their state.
        for (TS ts : HelperUtils.listTsForHls(hls)) {
            boolean listed = false;
            for (Object item : tsList) {
                listed |= keyOf((TS) item).equals(keyOf(ts));
            }
            if (!listed) {
                tsList.add(ts);
            }
        }
        startSegments();
    }

    @Override
    public boolean isComplete() {
        return loader.finished && super.isComplete();
    }

    @Override
    public synchronized void finish() {
        if (loader.finished) {
            super.finish();
        }
    }

    @Override
    public void onPause() {
        loader.finished = true;
        loader.interrupt();
        super.onPause();
    }

    @Override
    public void cancel(boolean isDeleteFile) {
        loader.finished = true;
        loader.interrupt();
        super.cancel(isDeleteFile);
    }
}
