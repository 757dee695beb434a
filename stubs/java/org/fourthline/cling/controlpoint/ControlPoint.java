/*
 * Stand-in for Cling (org.fourthline.cling), which Maven Central does not serve: searches the
 * network for devices, putting those that answer into the registry, and runs actions on their
 * services. The network here is the stand-in's (org.fourthline.cling.standin.StandInRenderer): no
 * multicast is sent, and actions run in this process, on the calling thread.
 */
package org.fourthline.cling.controlpoint;

import org.fourthline.cling.model.message.header.UDADeviceTypeHeader;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.registry.Registry;
import org.fourthline.cling.standin.StandInRenderer;

public class ControlPoint {

    private final Registry registry;

    public ControlPoint(Registry registry) {
        this.registry = registry;
    }

    /**
     * Every device on the network answers.
     */
    public void search() {
        search(null);
    }

    public void search(UDADeviceTypeHeader header) {
        for (RemoteDevice device : StandInRenderer.devicesOnNetwork()) {
            if (header == null || header.matches(device)) {
                registry.addDevice(device);
            }
        }
    }

    public void execute(ActionCallback callback) {
        callback.run();
    }
}
