package loading;

import com.galveto.jian.view.video.cover.LoadingCover;

/**
 * The loading cover's timed tasks. Kind 0 (hideTask) ends the loading session and hides the
 * cover; kind 1 (delayedShowTask) shows it again while a session is active and not stalled;
 * kind 2 (showTask) shows the download speed while the cover is up, once a second.
 */
public final class LoadingRunnable implements Runnable {
    public final LoadingCover cover;
    public final int kind;

    public LoadingRunnable(LoadingCover cover, int kind) {
        this.cover = cover;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                cover.resetState();
                cover.setLoading(false);
                return;
            case 1:
                if (cover.loadingActive && !cover.stalled) {
                    cover.setLoading(true);
                }
                return;
            default:
                if (!cover.loadingShown) {
                    return;
                }
                cover.setLoadingText(cover.playbackTimer.getNetworkSpeed(cover.getContext()), true);
                cover.handler.postDelayed(this, 1000L);
        }
    }
}
