/*
 * Gathers static helpers for the update flows: package version, string resources, JSON conversion,
 * killing child processes, storage path and free-space checks, network type, version comparison
 * and the notification setting. They reach the app through UpdateRuntime.getContext() unless a
 * Context is passed in. The network type drives silent download and the remind strategy, and
 * getStorePath feeds hasEnoughSpace in the environment check.
 */
package com.taobao.update.common.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Process;
import android.support.v4.app.NotificationManagerCompat;

import com.alibaba.fastjson.JSONObject;
import com.taobao.update.common.framework.UpdateRuntime;

import java.io.File;
import java.util.List;

/**
 * 更新模块的工具方法。
 */
public class UpdateUtils {
    /** 没有网络 */
    public static final int NETWORK_NONE = 0;
    /** 移动网络 */
    public static final int NETWORK_MOBILE = 1;
    /**
     * shouldSilentDownload and ApkUpdateContext both compare against this Wi-Fi value.
     */
    public static final int NETWORK_WIFI = 2;

    public static String getVersionName() {
        Context context = UpdateRuntime.getContext();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // Any failure, such as the package lookup throwing, yields an empty string rather than
            // null.
            return "";
        }
    }

    public static String getString(int resId) {
        return UpdateRuntime.getContext().getString(resId);
    }

    public static <T> T toJavaObject(JSONObject jsonObject, Class<T> clazz) {
        // A null JSON object maps to null instead of throwing.
        return jsonObject == null ? null : jsonObject.toJavaObject(clazz);
    }

    /**
     * 杀掉本应用的子进程（进程名为 包名:xxx），当前进程不动。
     */
    public static void killChildProcesses(Context context) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
            if (list == null) {
                return;
            }
            for (ActivityManager.RunningAppProcessInfo info : list) {
                // Matches only processes with this uid whose name starts with the package name
                // plus a colon. With package com.example.app, com.example.app:push is killed while
                // com.example.app itself is kept.
                if (info.uid == Process.myUid() && info.processName.startsWith(context.getPackageName() + ":")) {
                    Process.killProcess(info.pid);
                }
            }
        } catch (Exception e) {
            // Any failure is logged and swallowed, so callers continue with their own exit steps.
            UpdateRuntime.log("kill child processes", e);
        }
    }

    /**
     * 更新包存放目录：外部存储可用时用应用的外部目录，否则用内部 files 目录。
     */
    public static String getStorePath(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File dir = context.getExternalFilesDir(null);
            if (dir != null) {
                return dir.getAbsolutePath();
            }
        }
        // Reached when external storage is not mounted or getExternalFilesDir returns null.
        return context.getFilesDir().getAbsolutePath();
    }

    public static boolean hasEnoughSpace(String path, long size) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The comparison is strict, so usable space equal to size fails. If mkdirs could not
        // create the directory, getUsableSpace returns 0 and the check fails.
        return getUsableSpace(dir) > size;
    }

    public static long getUsableSpace(File dir) {
        return dir.getUsableSpace();
    }

    /**
     * @return NETWORK_NONE、NETWORK_MOBILE 或 NETWORK_WIFI
     */
    public static int getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) UpdateRuntime.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Any connected type other than Wi-Fi, such as ethernet, counts as mobile.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETWORK_WIFI : NETWORK_MOBILE;
    }

    /**
     * 静默下载只在 Wi-Fi 下进行。
     */
    public static boolean shouldSilentDownload() {
        return getNetworkType() == NETWORK_WIFI;
    }

    /**
     * 版本号 v1 是否大于 v2，按点分段逐段比较数字，例如 1.10.0 大于 1.9.3。
     */
    public static boolean greaterThen(String v1, String v2) {
        if (v1 == null || v2 == null) {
            return false;
        }
        String[] a = v1.split("\\.");
        String[] b = v2.split("\\.");
        // Missing segments count as 0. For 1.10.0 against 1.9.3 the second segment decides, 10 >
        // 9, so the result is true; 1.2 against 1.2.0 is equal at every segment and gives false.
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parse(a[i]) : 0;
            int y = i < b.length ? parse(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    private static int parse(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            // A non-numeric segment such as 2b counts as 0, so 1.2b compares like 1.0.
            return 0;
        }
    }

    public static boolean isNotificationPermissioned() {
        return NotificationManagerCompat.from(UpdateRuntime.getContext()).areNotificationsEnabled();
    }
}
