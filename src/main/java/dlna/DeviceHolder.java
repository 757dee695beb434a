/*
 * Wraps a Cling device so it can be shown in a list by its friendly name, or an empty string when
 * the device or its details are missing. Two holders are equal when their devices are equal; a
 * holder with no device falls back to identity.
 */
package dlna;

import org.fourthline.cling.model.meta.Device;
import org.fourthline.cling.model.meta.DeviceDetails;

public final class DeviceHolder {
    public Device device;

    @Override
    public final String toString() {
        Device device1 = this.device;
        if (device1 == null) return "";
        DeviceDetails deviceDetails = device1.getDetails();
        if (deviceDetails == null) return "";
        return deviceDetails.getFriendlyName();
    }

    @Override
    public final boolean equals(Object obj) {
        if ((obj instanceof DeviceHolder) && this.device != null) {
            return this.device.equals(((DeviceHolder) obj).device);
        }
        return super.equals(obj);
    }
}
