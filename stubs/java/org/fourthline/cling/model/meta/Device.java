/*
 * Stand-in for Cling (org.fourthline.cling), which Maven Central does not serve: a UPnP device, its
 * identity, type, details and services. Devices with the same UDN are the same device.
 */
package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.types.DeviceType;
import org.fourthline.cling.model.types.UDAServiceType;

import java.util.ArrayList;
import java.util.List;

public abstract class Device {

    private final DeviceIdentity identity;

    private final DeviceType type;

    private final DeviceDetails details;

    private final List<Service> services;

    protected Device(DeviceIdentity identity, DeviceType type, DeviceDetails details, Service... services) {
        this.identity = identity;
        this.type = type;
        this.details = details;
        this.services = new ArrayList<>();
        for (Service service : services == null ? new Service[0] : services) {
            if (service != null) {
                this.services.add(service);
            }
        }
    }

    public DeviceIdentity getIdentity() {
        return identity;
    }

    public DeviceType getType() {
        return type;
    }

    public DeviceDetails getDetails() {
        return details;
    }

    /**
     * Null when the device has no service of this type.
     */
    public Service findService(UDAServiceType serviceType) {
        for (Service service : services) {
            if (service.getServiceType().equals(serviceType)) {
                return service;
            }
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Device && identity.getUdn().equals(((Device) o).identity.getUdn());
    }

    @Override
    public int hashCode() {
        return identity.getUdn().hashCode();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + " " + identity.getUdn() + " " + type + " " + details;
    }
}
