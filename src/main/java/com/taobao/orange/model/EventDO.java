/*
 * Dispatches a pushed event by comparing its type string with the names of the Type constants. A
 * device-test event parses its content as an AppSnapshotDO and has ConfigCenter load it, and an
 * upload event has ConfigCenter upload the configuration named in its JSON content. Both of these
 * act only when the content's appKey equals OrangeGlobals.appKey. An accelerate event hands its
 * raw content to AppSnapshotHandler.preUpdate as JSON text.
 */
package com.taobao.orange.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.orange.ConfigCenter;
import com.taobao.orange.OrangeGlobals;
import com.taobao.orange.sync.AppSnapshotHandler;
import com.taobao.orange.util.OLog;

import java.io.Serializable;

public class EventDO implements CheckDO, Serializable {
    /**
     * The match uses name(), so the type string must equal a constant exactly, case included.
     */
    enum Type{
        TEST_CONFIG_BY_DEVICE,
        ACCELERATE_APP_UPDATE,
        UPLOAD_CONFIG
    }

    public String type;
    public String content;


    @Override
    public boolean checkValid() {
        return !TextUtils.isEmpty(type);
    }

    public void parseContent(){
        if(!checkValid()){
            return;
        }
        OLog.d("EventDO", "parseContent", "type", type);
        if(Type.TEST_CONFIG_BY_DEVICE.name().equals(type)){
            //测试单机配置
            if(TextUtils.isEmpty(content)) {
                return;
            }
            AppSnapshotDO asdo = JSON.parseObject(content, AppSnapshotDO.class);
            if (OrangeGlobals.appKey.equals(asdo.appKey)) {
                ConfigCenter.getInstance().loadSnapshot(asdo);
                return;
            }
        } else if(Type.ACCELERATE_APP_UPDATE.name().equals(type)){
            //加速更新
            AppSnapshotHandler.preUpdate(content, true);
            // The content is forwarded even when it is empty, because preUpdate turns empty text
            // into no update and returns.
            return;
        } else if(Type.UPLOAD_CONFIG.name().equals(type)){
            //上传配置
            if(TextUtils.isEmpty(content)) {
                return;
            }
            JSONObject contentObj = JSON.parseObject(content);
            String appKey = contentObj.getString("appKey");
            if (OrangeGlobals.appKey.equals(appKey)) {
                String configName = contentObj.getString("configName");
                ConfigCenter.getInstance().uploadConfig(configName);
                return;
            }
        } else{
            OLog.e("EventDO", "parseContent unknow", "type", type);
            return;
        }
        // Only the device-test and upload branches reach this line, when their content is
        // non-empty but carries a different appKey.
        OLog.w("EventDO", "parseContent fail as appkey not matched");
    }
}
