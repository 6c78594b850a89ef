// Stand-in for the update framework's data-source helpers: app version, debug flag, and the
// result broadcast of a finished update.
package com.taobao.update.datasource;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;

import com.taobao.update.common.framework.UpdateRuntime;

public class UpdateUtils {

    public static String getVersionName() {
        try {
            Context context = UpdateRuntime.getContext();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isDebug(Context context) {
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void sendUpdateResult(String type, boolean success, String msg) {
        Intent intent = new Intent("com.taobao.update.UPDATE_RESULT");
        intent.putExtra("type", type);
        intent.putExtra("success", success);
        intent.putExtra("msg", msg);
        intent.setPackage(UpdateRuntime.getContext().getPackageName());
        UpdateRuntime.getContext().sendBroadcast(intent);
    }
}
