/*
 * Stand-in for Cling (org.fourthline.cling), which Maven Central does not serve: a device this app
 * itself offers on the network.
 */
package org.fourthline.cling.model.meta;

import org.fourthline.cling.model.ValidationException;
import org.fourthline.cling.model.types.DeviceType;

public class LocalDevice extends Device {

    /**
     * Throws ValidationException without an identity (with its UDN) or a type.
     */
    public LocalDevice(DeviceIdentity identity, DeviceType type, DeviceDetails details, Icon icon, LocalService service)
            throws ValidationException {
        super(check(identity, type), type, details, service);
    }

    private static DeviceIdentity check(DeviceIdentity identity, DeviceType type) {
        if (identity == null || identity.getUdn() == null) {
            throw new ValidationException("Device has no UDN");
        }
        if (type == null) {
            throw new ValidationException("Device has no type");
        }
        return identity;
    }
}
