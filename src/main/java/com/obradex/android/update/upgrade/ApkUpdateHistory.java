/*
 * Keeps update bookkeeping in the app's default SharedPreferences, which are reached through
 * UpdateRuntime.getContext(), so that context must be available before any method runs. One key
 * holds a version-move record serialized as fastjson text. Separate keys hold the future, current
 * and last MD5 strings, a report count and a batch id. Every write or remove goes through apply(),
 * which updates the in-memory preferences at once and writes to disk in the background. Getters
 * other than getData fall back to an empty string or 0 when their key is absent.
 */
package com.obradex.android.update.upgrade;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.update.common.framework.UpdateRuntime;

import java.io.Serializable;

public class ApkUpdateHistory {
    /**
     * Version-move record written as a JSON object with these public string fields; fastjson fills
     * them by name when getData parses the stored text.
     */
    public static class Data implements Serializable {
        public String fromVersion;
        public String toVersion;
        public String ext;
    }

    /**
     * Used only for the JSON record; the other keys are literals repeated inside each accessor, so
     * renaming one means editing its setter, getter and clear method together.
     */
    private static final String PERF_KEY = "update_history";

    /**
     * Returns null both when nothing was stored and when the stored text fails to parse, because
     * the Throwable is swallowed; callers cannot tell these two cases apart.
     */
    public static Data getData(){
        SharedPreferences sharedPreNew= PreferenceManager.getDefaultSharedPreferences(UpdateRuntime.getContext());
        String data = sharedPreNew.getString(PERF_KEY, "");
        if(!TextUtils.isEmpty(data)){
            try {
                return JSON.parseObject(data, Data.class);
            }catch (Throwable e){
            }
        }
        return null;
    }

    public static void update(Data data){
        SharedPreferences sharedPreNew= PreferenceManager.getDefaultSharedPreferences(UpdateRuntime.getContext());
        SharedPreferences.Editor editor = sharedPreNew.edit();
        // Replaces any earlier record as a whole; fields from a previous record are not merged in.
        editor.putString(PERF_KEY, JSON.toJSONString(data));
        editor.apply();
    }

    public static void reset(){
        SharedPreferences sharedPreNew= PreferenceManager.getDefaultSharedPreferences(UpdateRuntime.getContext());
        SharedPreferences.Editor editor = sharedPreNew.edit();
        // After this, getData returns null, but the MD5, count and batch-id keys are left as they
        // were.
        editor.remove(PERF_KEY);
        editor.apply();
    }

    public static void updateFutureVersionMd5(String md5){
        // The same literal is used in getFutureVersionMd5 and clearFutureVersionMd5; all three
        // must match to address one entry.
        String historyTag = "update_history_f_md5";
        SharedPreferences sharedPreNew= PreferenceManager.getDefaultSharedPreferences(UpdateRuntime.getContext());
        SharedPreferences.Editor editor = sharedPreNew.edit();
        editor.putString(historyTag, md5);
        editor.apply();
    }

    public static String getFutureVersionMd5(){
        String historyTag = "update_history_f_md5";
        SharedPreferences sharedPreNew= PreferenceManager.getDefaultSharedPreferences(UpdateRuntime.getContext());
        // An empty result means the value was never written or has been cleared.
        String data = sharedPreNew.getString(historyTag, "");
        return data;
    }


    public static void clearFutureVersionMd5(){
        String historyTag = "update_history_f_md5";
        SharedPreferences sharedPreNew= PreferenceManager.getDefaultSharedPreferences(UpdateRuntime.getContext());
        SharedPreferences.Editor editor = sharedPreNew.edit();
        editor.remove(historyTag);
        editor.apply();
    }

    public static void updateCurrentVersionMd5(String md5){
        String historyTag = "update_history_c_md5";
        SharedPreferences sharedPreNew= PreferenceManager.getDefaultSharedPreferences(UpdateRuntime.getContext());
        SharedPreferences.Editor editor = sharedPreNew.edit();
        editor.putString(historyTag, md5);
        editor.apply();
    }

    public static String getCurrentVersionMd5(){
        String historyTag = "update_history_c_md5";
        SharedPreferences sharedPreNew= PreferenceManager.getDefaultSharedPreferences(UpdateRuntime.getContext());
        String data = sharedPreNew.getString(historyTag, "");
        return data;
    }

    public static void updateLastVersionMd5(String md5){
        String historyTag = "update_history_l_md5";
        SharedPreferences sharedPreNew= PreferenceManager.getDefaultSharedPreferences(UpdateRuntime.getContext());
        SharedPreferences.Editor editor = sharedPreNew.edit();
        editor.putString(historyTag, md5);
        editor.apply();
    }

    public static String getLastVersionMd5(){
        String historyTag = "update_history_l_md5";
        SharedPreferences sharedPreNew= PreferenceManager.getDefaultSharedPreferences(UpdateRuntime.getContext());
        String data = sharedPreNew.getString(historyTag, "");
        return data;
    }

    public static void updateCurrentVersionReportNum(int num){
        String historyTag = "update_history_r_num";
        SharedPreferences sharedPreNew= PreferenceManager.getDefaultSharedPreferences(UpdateRuntime.getContext());
        SharedPreferences.Editor editor = sharedPreNew.edit();
        // Stored as an int, so it must be read back with getInt under the same key.
        editor.putInt(historyTag, num);
        editor.apply();
    }

    public static int getCurrentVersionReportNum(){
        String historyTag = "update_history_r_num";
        SharedPreferences sharedPreNew= PreferenceManager.getDefaultSharedPreferences(UpdateRuntime.getContext());
        // With a default of 0, a cleared counter and one never written both read as 0.
        int data = sharedPreNew.getInt(historyTag, 0);
        return data;
    }

    public static void clearCurrentVersionReportNum(){
        String historyTag = "update_history_r_num";
        SharedPreferences sharedPreNew= PreferenceManager.getDefaultSharedPreferences(UpdateRuntime.getContext());
        SharedPreferences.Editor editor = sharedPreNew.edit();
        editor.remove(historyTag);
        editor.apply();
    }

    public static void updateLastVersionBatchBid(String bid){
        String bidTag = "update_history_batch_bid";
        SharedPreferences sharedPreNew= PreferenceManager.getDefaultSharedPreferences(UpdateRuntime.getContext());
        SharedPreferences.Editor editor = sharedPreNew.edit();
        editor.putString(bidTag, bid);
        editor.apply();
    }

    public static String getLastVersionBatchBid(){
        String bidTag = "update_history_batch_bid";
        SharedPreferences sharedPreNew= PreferenceManager.getDefaultSharedPreferences(UpdateRuntime.getContext());
        // Like the MD5 getters, this returns an empty string when nothing has been stored.
        String data = sharedPreNew.getString(bidTag, "");
        return data;
    }



}
