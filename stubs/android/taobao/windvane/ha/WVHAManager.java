// Stand-in for the web container's APM stage reporter: logs the stage.
package android.taobao.windvane.ha;

import android.taobao.windvane.util.TaoLog;

import java.util.Map;

public class WVHAManager {

    public static void uploadApmStage(String stage, Map<String, Object> values) {
        TaoLog.d("WVHAManager", stage + " " + values);
    }
}
