/*
 * Holds the online-update switch for bundle updates. The constructor resolves it through
 * isOnlineUpdateEnabled. setOnlineUpdateState changes the switch and persists it to the default
 * shared preferences under auto_bundle_update, and that stored value is read again on the next
 * construction.
 */
package com.taobao.update.test.api;

import android.content.Context;
import android.preference.PreferenceManager;
import android.taobao.atlas.framework.Framework;
import android.taobao.atlas.runtime.RuntimeVariables;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 更新公共参数
 */
public class UpdateParams {

    public boolean onLineUpdateEnabled = true;
    public String url;
    public String targetVersion;

    public UpdateParams(Context context){
        onLineUpdateEnabled = isOnlineUpdateEnabled();
    }

    /**
     * 设置是否允许在线升级
     * @param enabled
     */
    public void setOnlineUpdateState(boolean enabled){
        // Writes only when the value changes. The value is stored as the string "true" or "false",
        // and commit writes it synchronously.
        if(enabled!=onLineUpdateEnabled){
            onLineUpdateEnabled = enabled;
            PreferenceManager.getDefaultSharedPreferences(RuntimeVariables.androidApplication).edit().putString("auto_bundle_update",Boolean.toString(enabled)).commit();
        }
    }

    /**
     * Concatenates every line of a UTF-8 asset with no separators, and returns null when opening
     * or reading fails.
     */
    private String getFromAssets(String fileName,Context ctx){
        BufferedReader bufReader = null;
        try {
            bufReader = new BufferedReader(new InputStreamReader(ctx.getResources().getAssets().open(fileName),"UTF-8"));
            String line="";
            String Result="";
            while((line = bufReader .readLine())!= null)
                Result += line;
            return Result;
        }catch(Exception e){
            e.printStackTrace();
        }finally {
            if(bufReader!=null) {
                try {
                    bufReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public static boolean isOnlineUpdateEnabled(){
        try {
            // An asset named build.txt takes priority: if it opens, online update is off whatever
            // the preferences say. When the asset is absent, open throws and the check falls
            // through.
            InputStream in = RuntimeVariables.androidApplication.getAssets().open("build.txt");
            if (in != null) {//存在build.txt文件
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return false;
            }
        }catch (IOException e){
            e.printStackTrace();
        }
        //判断本地控制
        String enabledStr = PreferenceManager.getDefaultSharedPreferences(RuntimeVariables.androidApplication).getString("auto_bundle_update","");
        // A stored preference wins next. Boolean.valueOf yields true only for "true", ignoring
        // case, so any other stored text means disabled.
        if(!TextUtils.isEmpty(enabledStr))
            return Boolean.valueOf(enabledStr);
        if(Framework.isDeubgMode())//bundle调试，不做更新处理
            return false;

        return true;
    }

}
