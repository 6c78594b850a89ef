// Stand-in for the web container's environment check: debug when the app is built debuggable.
package android.taobao.windvane.util;

import android.content.pm.ApplicationInfo;
import android.taobao.windvane.config.GlobalConfig;

public class EnvUtil {

    public static boolean isAppDebug() {
        return GlobalConfig.context != null
                && (GlobalConfig.context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
