/*
 * Static accessors over one private SharedPreferences file, reached through the application
 * Context so every caller sees the same values. Writes use apply(), which updates memory at once
 * and saves to disk in the background. setPassword and setAuthState each write two keys in one
 * edit.
 */
package com.alibaba.emas.xcomponent.patternlock;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 手势密码的本地存储：密码摘要、连续失败次数、是否显示连线、最近一次验证状态。
 */
public final class PatternLockSession {

    private static final String PREFS_NAME = "com.alibaba.emas.xcomponent.patternlock";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_FAILED_COUNT = "failed_count";
    private static final String KEY_LINE_VISIBLE = "line_visible";
    private static final String KEY_AUTH_STATE = "auth_state";
    private static final String KEY_AUTH_TIME = "auth_time";

    public static boolean isPatternSet(Context context) {
        return getPassword(context) != null;
    }

    /**
     * 默认显示连线
     */
    public static boolean isLineVisible(Context context) {
        return prefs(context).getBoolean(KEY_LINE_VISIBLE, true);
    }

    public static void setLineVisible(Context context, boolean visible) {
        prefs(context).edit().putBoolean(KEY_LINE_VISIBLE, visible).apply();
    }

    static String getPassword(Context context) {
        return prefs(context).getString(KEY_PASSWORD, null);
    }

    static void setPassword(Context context, String passwordDigest) {
        // Storing a new digest zeroes the failure count in the same edit, so a fresh pattern never
        // inherits earlier failures.
        prefs(context).edit().putString(KEY_PASSWORD, passwordDigest).putInt(KEY_FAILED_COUNT, 0).apply();
    }

    static int getFailedCount(Context context) {
        return prefs(context).getInt(KEY_FAILED_COUNT, 0);
    }

    static void setFailedCount(Context context, int count) {
        prefs(context).edit().putInt(KEY_FAILED_COUNT, count).apply();
    }

    static int getAuthState(Context context) {
        // -1 means no state has been saved yet.
        return prefs(context).getInt(KEY_AUTH_STATE, -1);
    }

    static void setAuthState(Context context, int state) {
        // Stores the wall-clock time of the write next to the state.
        prefs(context).edit().putInt(KEY_AUTH_STATE, state).putLong(KEY_AUTH_TIME, System.currentTimeMillis()).apply();
    }

    private static SharedPreferences prefs(Context context) {
        // Using the application context keeps the preferences independent of any short-lived
        // Activity passed in.
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
