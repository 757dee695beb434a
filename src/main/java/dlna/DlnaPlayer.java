/*
 * Drives AVTransport actions on one renderer through the control point and reports results as
 * integer codes on its handler. stop sends a Stop action. setTransportUri picks a MIME type from
 * the URL, builds DIDL-Lite metadata by hand and sends SetAVTransportURI, whose callback chains
 * Play and then GetMediaInfo. controlPoint and device must be set first; requireReady enforces
 * this.
 */
package dlna;

import android.os.Looper;

import app.handler.MessageHandler;
import com.galveto.jian.view.activity.CastCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.types.UDAServiceType;
import org.fourthline.cling.support.model.Protocol;
import org.fourthline.cling.support.model.ProtocolInfo;
import org.fourthline.cling.support.model.Res;
import org.fourthline.cling.support.model.item.VideoItem;
import org.seamless.util.MimeType;

public final class DlnaPlayer {

    public ControlPoint controlPoint;
    public Device device;
    /**
     * Bound to the looper of the thread that constructs the player, which for DlnaClient.INSTANCE
     * is the thread that first loads DlnaClient.
     */
    public final MessageHandler handler = new MessageHandler(this, Looper.myLooper(), 2);
    public CastCallback activity;

    /**
     * & is replaced first so the entities added by later replacements are not escaped again.
     * Example: "a<b&c" becomes "a&lt;b&amp;c". Null gives "".
     */
    public static String escapeXml(String str) {
        if (str == null) return "";
        return str.replace("&", "&amp;")
                .replace("<", "&lt;")
                .replace(">", "&gt;")
                .replace("\"", "&quot;")
                .replace("'", "&apos;");
    }

    /**
     * controlPoint is checked before device, so the message names the first missing one.
     */
    public final void requireReady() {
        if (this.controlPoint == null) {
            throw new NullPointerException("mControlPoint must not be null,you should invoke setControlPoint(ControlPoint) method first.");
        } else if (this.device == null) {
            throw new NullPointerException("MediaRender device must not be null.");
        }
    }

    /**
     * notify decides whether codes 8 and -8 are posted; with no AVTransport service, -8 is posted
     * only when notify is set.
     */
    public final void stop(boolean notify) {
        this.requireReady();
        Service service = this.device.findService(new UDAServiceType("AVTransport"));
        if (service == null) {
            if (notify) this.handler.obtainMessage(-8).sendToTarget();
        } else this.controlPoint.execute(new StopCallback(this, service, notify));
    }

    public static void setTransportUri(DlnaPlayer player, Service service, String title, String uri, boolean autoRetry) {
        String mime;
        MimeType mimeType;

        if (autoRetry) {
            mime = "*";
            mimeType = new MimeType(mime, "*");
        } else {
            final String lower = uri == null ? "" : uri.toLowerCase(Locale.US);
            if (lower.contains(".m3u8") || lower.contains("type=m3u8") || lower.contains("format=m3u8") || lower.contains("application/vnd.apple.mpegurl")) {
                mimeType = new MimeType("application", "vnd.apple.mpegurl");
            } else if (lower.contains(".mkv")) {
                mimeType = new MimeType("video", "x-matroska");
            } else if (lower.contains(".ts")) {
                mimeType = new MimeType("video", "mp2t");
            } else {
                mimeType = new MimeType("*", "*");
            }
        }
        // Size is given as 0.
        Res[] res = new Res[]{new Res(mimeType, 0L, uri)};
        // Fixed id "id", parent "0" and creator "unknow", which becomes the artist below.
        VideoItem videoItem = new VideoItem("id", "0", title, "unknow", res);
        StringBuilder sb = new StringBuilder();
        sb.append("<?xml version=\"1.0\"?><DIDL-Lite xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\" xmlns:dc=\"http://purl.org/dc/elements/1.1/\" xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\" xmlns:dlna=\"urn:schemas-dlna-org:metadata-1-0/\">");
        sb.append("<item id=\"" + videoItem.getId() + "\" parentID=\"" + videoItem.getParentID() + "\" restricted=\"" + (videoItem.isRestricted() ? "1" : "0") + "\">");
        sb.append("<dc:title>" + escapeXml(videoItem.getTitle()) + "</dc:title>");

        final String creator = videoItem.getCreator();
        // The creator has < and > replaced by underscores before escaping.
        sb.append("<upnp:artist>" + escapeXml(creator == null ? null : creator.replaceAll("<", "_").replaceAll(">", "_")) + "</upnp:artist>");
        sb.append("<upnp:class>" + videoItem.getClazz().getValue() + "</upnp:class>");
        // Current local time, written without a zone.
        sb.append("<dc:date>" + new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()) + "</dc:date>");
        Res r = videoItem.getFirstResource();
        if (r != null) {
            ProtocolInfo protocolInfo = r.getProtocolInfo();
            String protocol = "";
            if (protocolInfo != null) {
                Protocol proto = protocolInfo.getProtocol();
                String network = protocolInfo.getNetwork();
                MimeType contentFormatMimeType = protocolInfo.getContentFormatMimeType();
                String additionalInfo = protocolInfo.getAdditionalInfo();
                // Joins the four protocolInfo fields of the resource with colons.
                protocol = "protocolInfo=\"" + proto + ":" + network + ":" + contentFormatMimeType + ":" + additionalInfo + "\"";
            }
            // Empty resolution or duration leaves a blank slot, so the tag can hold extra spaces.
            String resolution = r.getResolution() == null || r.getResolution().length() <= 0 ? "" : "resolution=\"" + r.getResolution() + "\"";
            String duration = r.getDuration() == null || r.getDuration().length() <= 0 ? "" : "duration=\"" + r.getDuration() + "\"";
            sb.append("<res " + protocol + " " + resolution + " " + duration + ">");
            // Escaping turns & in query strings into &amp; inside the XML.
            sb.append(escapeXml(r.getValue()));
            sb.append("</res>");
        }
        sb.append("</item></DIDL-Lite>");
        // uri, service and title are passed once for the action and once kept for a possible
        // retry.
        player.controlPoint.execute(new SetUriCallback(player, service, uri, sb.toString(), autoRetry, uri, service, title));
    }

}
