/*
 * Stand-in for Cling (org.fourthline.cling), which Maven Central does not serve: an action to run on
 * a service; run() invokes it and answers with success or failure.
 */
package org.fourthline.cling.controlpoint;

import org.fourthline.cling.model.action.ActionException;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.message.UpnpResponse;

public abstract class ActionCallback implements Runnable {

    protected final ActionInvocation actionInvocation;

    protected ActionCallback(ActionInvocation actionInvocation) {
        this.actionInvocation = actionInvocation;
    }

    @Override
    public void run() {
        try {
            actionInvocation.getService().invoke(actionInvocation);
        } catch (ActionException e) {
            failure(actionInvocation, new UpnpResponse(500, "Internal Server Error"),
                    "Error: " + e.getMessage() + " (" + e.getErrorCode() + ")");
            return;
        }
        success(actionInvocation);
    }

    public abstract void success(ActionInvocation invocation);

    public abstract void failure(ActionInvocation invocation, UpnpResponse response, String defaultMsg);
}
