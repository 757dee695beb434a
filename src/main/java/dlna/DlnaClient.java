/*
 * Singleton that points the shared DlnaPlayer at a chosen media renderer and starts a cast.
 * connect silently stops playback on a previously connected renderer, then records the new device
 * and control point. It resolves relative URLs against the local host on port 6698 and runs a
 * Stop, then SetAVTransportURI, through StopAndLoadCallback. Outcomes reach the player's handler
 * as integer codes. disconnect stops playback with notification and clears the connection state.
 */
package dlna;

import android.text.TextUtils;

import app.appbar.MultiTypeHolder;
import com.galveto.jian.view.activity.CastCallback;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.types.UDAServiceType;

public final class DlnaClient {

    public final static DlnaClient INSTANCE = new DlnaClient();
    public final DlnaPlayer player = new DlnaPlayer();
    public Device device; // device whose media transport is to be controlled
    public ControlPoint controlPoint;
    public boolean connected;

    public final void connect(Device mediaRenderer, ControlPoint cp, String title, String url, CastCallback activityCallback) {
        // The old renderer is stopped only when switching to a different device or control point.
        // The activity is detached first and notify is false, so no codes reach any screen, and
        // errors are swallowed.
        if (connected && device != null && controlPoint != null && (device != mediaRenderer ||  controlPoint != cp)) {
                try {
                    player.activity = null;
                    player.stop(false);
                } catch (Exception ignored) {}
        }
        device = mediaRenderer;
        controlPoint = cp;
        connected = true;
        player.activity = null;
        if (activityCallback != null) {
            player.activity = activityCallback;
        }
        player.controlPoint = cp;
        player.device = mediaRenderer;
        // Throws NullPointerException if either argument was null; by then connected is already
        // true.
        player.requireReady();

        // Null or empty URL: posts code 1 and loads nothing.
        if (TextUtils.isEmpty(url)) {
            player.handler.obtainMessage(1).sendToTarget();
            return;
        }

        String finalUrl = url;
        if (!finalUrl.startsWith("http") && !finalUrl.startsWith("rtsp")) {
            if (finalUrl.startsWith("/")) {
                finalUrl = "http://" + MultiTypeHolder.hostAddress + ":6698" + finalUrl;
            } else {
                finalUrl = "http://" + MultiTypeHolder.hostAddress + ":6698/"+ finalUrl;
            }
        }
        Service avTransportService = player.device.findService(new UDAServiceType("AVTransport"));
        if (avTransportService == null) {
            // Code -5 is the same one SetUriCallback posts when a load fails.
            player.handler.obtainMessage(-5).sendToTarget();
        } else {
            // The same service is used for the Stop and for the later SetAVTransportURI.
            player.controlPoint.execute(new StopAndLoadCallback(player, avTransportService, avTransportService, title, finalUrl));
        }
    }

    public final void disconnect() {
        // A Stop is sent only when a full connection exists; either branch ends with all state
        // cleared.
        if (connected && device != null && controlPoint != null) {
                try {
                    player.stop(true);
                } catch (Exception ignored) {}
            connected = false;
            device = null;
            controlPoint = null;
            player.activity = null;
        } else {
            connected = false;
            device = null;
            controlPoint = null;
            player.activity = null;
        }
    }

}
