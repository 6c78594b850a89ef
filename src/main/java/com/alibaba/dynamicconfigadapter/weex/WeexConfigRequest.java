/*
 * Builds the MTOP request object that fetches the dynamic config. It copies the app key and
 * version from DefaultDynamicSDKEngine at call time.
 */
package com.alibaba.dynamicconfigadapter.weex;

import android.text.TextUtils;

import com.alibaba.dynamicconfigadapter.DefaultDynamicSDKEngine;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 动态配置的 MTOP 请求
 */
public class WeexConfigRequest {

    /**
     * 未设置 appKey 时返回 null（不发请求）
     */
    public static WeexConfigMtopRequest getRequest() {
        // TextUtils.isEmpty treats an empty key the same as a null one.
        if (TextUtils.isEmpty(DefaultDynamicSDKEngine.appKey)) {
            return null;
        }
        // A new object on each call, so a later change to the engine's app key is picked up on the
        // next call.
        WeexConfigMtopRequest request = new WeexConfigMtopRequest();
        request.appKey = DefaultDynamicSDKEngine.appKey;
        request.appVersion = DefaultDynamicSDKEngine.getAppVersion();
        return request;
    }

    public static class WeexConfigMtopRequest implements IMTOPDataObject {
        public String API_NAME = "mtop.dynamic.config.get";
        public String VERSION = "1.0";
        public boolean NEED_ECODE = false;
        public boolean NEED_SESSION = false;
        public String appKey;
        public String appVersion;
    }
}
