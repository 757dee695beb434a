package handlers;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.galveto.jian.app.App;
import com.galveto.jian.base.Download;
import com.galveto.jian.down.service.DownService;

/**
 * Numbered holder of the app's Handlers. 3: DownService's messages; what 0 shows obj as a toast,
 * what 1 (after a pause or cancel) and 2 (after a download ended) let waiting downloads take the
 * free places.
 */
public final class ServiceHandler extends Handler {
    public final Object target;
    public final int kind;

    public ServiceHandler(Object target, Looper looper, int kind) {
        super(looper);
        this.target = target;
        this.kind = kind;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (kind) {
            case 3:
                DownService service = (DownService) target;
                if (msg.what == 0) {
                    Toast.makeText(service, String.valueOf(msg.obj), Toast.LENGTH_SHORT).show();
                    return;
                }
                for (Download waiting : service.waitingTasks.values()) {
                    if (service.runningTasks.size() < App.userSettings.taskNumber) {
                        service.onDown(waiting);
                    }
                }
                break;
        }
    }
}
