/*
 * Turns server update responses into bundle update runs and, after a successful update, ends the
 * app process. The constructor registers this object for "dynamic" data, so onUpdate reaches
 * doUpdate. doUpdate picks either a rollback or the first listed bundle, runs
 * BundleUpdateFlowController, clears the data source cache on success or error -45, and reports to
 * the optional patch listener. Lifecycle callbacks keep the static foreground flag and, once
 * UpdateRuntime.sBundleUpdateSuccess is set, either start a repeating kill alarm when the app goes
 * to the background or kill the process shortly after exit. A static listener list receives step
 * and finish notifications.
 */
package com.taobao.update.bundle;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Process;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.taobao.atlas.framework.Framework;
import android.taobao.atlas.runtime.ActivityTaskMgr;
import android.taobao.atlas.runtime.RuntimeVariables;
import android.taobao.atlas.util.WrapperUtil;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.taobao.update.adapter.UpdateMonitor;
import com.taobao.update.bundle.stat.UpdateTimings;
import com.taobao.update.common.framework.BeanFactory;
import com.taobao.update.common.framework.TaskContext;
import com.taobao.update.common.framework.UpdateLifeCycle;
import com.taobao.update.common.framework.UpdateRuntime;
import com.taobao.update.common.utils.UpdateUtils;
import com.taobao.update.datasource.UpdateDataSource;
import com.taobao.update.datasource.UpdateListener;
import com.taobao.update.datasource.local.UpdateLocalDataStore;
import com.taobao.update.result.BundleUpdateStep;

import java.util.ArrayList;
import java.util.List;

public class BundleUpdater extends UpdateLifeCycle implements UpdateListener {

    /**
     * Set only through patchProcessListener, so it may be null, and every use is guarded.
     */
    private PatchListener patchListener;
    private boolean onLineUpdateEnabled = true;
    /**
     * Static, so it is shared by all instances; only the lifecycle callbacks below change it.
     */
    public static boolean foreground = true;

    /**
     * Stops a second receiver and alarm from being registered on later onBackground calls of this
     * instance.
     */
    private boolean sKillerAlarmStarted = false;

    /**
     * Delay in milliseconds between onExit and the process kill; 5000 unless the constructor gets
     * a nonzero value.
     */
    private int defaltDelayKillAppTime = 5 * 1000;

    public BundleUpdater(int delayKillappTime,boolean onLineUpdateEnabled) {
        super();
        if(delayKillappTime!=0){
            defaltDelayKillAppTime = delayKillappTime;
        }
        this.onLineUpdateEnabled = onLineUpdateEnabled;
        // Boolean.valueOf ignores case, and a missing property reads as "false", so the
        // "dd_update" preferences are cleared only when the property is explicitly true.
        if(Boolean.valueOf(System.getProperty("APK_INSTALLED", "false"))){
            RuntimeVariables.androidApplication.getSharedPreferences("dd_update",
                    Context.MODE_PRIVATE).edit().clear().apply();
        }
        UpdateDataSource.getInstance().registerListener("dynamic", this);
        logUpdate();
    }

    public void onUpdate(boolean dowload,JSONObject response,String type) {
        doUpdate(response, dowload,type);
    }

    @Override
    public void patchProcessListener(PatchListener listener) {
        this.patchListener = listener;
    }

