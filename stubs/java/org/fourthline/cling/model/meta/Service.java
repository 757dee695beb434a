/*
 * Stand-in for Cling (org.fourthline.cling), which Maven Central does not serve: a service of a
 * device; invoke carries out one action, reading the invocation's input and writing its output.
 */
package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.action.ActionException;
import org.fourthline.cling.model.action.ActionInvocation;
import org.fourthline.cling.model.types.UDAServiceType;

public abstract class Service {

    private final UDAServiceType serviceType;

    protected Service(UDAServiceType serviceType) {
        this.serviceType = serviceType;
    }

    public UDAServiceType getServiceType() {
        return serviceType;
    }

    public abstract void invoke(ActionInvocation invocation) throws ActionException;
}
