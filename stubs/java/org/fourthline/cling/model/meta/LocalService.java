/*
 * Stand-in for Cling (org.fourthline.cling), which Maven Central does not serve: a service this
 * device offers itself.
 */
package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.types.UDAServiceType;

public abstract class LocalService extends Service {

    protected LocalService(UDAServiceType serviceType) {
        super(serviceType);
    }
}
