// Stand-in for the web container's small key/value store: one SharedPreferences file per name.
package android.taobao.windvane.util;

import android.content.Context;
import android.taobao.windvane.config.GlobalConfig;

public class ConfigStorage {

    public static String getStringVal(String name, String key) {
        if (GlobalConfig.context == null) {
            return "";
        }
        return GlobalConfig.context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void putStringVal(String name, String key, String value) {
        if (GlobalConfig.context != null) {
            GlobalConfig.context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putString(key, value).apply();
        }
    }
}
