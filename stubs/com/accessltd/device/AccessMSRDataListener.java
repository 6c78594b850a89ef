// Stand-in for the Access Ltd HID SDK's magnetic stripe data callback.
package com.accessltd.device;

import java.nio.ByteBuffer;

public interface AccessMSRDataListener {
    void AccessDataMSRRx(char cardType, ByteBuffer data, int length);

    void AccessDataMSRTracksRx(char cardType, ByteBuffer[] tracks, int[] lengths);
}
