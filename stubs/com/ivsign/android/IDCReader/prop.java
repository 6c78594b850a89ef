// Stand-in for the reader SDK's native property reader (product name): nothing to read here,
// the array is left as it is.
package com.ivsign.android.IDCReader;

public class prop {

    public static void getpropCharTojstringa(byte[] value) {
    }
}
