/*
 * Stand-in for Cling (org.fourthline.cling), which Maven Central does not serve: a device's maker.
 */
package org.fourthline.cling.model.meta;

public class ManufacturerDetails {

    private final String manufacturer;

    public ManufacturerDetails(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    @Override
    public String toString() {
        return manufacturer;
    }
}
