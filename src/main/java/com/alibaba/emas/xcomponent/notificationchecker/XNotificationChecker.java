/*
 * Answers whether the app may post notifications and opens the screen where the user can change
 * that; the two static calls share no state. The settings path picks an Intent by platform level
 * and launches it. On ActivityNotFoundException it falls back once to the general settings screen,
 * and it logs each failure instead of throwing.
 */
package com.alibaba.emas.xcomponent.notificationchecker;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;

import com.alibaba.emas.xcomponent.utils.XLog;

/**
 * 通知权限检查，以及跳转到本应用的通知设置界面
 */
public class XNotificationChecker {

    private static final String TAG = "XNotificationChecker";

    public static boolean isNotificationEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * 8.0 起进入本应用的通知设置，之前的系统进入应用详情；都不可用时打开系统设置。
     */
    public static void gotoNotificationSetting(Context context) {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        // NEW_TASK lets a non-Activity Context, such as the application, start the screen; without
        // it startActivity throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            XLog.e(TAG, e.getMessage());
            try {
                // This fallback catches any Exception, so if no settings screen can be started,
                // only log lines remain.
                context.startActivity(new Intent(Settings.ACTION_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } catch (Exception e2) {
                XLog.e(TAG, e2.getMessage());
            }
        }
    }
}
