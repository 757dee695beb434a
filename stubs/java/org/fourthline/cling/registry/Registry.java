/*
 * Stand-in for Cling (org.fourthline.cling), which Maven Central does not serve: the devices known
 * to this UPnP service, local and found, by UDN; listeners hear each device added and removed.
 * After shutdown it holds nothing and takes nothing.
 */
package org.fourthline.cling.registry;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.RemoteDevice;
import org.fourthline.cling.model.types.UDN;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class Registry {

    private final Map<UDN, Device> devices = new LinkedHashMap<>();

    private final List<DefaultRegistryListener> listeners = new CopyOnWriteArrayList<>();

    private boolean shutdown;

    public void addListener(DefaultRegistryListener listener) {
        if (!shutdown && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(DefaultRegistryListener listener) {
        listeners.remove(listener);
    }

    /**
     * A device already known (same UDN) is kept and not announced again.
     */
    public void addDevice(Device device) {
        synchronized (this) {
            if (shutdown || devices.containsKey(device.getIdentity().getUdn())) {
                return;
            }
            devices.put(device.getIdentity().getUdn(), device);
        }
        for (DefaultRegistryListener listener : listeners) {
            listener.deviceAdded(this, device);
        }
    }

    public void removeAllRemoteDevices() {
        List<Device> removed = new ArrayList<>();
        synchronized (this) {
            for (Device device : new ArrayList<>(devices.values())) {
                if (device instanceof RemoteDevice) {
                    devices.remove(device.getIdentity().getUdn());
                    removed.add(device);
                }
            }
        }
        for (Device device : removed) {
            for (DefaultRegistryListener listener : listeners) {
                listener.deviceRemoved(this, device);
            }
        }
    }

    public void shutdown() {
        synchronized (this) {
            shutdown = true;
            devices.clear();
        }
        listeners.clear();
    }
}
