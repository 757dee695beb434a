/*
 * Forwards Cling registry events to DlnaManager's handler. An added renderer posts message 1 with
 * the device, and a removed renderer posts message 2. Other device types are ignored.
 */
package dlna;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.registry.DefaultRegistryListener;
import org.fourthline.cling.registry.Registry;

public final class DlnaRegistryListener extends DefaultRegistryListener {
    public final DlnaManager manager;

    public DlnaRegistryListener(DlnaManager dlnamanager) {
        this.manager = dlnamanager;
    }

    @Override
    public final void deviceAdded(Registry registry, Device device) {
        if (device != null && DlnaManager.isMediaRenderer(this.manager, device)) {
            device.getDetails().getFriendlyName();
            this.manager.handler.obtainMessage(1, device).sendToTarget();
        }
    }

    @Override
    public final void deviceRemoved(Registry registry, Device device) {
        if (device != null && DlnaManager.isMediaRenderer(this.manager, device)) {
            device.getDetails().getFriendlyName();
            this.manager.handler.obtainMessage(2, device).sendToTarget();
        }
    }

    @Override
    public final void remoteDeviceDiscoveryFailed(Registry registry, RemoteDevice remote, Exception e) {
        // No type check here: every remote device whose discovery failed posts message 2, like a
        // removal.
        e.getMessage();
        this.manager.handler.obtainMessage(2, remote).sendToTarget();
    }
}
