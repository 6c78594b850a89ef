// Stand-in for Atlas' log helpers (logged only) and its package-info lookup.
package android.taobao.atlas.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

public class WrapperUtil {
    public static void appendLog(String key, Object value) {
        Log.d("WrapperUtil", key + ": " + value);
    }

    public static void persisitKeyPointLog(String tag) {
        Log.d("WrapperUtil", "key point " + tag);
    }

    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return new PackageInfo();
        }
    }
}
