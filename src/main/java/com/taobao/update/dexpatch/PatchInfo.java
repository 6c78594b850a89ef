/*
 * Holds one patch description parsed from a fastjson object. fromJson copies the top-level
 * download fields and converts the updateBundles array into an UpdateInfo marked as a dex patch,
 * with mainVersion as its base version. getDownloadUrl then chooses which of the two URLs to
 * fetch.
 */
package com.taobao.update.dexpatch;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.atlas.update.model.UpdateInfo;

import java.util.ArrayList;
import java.util.List;

public class PatchInfo {

    public String patchUrl;
    public String httpsUrl;
    public long size;
    public UpdateInfo updateInfo;
    public String md5;
    public boolean forced;
    public boolean enabled;
    public String mainVersion;
    public String content;
    public int priority;
    public String title;
    public boolean urgent;
    public String urgentInfo;

    /**
     * A null input returns null rather than throwing. Any other parse error propagates through the
     * declared Exception.
     */
    public static PatchInfo fromJson(JSONObject jsonObject) throws Exception{
        if(jsonObject==null){
            return null;
        }

        String patchUrl = jsonObject.getString("patchUrl");
        String https = jsonObject.getString("httpsUrl");
        long size = jsonObject.getLong("size");
        String mainVersion = jsonObject.getString("mainVersion");;
        String md5 = jsonObject.getString("md5");

        PatchInfo patchInfo = new PatchInfo();
        patchInfo.patchUrl = patchUrl;
        patchInfo.httpsUrl = https;
        patchInfo.size = size;
        patchInfo.md5 = md5;
        patchInfo.mainVersion = mainVersion;

        // urgent and urgentInfo are optional. When they are absent, the fields keep false and
        // null.
        if(jsonObject.containsKey("urgent")){
            patchInfo.urgent = jsonObject.getBoolean("urgent");
        }
        if(jsonObject.containsKey("urgentInfo")){
            patchInfo.urgentInfo = jsonObject.getString("urgentInfo");
        }
        JSONArray updateBundles = jsonObject.getJSONArray("updateBundles");
        // When updateBundles is missing or empty, updateInfo stays null, so the caller receives a
        // patch with no bundle list.
        if(updateBundles!=null && updateBundles.size()>0){
            UpdateInfo updateInfo = new UpdateInfo();
            updateInfo.dexPatch = true;
            updateInfo.baseVersion = mainVersion;
            updateInfo.updateBundles = new ArrayList<>();
            for(int x=0; x<updateBundles.size();x++){
                JSONObject updateBundleJson = updateBundles.getJSONObject(x);
                UpdateInfo.Item bundleInfo = new UpdateInfo.Item();
                bundleInfo.isMainDex = updateBundleJson.getBoolean("isMainDex");
                bundleInfo.reset = updateBundleJson.getBoolean("reset");
                bundleInfo.name = updateBundleJson.getString("name");
                bundleInfo.unitTag = updateBundleJson.getString("unitTag");
                bundleInfo.srcUnitTag = updateBundleJson.getString("srcUnitTag");
                bundleInfo.dexpatchVersion = updateBundleJson.getLong("dexpatchVersion");
                
                // 未指定patchType时默认为1
                bundleInfo.patchType = updateBundleJson.containsKey("patchType") ? updateBundleJson.getIntValue("patchType") : 1;
                bundleInfo.resetHotPatch = updateBundleJson.containsKey("resetHotPatch") ? updateBundleJson.getBoolean("resetHotPatch") : false;

                JSONArray dependencyArry = updateBundleJson.getJSONArray("dependency");
                List<String> dependencyList = null;
                // A missing or empty dependency array leaves dependency null rather than an empty
                // list. Each entry is cast to String, so a non-string entry throws
                // ClassCastException out of fromJson.
                if(dependencyArry!=null && dependencyArry.size()>0){
                    dependencyList = new ArrayList<>();
                    for(int y=0; y<dependencyArry.size(); y++){
                        dependencyList.add((String)dependencyArry.get(y));
                    }
                }
                bundleInfo.dependency = dependencyList;
                updateInfo.updateBundles.add(bundleInfo);
            }
            patchInfo.updateInfo = updateInfo;
        }

        return patchInfo;
    }

    /**
     * The https address wins whenever it is non-empty. An https URL that is null or "" falls back
     * to patchUrl, which may itself be null.
     */
    public String getDownloadUrl(){
        if(!TextUtils.isEmpty(httpsUrl)){
            return httpsUrl;
        }else{
            return patchUrl;
        }
    }
}
