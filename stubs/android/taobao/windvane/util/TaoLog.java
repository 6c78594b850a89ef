// Stand-in for the web container's log utility: writes to logcat while the log switch is on.
package android.taobao.windvane.util;

import android.util.Log;

public class TaoLog {
    private static boolean enabled = true;

    public static void setLogSwitcher(boolean on) {
        enabled = on;
    }

    public static void v(String tag, String msg) {
        if (enabled) Log.v(tag, String.valueOf(msg));
    }

    public static void v(String tag, String msg, Throwable tr, Object... args) {
        if (enabled) Log.v(tag, String.valueOf(msg), tr);
    }

    public static void d(String tag, String msg) {
        if (enabled) Log.d(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg, Throwable tr, Object... args) {
        if (enabled) Log.d(tag, String.valueOf(msg), tr);
    }

    public static void i(String tag, String msg) {
        if (enabled) Log.i(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg, Throwable tr, Object... args) {
        if (enabled) Log.i(tag, String.valueOf(msg), tr);
    }

    public static void w(String tag, String msg) {
        if (enabled) Log.w(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg, Throwable tr, Object... args) {
        if (enabled) Log.w(tag, String.valueOf(msg), tr);
    }

    public static void e(String tag, String msg) {
        if (enabled) Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable tr, Object... args) {
        if (enabled) Log.e(tag, String.valueOf(msg), tr);
    }
}
