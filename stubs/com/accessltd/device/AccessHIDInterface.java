// Stand-in for the Access Ltd HID reader SDK (passport OCR, magnetic stripe and barcode over
// Bluetooth HID). No reader is attached here: the listeners are never called, so no
// device connects and no data arrives.
package com.accessltd.device;

import android.content.Context;

public class AccessHIDInterface {
    public AccessHIDInterface(Context context) {
    }

    public void setOnBarcodeRxDataListener(AccessBarcodeDataListener l) {
    }

    public void setOnMSRRxDataListener(AccessMSRDataListener l) {
    }

    public void setOnOCRRxDataListener(AccessOCRDataListener l) {
    }

    public void setDeviceStatusListener(AccessDeviceStatusListener l) {
    }

    public void setBarcodeReadingEnabled(boolean enabled) {
    }

    public void setMSRReadingEnabled(boolean enabled) {
    }

    public void setOCRReadingEnabled(boolean enabled) {
    }

    public void Stop() {
    }

    public void ReStart() {
    }
}
