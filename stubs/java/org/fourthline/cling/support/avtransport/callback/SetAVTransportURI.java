/*
 * Stand-in for Cling (org.fourthline.cling), which Maven Central does not serve: the AVTransport
 * action SetAVTransportURI, which gives the renderer the URI to play and its DIDL-Lite metadata.
 */
package org.fourthline.cling.support.avtransport.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;

public abstract class SetAVTransportURI extends ActionCallback {

    public SetAVTransportURI(Service service, String uri, String metadata) {
        super(invocation(service, uri, metadata));
    }

    private static ActionInvocation invocation(Service service, String uri, String metadata) {
        ActionInvocation invocation = new ActionInvocation(service, "SetAVTransportURI");
        invocation.setInput("InstanceID", "0");
        invocation.setInput("CurrentURI", uri);
        invocation.setInput("CurrentURIMetaData", metadata);
        return invocation;
    }
}
