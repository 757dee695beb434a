/*
 * Stand-in for a DLNA media renderer (a TV or box on the LAN), part of the Cling stand-in: the one
 * device on the stand-in's network, which ControlPoint searches find. It plays nothing; its
 * AVTransport keeps the URI and metadata it is given and the transport state that SetAVTransportURI,
 * Play and Stop lead to, and answers GetMediaInfo. Taken off the network (setOnNetwork(false)),
 * searches no longer find it and its actions fail.
 */
package org.fourthline.cling.standin;

import org.fourthline.cling.model.action.ActionException;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.DeviceDetails;
import org.fourthline.cling.model.meta.DeviceIdentity;
import org.fourthline.cling.model.meta.ManufacturerDetails;
import org.fourthline.cling.model.meta.ModelDetails;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.model.types.UDADeviceType;
import org.fourthline.cling.model.types.UDAServiceType;
import org.fourthline.cling.model.types.UDN;
import org.fourthline.cling.support.model.TransportState;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public final class StandInRenderer {

    public static final String FRIENDLY_NAME = "Stand-in Renderer";

    private static final AVTransport AV_TRANSPORT = new AVTransport();

    private static final RemoteDevice DEVICE = new RemoteDevice(
            new DeviceIdentity(new UDN(UUID.nameUUIDFromBytes(FRIENDLY_NAME.getBytes(StandardCharsets.UTF_8)))),
            new UDADeviceType("MediaRenderer", 1),
            new DeviceDetails(FRIENDLY_NAME, new ManufacturerDetails("Stand-in"),
                    new ModelDetails(FRIENDLY_NAME, "Keeps the URI and state it is given", "1")),
            AV_TRANSPORT);

    private static volatile boolean onNetwork = true;

    private StandInRenderer() {
    }

    /**
     * The devices a search reaches: this renderer while it is on the network.
     */
    public static List<RemoteDevice> devicesOnNetwork() {
        return onNetwork ? Collections.singletonList(DEVICE) : Collections.<RemoteDevice>emptyList();
    }

    public static void setOnNetwork(boolean on) {
        onNetwork = on;
    }

    public static RemoteDevice getDevice() {
        return DEVICE;
    }

    public static String getCurrentURI() {
        synchronized (AV_TRANSPORT) {
            return AV_TRANSPORT.uri;
        }
    }

    public static String getCurrentURIMetaData() {
        synchronized (AV_TRANSPORT) {
            return AV_TRANSPORT.metadata;
        }
    }

    public static TransportState getTransportState() {
        synchronized (AV_TRANSPORT) {
            return AV_TRANSPORT.state;
        }
    }

    /**
     * Back on the network with no media, as after power-on.
     */
    public static void reset() {
        onNetwork = true;
        synchronized (AV_TRANSPORT) {
            AV_TRANSPORT.uri = null;
            AV_TRANSPORT.metadata = null;
            AV_TRANSPORT.state = TransportState.NO_MEDIA_PRESENT;
        }
    }

    private static final class AVTransport extends Service {

        private String uri;

        private String metadata;

        private TransportState state = TransportState.NO_MEDIA_PRESENT;

        AVTransport() {
            super(new UDAServiceType("AVTransport"));
        }

        @Override
        public synchronized void invoke(ActionInvocation invocation) throws ActionException {
            if (!onNetwork) {
                throw new ActionException(501, "Renderer not reachable");
            }
            switch (invocation.getActionName()) {
                case "SetAVTransportURI":
                    String currentUri = invocation.getInput("CurrentURI");
                    if (currentUri == null || currentUri.isEmpty()) {
                        throw new ActionException(402, "Invalid Args");
                    }
                    uri = currentUri;
                    metadata = invocation.getInput("CurrentURIMetaData");
                    state = TransportState.STOPPED;
                    break;
                case "Play":
                    if (uri == null) {
                        throw new ActionException(701, "Transition not available");
                    }
                    state = TransportState.PLAYING;
                    break;
                case "Stop":
                    if (uri != null) {
                        state = TransportState.STOPPED;
                    }
                    break;
                case "GetMediaInfo":
                    invocation.setOutput("CurrentURI", uri == null ? "" : uri);
                    invocation.setOutput("CurrentURIMetaData", metadata == null ? "" : metadata);
                    // It plays nothing, so the length is not known.
                    invocation.setOutput("MediaDuration", "00:00:00");
                    break;
                default:
                    throw new ActionException(401, "Invalid Action");
            }
        }
    }
}
