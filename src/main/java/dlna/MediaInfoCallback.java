/*
 * Handles the GetMediaInfo reply that PlayCallback requests once playback starts. It posts the
 * MediaInfo as message 16 on the player's handler. A failure posts nothing, so a missing reply
 * leaves the screen without media details.
 */
package dlna;

import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.avtransport.callback.GetMediaInfo;
import org.fourthline.cling.support.model.MediaInfo;

public final class MediaInfoCallback extends GetMediaInfo {
    public final DlnaPlayer player;

    public MediaInfoCallback(DlnaPlayer dlnaPlayer, Service service) {
        super(service);
        player = dlnaPlayer;
    }

    @Override
    public final void received(ActionInvocation actionInvocation, MediaInfo mediaInfo) {
        mediaInfo.getMediaDuration();
        mediaInfo.getCurrentURI();
        mediaInfo.getCurrentURIMetaData();
        player.handler.obtainMessage(16, mediaInfo).sendToTarget();
    }

    @Override
    public final void failure(ActionInvocation actionInvocation, UpnpResponse response, String defaultMsg) {
    }
}
