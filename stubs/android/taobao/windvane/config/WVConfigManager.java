// Stand-in for the web container's config registry: keeps the registered groups and records the
// last update each group was handed.
package android.taobao.windvane.config;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class WVConfigManager {
    private static final WVConfigManager INSTANCE = new WVConfigManager();

    public final Map<String, Object> configs = new HashMap<>();
    public final Map<String, JSONObject> updates = new HashMap<>();

    public static WVConfigManager getInstance() {
        return INSTANCE;
    }

    public void registerConfigImpl(String name, Object config) {
        configs.put(name, config);
    }

    public void updateConfigByKey(String name, JSONObject config) {
        updates.put(name, config);
    }

    public WVCommonConfigData getCommonConfigData() {
        return WVCommonConfig.commonConfig;
    }
}
