// Stand-in for the Access Ltd HID SDK's passport OCR data callback.
package com.accessltd.device;

import java.nio.ByteBuffer;

public interface AccessOCRDataListener {
    void AccessDataOCRRx(ByteBuffer data, int length);

    void AccessDataOCRLinesRx(ByteBuffer[] lines, int[] lengths);
}
