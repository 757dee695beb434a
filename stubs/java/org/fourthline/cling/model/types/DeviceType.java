/*
 * Stand-in for Cling (org.fourthline.cling), which Maven Central does not serve: a device type,
 * urn:NAMESPACE:device:TYPE:VERSION.
 */
package org.fourthline.cling.model.types;

public class DeviceType {

    private final String namespace;

    private final String type;

    private final int version;

    public DeviceType(String namespace, String type, int version) {
        this.namespace = namespace;
        this.type = type;
        this.version = version;
    }

    public String getType() {
        return type;
    }

    /**
     * The same kind of device, at this version or a later one.
     */
    public boolean implementsVersion(DeviceType that) {
        return that != null && namespace.equals(that.namespace) && type.equals(that.type)
                && version >= that.version;
    }

    @Override
    public String toString() {
        return "urn:" + namespace + ":device:" + type + ":" + version;
    }
}
