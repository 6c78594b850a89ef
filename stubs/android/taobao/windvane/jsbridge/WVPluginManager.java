// Stand-in for the web container's plug-in registry: plug-in classes by the name pages call them by.
package android.taobao.windvane.jsbridge;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WVPluginManager {
    private static final Map<String, Class<? extends WVApiPlugin>> plugins = new ConcurrentHashMap<>();

    public static void registerPlugin(String name, Class<? extends WVApiPlugin> cls) {
        plugins.put(name, cls);
    }

    public static WVApiPlugin createPlugin(String name, Context context) {
        Class<? extends WVApiPlugin> cls = plugins.get(name);
        if (cls == null) {
            return null;
        }
        try {
            WVApiPlugin plugin = cls.newInstance();
            plugin.initialize(context);
            return plugin;
        } catch (Exception e) {
            return null;
        }
    }
}
