/*
 * Stand-in for Cling (org.fourthline.cling), which Maven Central does not serve: the AVTransport
 * action Play, which starts the renderer playing the URI it was given.
 */
package org.fourthline.cling.support.avtransport.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;

public abstract class Play extends ActionCallback {

    public Play(Service service) {
        super(invocation(service));
    }

    private static ActionInvocation invocation(Service service) {
        ActionInvocation invocation = new ActionInvocation(service, "Play");
        invocation.setInput("InstanceID", "0");
        invocation.setInput("Speed", "1");
        return invocation;
    }
}
