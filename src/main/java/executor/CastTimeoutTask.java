package executor;

import dlna.DlnaManager;

/**
 * Kind 3 (DlnaManager.executor) is the DLNA manager's idle timeout: posted on
 * DlnaManager.MAIN_HANDLER when a cast page closes with no cast started, it releases the manager
 * TIMEOUT_MILLIS later unless a new cast page removes it first.
 */
public final class CastTimeoutTask implements Runnable {
    public final int kind;

    public CastTimeoutTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 3) {
            DlnaManager.release();
        }
    }
}
