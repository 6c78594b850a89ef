// Stand-in for the Access Ltd HID SDK's barcode data callback.
package com.accessltd.device;

import java.nio.ByteBuffer;

public interface AccessBarcodeDataListener {
    void AccessDataBarcodeRx(char barcodeId, ByteBuffer data, int length);
}
