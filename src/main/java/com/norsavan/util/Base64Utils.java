/*
 * Converts text to and from Base64 through UTF-8 bytes using the DEFAULT flag, which wraps encoded
 * output with line breaks. On an encoding exception, each method returns an empty string.
 */
package com.norsavan.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class Base64Utils {
    public static String encodeToString(String msg) {
        try {
            return Base64.encodeToString(msg.getBytes("UTF-8"), Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String decodeToString(String msg) {
        try {
            return new String(Base64.decode(msg.getBytes("UTF-8"), Base64.DEFAULT));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }
}
