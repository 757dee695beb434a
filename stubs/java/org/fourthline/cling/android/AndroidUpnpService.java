/*
 * Stand-in for Cling (org.fourthline.cling), which Maven Central does not serve: what the bound
 * AndroidUpnpServiceImpl hands the app.
 */
package org.fourthline.cling.android;

import org.fourthline.cling.controlpoint.ControlPoint;
import org.fourthline.cling.registry.Registry;

public interface AndroidUpnpService {

    Registry getRegistry();

    ControlPoint getControlPoint();
}
