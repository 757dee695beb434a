/*
 * Stand-in for Cling (org.fourthline.cling), which Maven Central does not serve: the AVTransport
 * action GetMediaInfo; its answer comes to received() as a MediaInfo.
 */
package org.fourthline.cling.support.avtransport.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;
import org.fourthline.cling.support.model.MediaInfo;

public abstract class GetMediaInfo extends ActionCallback {

    public GetMediaInfo(Service service) {
        super(invocation(service));
    }

    private static ActionInvocation invocation(Service service) {
        ActionInvocation invocation = new ActionInvocation(service, "GetMediaInfo");
        invocation.setInput("InstanceID", "0");
        return invocation;
    }

    @Override
    public void success(ActionInvocation invocation) {
        received(invocation, new MediaInfo(invocation.getOutput("CurrentURI"),
                invocation.getOutput("CurrentURIMetaData"), invocation.getOutput("MediaDuration")));
    }

    public abstract void received(ActionInvocation invocation, MediaInfo mediaInfo);
}
