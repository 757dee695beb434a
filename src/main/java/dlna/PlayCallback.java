/*
 * Result of the Play action sent after a successful SetAVTransportURI. Success posts code 6 and
 * then requests media info through MediaInfoCallback. Failure posts -6.
 */
package dlna;

import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.types.UDAServiceType;
import org.fourthline.cling.support.avtransport.callback.Play;

public final class PlayCallback extends Play {
    public final DlnaPlayer player;

    public PlayCallback(DlnaPlayer dlnaPlayer, Service service) {
        super(service);
        player = dlnaPlayer;
    }

    @Override
    public final void success(ActionInvocation actionInvocation) {
        player.handler.obtainMessage(6).sendToTarget();
        player.requireReady();
        // AVTransport is looked up again on the player's current device rather than reusing the
        // service the action ran on.
        Service avTransportService = player.device.findService(new UDAServiceType("AVTransport"));
        // Without the service no media info is requested; code 6 has already been posted.
        if (avTransportService == null) {
            return;
        }
        player.controlPoint.execute(new MediaInfoCallback(player, avTransportService));
    }

    @Override
    public final void failure(ActionInvocation actionInvocation, UpnpResponse response, String defaultMsg) {
        player.handler.obtainMessage(-6).sendToTarget();
    }
}
