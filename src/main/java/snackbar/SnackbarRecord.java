package snackbar;

import java.lang.ref.WeakReference;

/**
 * A bar waiting for or holding the screen: its callback (held weakly), how long it shows and
 * whether its timeout is paused.
 */
public final class SnackbarRecord {
    public final WeakReference<ManagerCallback> callback;
    public int duration;
    public boolean paused;

    public SnackbarRecord(int duration, ManagerCallback callback) {
        this.callback = new WeakReference<>(callback);
        this.duration = duration;
    }
}
