/*
 * Converts between bytes and hex text and reads big-endian integers out of byte arrays. It also
 * wraps Android Base64 with NO_WRAP so that encoded text has no line breaks.
 */
package com.obradex.android.utility;

import android.util.Base64;

/**
 * 数值工具类
 *
 */
public class DigitUtil {

    private static final String TAG = "DigitUtil";

    public static final char[] hexArray = "0123456789ABCDEF".toCharArray();

    public static byte[] hex2bytes(String hex) {
        hex = hex.toLowerCase();
        // An odd trailing character is dropped: for example, "1f0" yields one byte, 0x1F.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0, j = 0; i < bytes.length; i++, j += 2) {
            bytes[i] = (byte) ((((byte) (Character.digit(hex.charAt(j), 16) & 0xFF)) << 4) | ((byte) (Character.digit(hex.charAt(j + 1), 16) & 0xFF)));
        }
        return bytes;
    }

    public static String bytes2hex(byte[] bytes) {
        // Each byte becomes two uppercase digits, high nibble first.
        char[] b = new char[bytes.length * 2];
        int v;
        for (int j = 0; j < bytes.length; j++) {
            v = bytes[j] & 0xFF;
            b[j * 2] = hexArray[v >>> 4];
            b[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(b);
    }

    /**
     * Reads eight bytes starting at off, most significant first, so off + 8 must not exceed the
     * array length.
     */
    public static long bytes2long(byte[] bytes, int off) {
        long l = 0;
        int len = Long.SIZE / Byte.SIZE - 1;
        for (int i = len; i > -1; i--) {
            l |= (((long) bytes[off]) & 0xFFL) << (Byte.SIZE * i);
            off++;
        }
        return l;
    }

    /**
     * Reads two bytes, high byte first. For example, 0xFF 0xFF gives -1 after the cast.
     */
    public static short bytes2short(byte[] b, int off) {
        int s = 0;
        s = b[off] & 0xFF;
        s = s << 8;
        off++;
        s = s | (b[off] & 0xFF);
        return (short) s;
    }

    /**
     * Also big-endian: the bytes 00 00 01 02 starting at off give 258.
     */
    public static int byte2Int(byte[] b, int off) {
        int number = 0;
        number |= (b[off++] & 0xFF) << 24;
        number |= (b[off++] & 0xFF) << 16;
        number |= (b[off++] & 0xFF) << 8;
        number |= (b[off] & 0xFF);
        return number;
    }

    public static String byteToBase64(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static byte[] base64ToByte(String base) {
        return Base64.decode(base, Base64.NO_WRAP);
    }
}
