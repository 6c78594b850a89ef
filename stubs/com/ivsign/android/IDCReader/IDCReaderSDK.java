// Stand-in for the reader SDK's native photo decoder (wlt to bmp): the decoder is absent, so
// init fails (-1) and no photo is decoded (0).
package com.ivsign.android.IDCReader;

public class IDCReaderSDK {

    public static int wltInit(String dir) {
        return -1;
    }

    public static int wltGetBMP(byte[] wlt, byte[] param) {
        return 0;
    }
}
