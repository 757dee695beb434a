/*
 * Result of the Stop action sent by DlnaPlayer.stop. When notify is set, success posts code 8 and
 * failure posts -8. Otherwise both outcomes are silent, as when DlnaClient stops a renderer it is
 * switching away from.
 */
package dlna;

import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.avtransport.callback.Stop;

public final class StopCallback extends Stop {
    public final DlnaPlayer player;
    public final boolean notify;

    public StopCallback(DlnaPlayer dlnaPlayer, Service service, boolean notify) {
        super(service);
        this.player = dlnaPlayer;
        this.notify = notify;
    }

    @Override
    public final void success(ActionInvocation actionInvocation) {
        if (this.notify) {
            this.player.handler.obtainMessage(8).sendToTarget();
        }
    }

    @Override
    public final void failure(ActionInvocation actionInvocation, UpnpResponse upnpResponse, String defaultMsg) {
        if (this.notify) {
            this.player.handler.obtainMessage(-8).sendToTarget();
        }
    }
}
