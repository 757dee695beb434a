package app.handler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galveto.jian.view.activity.CastCallback;
import com.galveto.jian.view.activity.DlnaCastActivity;

import org.fourthline.cling.model.meta.Device;

import dlna.DlnaManager;
import dlna.DlnaPlayer;

/**
 * Brings the DLNA classes' messages to the looper's thread; kind says whose they are.
 * Kind 1, a DlnaManager: 1 a renderer found and 2 one gone (obj the Device), 3 search again; the
 * page bound to the manager then shows the list. Kind 2, a DlnaPlayer: the results of the cast
 * steps, for its callback. 6 (Play done) means the cast started; -5 and -6 (SetAVTransportURI or
 * Play failed) that it failed; 1 (connected with no URL), 8 and -8 (Stop) that nothing is being
 * cast. 5 and 16 only report progress.
 */
public final class MessageHandler extends Handler {
    public final Object owner;
    public final int kind;

    public MessageHandler(Object owner, Looper looper, int kind) {
        super(looper);
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void handleMessage(Message msg) {
        if (kind == 1) {
            DlnaManager manager = (DlnaManager) owner;
            if (msg.what == 1 && !manager.devices.contains(msg.obj)) {
                manager.devices.add((Device) msg.obj);
            } else if (msg.what == 2) {
                manager.devices.remove(msg.obj);
            } else if (msg.what == 3) {
                manager.search2(false);
            }
            if (manager.activity != null) {
                manager.activity.refreshDeviceList();
            }
            return;
        }
        CastCallback callback = ((DlnaPlayer) owner).activity;
        if (callback == null) {
            return;
        }
        switch (msg.what) {
            case 6:
                DlnaCastActivity.notifyCastStarted((DlnaCastActivity) callback.target);
                break;
            case -5:
            case -6:
                callback.onCastFailed();
                break;
            case 1:
            case 8:
            case -8:
                callback.onCastIdle();
                break;
            default:
                break;
        }
    }
}
