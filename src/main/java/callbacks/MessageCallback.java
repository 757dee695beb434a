package callbacks;

import android.os.Handler;
import android.os.Message;

import com.galveto.jian.view.activity.AppUpdateDownloader;

import snackbar.SnackbarRecord;

/**
 * Handles a holder's handler messages; kind chooses how target is cast. Kind 1 is the snackbar
 * manager's: message 0 carries the record whose time ran out.
 */
public final class MessageCallback implements Handler.Callback {
    public final int kind;
    public final Object target;

    public MessageCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (kind != 1 || msg.what != 0) {
            return false;
        }
        AppUpdateDownloader manager = (AppUpdateDownloader) target;
        synchronized (manager.primary) {
            // A timeout for a record no longer shown or waiting does nothing; 2 is the timeout event.
            if (manager.current == msg.obj || manager.pending == msg.obj) {
                manager.cancelRecord((SnackbarRecord) msg.obj, 2);
            }
        }
        return true;
    }
}
