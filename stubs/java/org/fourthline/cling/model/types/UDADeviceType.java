/*
 * Stand-in for Cling (org.fourthline.cling), which Maven Central does not serve: a device type of
 * the UPnP forum's namespace (schemas-upnp-org), version 1 unless given.
 */
package org.fourthline.cling.model.types;

public class UDADeviceType extends DeviceType {

    public static final String NAMESPACE = "schemas-upnp-org";

    public UDADeviceType(String type) {
        this(type, 1);
    }

    public UDADeviceType(String type, int version) {
        super(NAMESPACE, type, version);
    }
}
