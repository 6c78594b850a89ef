/*
 * Stores and reads single values in one private preferences file, picking the typed
 * SharedPreferences call with instanceof checks. put looks at the value and get at the default, so
 * callers must pass a default of the type they wrote.
 */
package com.melmeno.container.module.storage;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Hybrid 页面的本地键值存储（SharedPreferences）；值的类型由写入值或默认值决定
 */
public class SPUtils {
    private static final String FILE_NAME = "emas_hybrid_storage";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Anything else, including Double and null, is saved as text: 1.5 becomes "1.5" and
            // null becomes "null".
            editor.putString(key, String.valueOf(value));
        }
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        SharedPreferences sp = prefs(context);
        if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        }
        // Reached with a String or null default; a default of any other type fails the cast with
        // ClassCastException. Reading a key whose stored type differs from the requested one also
        // throws ClassCastException.
        return sp.getString(key, (String) defaultValue);
    }

    public static void remove(Context context, String key) {
        prefs(context).edit().remove(key).apply();
    }
}
