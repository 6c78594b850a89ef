/*
 * Decides whether a non-forced APK update may remind the user again, counting reminders per
 * version in a private shared preferences file. process fails with -53 when the network condition
 * is unmet and lets forced updates pass untouched. Otherwise it passes only while the stored count
 * is below the update's remindCount, recording one more reminder each time; every other case fails
 * with -52. RemindStore holds a count for only one version at a time, because starting a new count
 * clears the file.
 */
package com.taobao.update.apk.processor;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.taobao.update.apk.ApkUpdateContext;
import com.taobao.update.apk.MainUpdateData;
import com.taobao.update.common.framework.Processor;
import com.taobao.update.common.framework.TaskContext;
import com.taobao.update.common.framework.UpdateRuntime;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 通知
 */
public class RemindProcessor implements Processor {
    @Override
    public void execute(TaskContext context) {
        process((ApkUpdateContext)context);
    }

    public void process(ApkUpdateContext updateContext){
        //a. 网络条件首先
        //b. 强更不管
        //c. 才是通知次数
        if(updateContext.isNetworkConditionUnmet()){
            updateContext.success = false;
            updateContext.errorCode = -53;
            return;
        }
        if(updateContext.isForceUpdate()){
            return;
        }
        MainUpdateData info = updateContext.updateData;
        int remindCount = RemindStore.getRemindCount(info.version);
        // Example with remindCount 3: stored counts of none, 1 and 2 each pass and store 1, 2 and
        // 3, and the fourth call sees 3 and fails. A remindCount of zero or less always fails
        // here.
        if(info.remindCount > 0 && remindCount < info.remindCount) {
            RemindStore.recordRemind(info.version, info.remindCount);
            return;
        }
        updateContext.success = false;
        updateContext.errorCode = -52;
    }

    /**
     * 通知管理工具
     */
    public static class RemindStore {
        private static final String prefsName = "notification_record";

        public static void recordRemind(String version,int maxRemind){
            if (TextUtils.isEmpty(version)) return ;
            if(maxRemind <=0) return ;
            int times = getRemindCount(version);
            SharedPreferences.Editor edit = getPrefs().edit();
            String key = buildKey(version);
            // With no count stored (-1) or a reset 0, every other version's count is cleared and
            // counting starts at 1; once the count reaches maxRemind, nothing changes.
            if(times <= 0){
                edit.clear();
                edit.putInt(key, 1);
            }else if(times < maxRemind){
                edit.putInt(key, times +1);
            }
            edit.commit();
        }

        /**
         * Wipes the whole file and stores 0, which recordRemind then treats as a fresh start.
         */
        public static void resetRemind(String version){
            SharedPreferences.Editor edit = getPrefs().edit();
            String key = buildKey(version);
            edit.clear();
            edit.putInt(key, 0);
            edit.commit();
        }

        public static int getRemindCount(String version){
            if(TextUtils.isEmpty(version)) return -1;
            SharedPreferences sp = getPrefs();
            String key = buildKey(version);
            // -1 means no count is stored for this version or the version is empty.
            return sp.getInt(key, -1);
        }

        /**
         * The key returned is the version string unchanged.
         */
        private static String buildKey(String version){
            if(TextUtils.isEmpty(version)) return "";
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            String date = format.format(new Date());
            return version;
        }

        public static SharedPreferences getPrefs() {
            return UpdateRuntime.getContext().getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
    }
}
