/*
 * Stand-in for Cling (org.fourthline.cling), which Maven Central does not serve: a service type of
 * the UPnP forum's namespace, such as AVTransport.
 */
package org.fourthline.cling.model.types;

public class UDAServiceType {

    private final String type;

    public UDAServiceType(String type) {
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UDAServiceType && type.equals(((UDAServiceType) o).type);
    }

    @Override
    public int hashCode() {
        return type.hashCode();
    }

    @Override
    public String toString() {
        return "urn:" + UDADeviceType.NAMESPACE + ":service:" + type + ":1";
    }
}
