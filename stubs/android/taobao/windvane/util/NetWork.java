// Stand-in for the web container's network helper: a connection counts as inexpensive when it is not metered.
package android.taobao.windvane.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.taobao.windvane.config.GlobalConfig;

public class NetWork {

    public static boolean isConnectionInexpensive() {
        if (GlobalConfig.context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) GlobalConfig.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm != null && cm.getActiveNetworkInfo() != null && !cm.isActiveNetworkMetered();
    }
}
