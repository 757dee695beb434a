/*
 * Stand-in for Cling (org.fourthline.cling), which Maven Central does not serve: the search target
 * "devices of this type" (ST: urn:schemas-upnp-org:device:TYPE:VERSION).
 */
package org.fourthline.cling.model.message.header;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.types.UDADeviceType;

public class UDADeviceTypeHeader {

    private final UDADeviceType value;

    public UDADeviceTypeHeader(UDADeviceType value) {
        this.value = value;
    }

    /**
     * Whether this device answers the search.
     */
    public boolean matches(Device device) {
        return device.getType() != null && device.getType().implementsVersion(value);
    }

    @Override
    public String toString() {
        return "ST: " + value;
    }
}