    /**
     * Returns false when the switch is off, the response is null, an update already happened,
     * online updates are off for a non-scan type, or there are no bundles. Once a flow has run it
     * returns true whether it succeeded or failed, and it also returns true when any Throwable is
     * caught.
     */
    public boolean doUpdate(JSONObject response,boolean dowload,String type) {
        // Set before any check, so even a rejected response marks that an update happened.
        Framework.updateHappend = true;
        try{
            SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(RuntimeVariables.androidApplication);
            // A missing "jsSwitch" preference counts as on.
            boolean whiteList = preference.getBoolean("jsSwitch", true);
            if (!whiteList || response == null) {
                return false;
            }
            if(Framework.isUpdated()){
                return false;
            }
            WrapperUtil.appendLog("server_response_"+ UpdateUtils.getVersionName(),response);
            WrapperUtil.persisitKeyPointLog(UpdateUtils.getVersionName());
            // A "scan" request, in any letter case, runs even when onLineUpdateEnabled is false.
            boolean isScan = "scan".equalsIgnoreCase(type);
            if (onLineUpdateEnabled || isScan) {
                BundleUpdateData bundle = null;
                if (patchListener != null) {
                    patchListener.patchStart();
                }
                // Only the key's presence matters and its value is ignored; the rollback bundle
                // carries no version, URL or item list.
                if (response.containsKey("rollback")) {
                    bundle = new BundleUpdateData();
                    bundle.rollback = true;
                    TaskContext context = new BundleUpdateFlowController().execute(bundle,false,type);
                    if(context!=null&&context.success){
                        UpdateDataSource.getInstance().clearCache();
                        if(patchListener!=null) {
                            patchListener.patchSuccess();
                        }
                        return true;
                    }else if(context!=null && context.errorCode == -45){
                        UpdateDataSource.getInstance().clearCache();
                        if(patchListener!=null)
                            patchListener.patchFailed(context.errorMsg);
                        return  true;
                    }else {
                        if(patchListener!=null)
                            patchListener.patchFailed(context!=null?context.errorMsg:null);
                        return  true;
                    }
                }

                JSONArray array = response.getJSONArray("bundles");
                if (array != null && !array.isEmpty()) {
                    // Only the first entry is used; with three bundles listed, indices 1 and 2 are
                    // ignored.
                    JSONObject object = array.getJSONObject(0);
                    bundle = UpdateUtils.toJavaObject(object, BundleUpdateData.class);
                }else {
                    return false;
                }

                TaskContext context = new BundleUpdateFlowController().execute(bundle,false,type);
                if(context!=null&&context.success){
                    UpdateDataSource.getInstance().clearCache();
                    if(patchListener!=null) {
                        patchListener.patchSuccess();
                    }
                    return true;
                }else if(context!=null && context.errorCode == -45){
                    UpdateDataSource.getInstance().clearCache();
                    if(patchListener!=null)
                        patchListener.patchFailed(context.errorMsg);
                    return  true;
                }else{
                    if(patchListener!=null)
                        patchListener.patchFailed(context!=null?context.errorMsg:null);
                    return  true;
                }
            }
            return false;
        }catch (Throwable T){
            ThrowableExtension.printStackTrace(T);
        }
        return true;
    }

    /**
     * Reports a reboot after an update by comparing the stored timeline's lastVersion with the
     * running version, then clears the stored timeline.
     */
    private void logUpdate(){
        String lastTimelineInfo = UpdateLocalDataStore.getInstance(UpdateRuntime.getContext()).getSP("bundleupdatetimeline");
        if (TextUtils.isEmpty(lastTimelineInfo)) {
            return;
        }
        UpdateTimings lastTimline = JSON.parseObject(lastTimelineInfo, UpdateTimings.class);
        // For example, a stored lastVersion of "A" with the running version "B" commits one
        // "ddefficiency" reboot event; equal versions report nothing.
        if (lastTimline != null && !TextUtils.isEmpty(lastTimline.lastVersion) && !UpdateUtils.getVersionName().equals(lastTimline.lastVersion)) {
            lastTimline.rebootTime = System.currentTimeMillis();
            UpdateMonitor updateMonitor = BeanFactory.getInstance(UpdateMonitor.class);
            if (updateMonitor != null) {
                updateMonitor.add("ddefficiency", true, "reboot", "","", lastTimline.lastVersion,UpdateUtils.getVersionName(),"");
                updateMonitor.commit("ddefficiency");
            }
        }
        // Cleared whether or not a report was sent, so one stored timeline is reported at most
        // once.
        UpdateLocalDataStore.getInstance(UpdateRuntime.getContext()).updateSP("bundleupdatetimeline", "");
    }


