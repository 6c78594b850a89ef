/*
 * Debug logging for the analytics code; it is off until setLogEnabled(true) is called.
 */
package com.alibaba.android.emas.man.util;

import android.util.Log;

/**
 * MAN日志，开关打开时输出
 */
public class LogUtil {
    /**
     * Volatile, so a switch made on one thread is seen at once by threads that log.
     */
    private static volatile boolean logEnabled = false;

    public static void log(String tag, String msg) {
        if (logEnabled) {
            Log.d(tag, msg);
        }
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }
}
