/*
 * Acts on the alarm broadcast only while BundleUpdater.foreground is false. It then clears the
 * activity stack, runs prepareExit, kills the app's child processes and finally its own process.
 * prepareExit records the kill time in the stored update timeline and cancels the pending alarm.
 * exitApp simply delegates to prepareExit.
 */
package com.taobao.update.bundle;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.taobao.atlas.runtime.ActivityTaskMgr;
import android.taobao.atlas.runtime.RuntimeVariables;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.update.bundle.stat.UpdateTimings;
import com.taobao.update.common.framework.UpdateRuntime;
import com.taobao.update.common.utils.UpdateUtils;
import com.taobao.update.datasource.local.UpdateLocalDataStore;

/**
 * 动态部署成功后，应用在后台时由定时广播结束进程，使新 bundle 在下次启动时生效。
 */
public class BundleInstalledExitAppReceiver extends BroadcastReceiver {
    public static final String ACTION = "com.taobao.update.bundle.action.BUNDLEINSTALLED_EXIT_APP";

    @Override
    public void onReceive(Context context, Intent intent) {
        // 前台时不打扰用户，等下一次定时广播
        if (intent == null || !ACTION.equals(intent.getAction()) || BundleUpdater.foreground) {
            return;
        }
        // Order matters: the timeline is written and the alarm cancelled before any process dies,
        // and killProcess on its own pid comes last because nothing after it runs.
        ActivityTaskMgr.getInstance().clearActivityStack();
        exitApp();
        UpdateUtils.killChildProcesses(UpdateRuntime.getContext());
        Process.killProcess(Process.myPid());
    }

    public static void exitApp() {
        prepareExit();
    }

    /**
     * 记录杀进程时间（写入更新时间线），并取消定时广播。
     */
    public static void prepareExit() {
        UpdateLocalDataStore store = UpdateLocalDataStore.getInstance(UpdateRuntime.getContext());
        // The timeline is JSON stored under the key bundleupdatetimeline. When it is absent or
        // empty, no kill time is recorded, but the alarm is still cancelled.
        String timeline = store.getSP("bundleupdatetimeline");
        if (!TextUtils.isEmpty(timeline)) {
            UpdateTimings timings = JSON.parseObject(timeline, UpdateTimings.class);
            timings.killAppTime = System.currentTimeMillis();
            store.updateSP("bundleupdatetimeline", JSON.toJSONString(timings));
        }
        Context context = RuntimeVariables.androidApplication;
        Intent intent = new Intent(context, BundleInstalledExitAppReceiver.class);
        intent.setAction(ACTION);
        // FLAG_NO_CREATE returns null instead of creating a PendingIntent when none matches this
        // component, action and request code 0, so cancel runs only when such a broadcast is
        // pending.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_NO_CREATE);
        if (pendingIntent != null) {
            ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pendingIntent);
        }
    }
}
