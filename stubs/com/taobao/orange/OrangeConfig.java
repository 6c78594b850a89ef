// Stand-in for the config center client: keeps the listeners it is handed; with no config center
// reachable, no group ever arrives and every group reads empty.
package com.taobao.orange;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class OrangeConfig {
    private static final OrangeConfig INSTANCE = new OrangeConfig();

    public final Map<String, OrangeConfigListenerV1> listeners = new HashMap<>();

    public static OrangeConfig getInstance() {
        return INSTANCE;
    }

    public void registerListener(String[] groupNames, OrangeConfigListenerV1 listener) {
        for (String name : groupNames) {
            listeners.put(name, listener);
        }
    }

    public Map<String, String> getConfigs(String groupName) {
        return Collections.emptyMap();
    }
}
