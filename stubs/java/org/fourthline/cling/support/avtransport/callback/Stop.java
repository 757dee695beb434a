/*
 * Stand-in for Cling (org.fourthline.cling), which Maven Central does not serve: the AVTransport
 * action Stop, which stops what the renderer plays.
 */
package org.fourthline.cling.support.avtransport.callback;

import org.fourthline.cling.controlpoint.ActionCallback;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.meta.Service;

public abstract class Stop extends ActionCallback {

    public Stop(Service service) {
        super(invocation(service));
    }

    private static ActionInvocation invocation(Service service) {
        ActionInvocation invocation = new ActionInvocation(service, "Stop");
        invocation.setInput("InstanceID", "0");
        return invocation;
    }
}
