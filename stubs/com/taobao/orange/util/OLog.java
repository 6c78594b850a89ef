// Stand-in for the config center's log: writes the message and its key/value pairs to logcat.
package com.taobao.orange.util;

import android.util.Log;

import java.util.Arrays;

public class OLog {

    public static void v(String tag, String msg, Object... kv) {
        Log.v(tag, msg + " " + Arrays.toString(kv));
    }

    public static void d(String tag, String msg, Object... kv) {
        Log.d(tag, msg + " " + Arrays.toString(kv));
    }

    public static void i(String tag, String msg, Object... kv) {
        Log.i(tag, msg + " " + Arrays.toString(kv));
    }

    public static void w(String tag, String msg, Object... kv) {
        Log.w(tag, msg + " " + Arrays.toString(kv));
    }

    public static void e(String tag, String msg, Object... kv) {
        Log.e(tag, msg + " " + Arrays.toString(kv));
    }
}
