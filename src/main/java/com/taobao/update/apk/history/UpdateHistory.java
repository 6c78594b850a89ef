/*
 * Stores a single HistoryRecord as JSON under one key in the default shared preferences of the
 * UpdateRuntime context. load returns null when nothing is stored or when the stored text fails to
 * parse. save overwrites the stored record and clear removes it; both use apply, so the write
 * finishes asynchronously.
 */
package com.taobao.update.apk.history;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.update.common.framework.UpdateRuntime;

import java.io.Serializable;

public class UpdateHistory {
    private static final String prefsKey = "update_history";

    public static HistoryRecord load(){
        String clientData = PreferenceManager.getDefaultSharedPreferences(UpdateRuntime.getContext()).
                getString(prefsKey, "");
        // The missing-key default is an empty string, so an empty value also means there is no
        // record.
        if(!TextUtils.isEmpty(clientData)) {
            try {
                return JSON.parseObject(clientData, HistoryRecord.class);
            }catch(Throwable er){
                return null;
            }
        }
        return null;
    }

    public static void save(HistoryRecord  historyRecord){
        SharedPreferences.Editor edit =  PreferenceManager.getDefaultSharedPreferences(UpdateRuntime.getContext()).edit();
        edit.putString(prefsKey,JSON.toJSONString(historyRecord));
        edit.apply();
    }

    public static void clear(){
        SharedPreferences.Editor edit =  PreferenceManager.getDefaultSharedPreferences(UpdateRuntime.getContext()).edit();
        edit.remove(prefsKey);
        edit.apply();
    }

    public static class HistoryRecord implements Serializable{
        public String name;
        public String md5;
        public String errorInfo;
    }
}