    /**---更新成功后杀后台进程逻辑----**/
    @Override
    public void onBackground() {
        foreground = false;
        // Only after a successful bundle update, and only once per instance.
        if(UpdateRuntime.sBundleUpdateSuccess && !sKillerAlarmStarted){
            //注册定时杀进程广播
            RuntimeVariables.androidApplication.registerReceiver(new BundleInstalledExitAppReceiver(), new IntentFilter("com.taobao.update.bundle.action.BUNDLEINSTALLED_EXIT_APP"));
            //设置杀app的定时任务
            AlarmManager alarmMgr = (AlarmManager)RuntimeVariables.androidApplication.getSystemService(Context.ALARM_SERVICE);
            // The explicit component plus the action match the receiver registered just above.
            // With request code 0 and FLAG_UPDATE_CURRENT, the same PendingIntent is reused.
            Intent intent = new Intent(RuntimeVariables.androidApplication, BundleInstalledExitAppReceiver.class);
            intent.setAction("com.taobao.update.bundle.action.BUNDLEINSTALLED_EXIT_APP");
            // The first trigger comes 300000 ms (5 minutes) after now on the elapsed-realtime
            // clock, which keeps counting during sleep.
            long triggerAtTime = SystemClock.elapsedRealtime()+300000L;
            // Inexact repeating lets the system batch deliveries, so each kill attempt lands about
            // every 5 minutes and the WAKEUP type wakes the device for it.
            alarmMgr.setInexactRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,triggerAtTime, 300000L,
                    PendingIntent.getBroadcast(RuntimeVariables.androidApplication,0, intent,PendingIntent.FLAG_UPDATE_CURRENT));
            sKillerAlarmStarted = true;
            Log.d("BundleInstaller","设置杀掉进程定时器成功,开始触发时间："+triggerAtTime +" 间隔重复时间： 300000");
        }
    }

    @Override
    public void onExit() {
        foreground = false;
        // With no successful update, exit does nothing beyond clearing the foreground flag.
        if(UpdateRuntime.sBundleUpdateSuccess){
            //做个短延时再退出进程
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Activities are cleared and child processes killed before this process kills
                    // itself, because nothing after killProcess runs.
                    ActivityTaskMgr.getInstance().clearActivityStack();
                    BundleInstalledExitAppReceiver.exitApp();
                    UpdateUtils.killChildProcesses(UpdateRuntime.getContext());
                    Process.killProcess(Process.myPid());
                }
            }, defaltDelayKillAppTime);
        }
    }

    @Override
    public void onForeground() {
        foreground = true;
    }


    /**
     * Static and unsynchronized; registering checks contains first, so the same listener is held
     * at most once.
     */
    public static List<UpdateStateLister> sUpdateStateListers = new ArrayList<UpdateStateLister>();
    public static void registUpdateLister(UpdateStateLister lister){
        if(!sUpdateStateListers.contains(lister)){
            sUpdateStateListers.add(lister);
        }
    }
    public static void unRegistUpdateLister(UpdateStateLister lister){
        // The contains check makes unregistering a listener that was never added a no-op.
        if(sUpdateStateListers.contains(lister)){
            sUpdateStateListers.remove(lister);
        }
    }

    public static void notifyUpdateState(BundleUpdateStep step,boolean success,String message){
        // Iterating over a copy lets a listener register or unregister during its callback without
        // a ConcurrentModificationException.
        List<UpdateStateLister> invokerList = new ArrayList<UpdateStateLister>(sUpdateStateListers);
        for(UpdateStateLister lister:invokerList){
            if(lister!=null ){
                lister.onStateUpdated(step,success,message);
            }
        }
    }

    public static void notifyFinish(boolean success){
        List<UpdateStateLister> invokerList = new ArrayList<UpdateStateLister>(sUpdateStateListers);
        for(UpdateStateLister lister:invokerList){
            // Null entries are skipped, because the list accepts a null registration.
            if(lister!=null ){
                lister.onUpdateFinish(success);
            }
        }
    }

    public interface UpdateStateLister{
        void onStateUpdated(BundleUpdateStep step,boolean success,String message);
        void onUpdateFinish(Boolean success);
    }
}
