/*
 * Result of the Stop action sent before loading a new URL. Whatever the outcome, it goes on to
 * setTransportUri with the stored title and URL and the retry flag off. So a renderer that rejects
 * Stop still receives the load.
 */
package dlna;

import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.avtransport.callback.Stop;

public final class StopAndLoadCallback extends Stop {
    public final DlnaPlayer player;
    public final Service service;
    public final String title;
    public final String uri;

    public StopAndLoadCallback(DlnaPlayer dlnaPlayer, Service stopService, Service service, String title, String uri) {
        // stopService runs the Stop, and service is used for the later load; DlnaClient passes the
        // same one for both.
        super(stopService);
        player = dlnaPlayer;
        this.service = service;
        this.title = title;
        this.uri = uri;
    }

    @Override
    public final void success(ActionInvocation actionInvocation) {
        DlnaPlayer.setTransportUri(player, service, title, uri, false);
    }

    @Override
    public final void failure(ActionInvocation invocation, UpnpResponse response, String defaultMsg) {
        DlnaPlayer.setTransportUri(player, service, title, uri, false);
    }
}
