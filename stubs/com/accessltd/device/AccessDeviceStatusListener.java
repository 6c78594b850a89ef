// Stand-in for the Access Ltd HID SDK's device status callback.
package com.accessltd.device;

public interface AccessDeviceStatusListener {
    void AccessDeviceConnected(char deviceType, String vendorId, String productId);

    void AccessDeviceDisconnected();
}
