// Stand-in for Atlas' error monitor: keeps each report code it is handed.
package android.taobao.atlas.util.log.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AtlasMonitor {
    private static final AtlasMonitor instance = new AtlasMonitor();
    public final List<String> reports = new ArrayList<String>();

    public static AtlasMonitor getInstance() {
        return instance;
    }

    public synchronized void report(String code, Map<String, String> data, Throwable e) {
        reports.add(code + " " + data);
    }
}
