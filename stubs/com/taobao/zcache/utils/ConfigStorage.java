// Stand-in for the offline-package engine's key/value store: one SharedPreferences file per name.
package com.taobao.zcache.utils;

import android.content.Context;

import com.taobao.zcache.config.ZCacheEnvironment;

public class ConfigStorage {

    public static String getStringVal(String name, String key, String defValue) {
        if (ZCacheEnvironment.context == null) {
            return defValue;
        }
        return ZCacheEnvironment.context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static void putStringVal(String name, String key, String value) {
        if (ZCacheEnvironment.context != null) {
            ZCacheEnvironment.context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putString(key, value).apply();
        }
    }
}
