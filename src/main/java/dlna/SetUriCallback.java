/*
 * Result of SetAVTransportURI. On success it posts code 5 and sends Play. On failure it retries
 * once with a wildcard MIME type when the URL looked like HLS, Matroska or MPEG-TS, and otherwise
 * posts -5.
 */
package dlna;

import java.util.Locale;

import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.types.UDAServiceType;
import org.fourthline.cling.support.avtransport.callback.SetAVTransportURI;

public final class SetUriCallback extends SetAVTransportURI {
    public final DlnaPlayer player;
    /**
     * True marks the retry attempt, so a second failure posts -5 instead of looping.
     */
    public final boolean autoRetry;
    public final String uri;
    public final Service service;
    public final String title;

    /**
     * finalUri and didl go to the action; origUri, origService and origTitle are kept so failure
     * can rebuild the request. Callers pass the same uri and service for both.
     */
    public SetUriCallback(DlnaPlayer dlnaPlayer, Service service, String finalUri, String didl, boolean retry, String origUri, Service origService, String origTitle) {
        super(service, finalUri, didl);
        player = dlnaPlayer;
        autoRetry = retry;
        uri = origUri;
        this.service = origService;
        title = origTitle;
    }

    @Override
    public final void success(ActionInvocation actionInvocation) {
        player.handler.obtainMessage(5).sendToTarget();
        player.requireReady();
        Service avTransportService = player.device.findService(new UDAServiceType("AVTransport"));
        if (avTransportService == null) {
            // Same code as a failed Play.
            player.handler.obtainMessage(-6).sendToTarget();
            return;
        }
        player.controlPoint.execute(new PlayCallback(player, avTransportService));
    }

    @Override
    public final void failure(ActionInvocation actionInvocation, UpnpResponse response, String defaultMsg) {
        if (!autoRetry) {
            String lower = uri == null ? "" : uri.toLowerCase(Locale.US);
            if (lower.contains(".m3u8") || lower.contains("type=m3u8") || lower.contains("format=m3u8") || lower.contains("application/vnd.apple.mpegurl") || lower.contains(".mkv") || lower.contains(".ts")) {
                // Retry once with a wildcard MIME type
                DlnaPlayer.setTransportUri(player, service, title, uri, true);
                return;
            }
        }
        player.handler.obtainMessage(-5).sendToTarget();
    }
}
