/*
 * Stand-in for Cling (org.fourthline.cling), which Maven Central does not serve: the name a device
 * shows and its maker and model.
 */
package org.fourthline.cling.model.meta;

public class DeviceDetails {

    private final String friendlyName;

    private final ManufacturerDetails manufacturerDetails;

    private final ModelDetails modelDetails;

    public DeviceDetails(String friendlyName, ManufacturerDetails manufacturerDetails, ModelDetails modelDetails) {
        this.friendlyName = friendlyName;
        this.manufacturerDetails = manufacturerDetails;
        this.modelDetails = modelDetails;
    }

    public String getFriendlyName() {
        return friendlyName;
    }

    @Override
    public String toString() {
        return friendlyName + " (" + manufacturerDetails + ", " + modelDetails + ")";
    }
}
