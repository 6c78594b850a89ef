/*
 * Implements RC4. initKey builds a 256-byte state from the key, and crypt walks that state to
 * produce a keystream that is XORed with the data. The state is rebuilt on every call, so each
 * result starts from the beginning of the keystream.
 */
package com.obradex.android.utility;

/**
 * RC4加解密工具类
 * RC4是一种流加密算法，密钥长度可变
 */
public class RC4Util {

    private static final String TAG = "RC4Util";

    public static byte[] crypt(String key, byte[] data) {
        byte[] sbox = initKey(key);
        byte[] k = new byte[data.length];
        int i = 0;
        int j = 0;
        // 生成密钥流并与数据异或（加解密相同）
        for (int x = 0; x < data.length; x++) {
            i = (i + 1) & 0xff;
            j = (j + (sbox[i] & 0xff)) & 0xff;
            byte tmp = sbox[i];
            sbox[i] = sbox[j];
            sbox[j] = tmp;
            int t = ((sbox[i] & 0xff) + (sbox[j] & 0xff)) & 0xff;
            k[x] = (byte) (sbox[t] ^ data[x]);
        }
        return k;
    }

    private static byte[] initKey(String key) {
        // getBytes uses the platform default charset, so the key text must map to the same bytes
        // on both sides.
        byte[] k = key.getBytes();
        byte[] sbox = new byte[256];
        for (int i = 0; i < 256; i++) {
            sbox[i] = (byte) i;
        }
        if (k.length == 0) {
            return null;
        }
        int j = 0;
        for (int i = 0, x = 0; i < 256; i++) {
            j = (j + ((k[x] & 0xff) + (sbox[i] & 0xff))) & 0xff;
            byte t = sbox[i];
            sbox[i] = sbox[j];
            sbox[j] = t;
            x++;
            x %= k.length;
        }
        return sbox;
    }


}
