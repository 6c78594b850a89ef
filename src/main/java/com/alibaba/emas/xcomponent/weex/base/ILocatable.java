/*
 * Location contract tied to a Weex instance given through setWXSDKInstance; one-off and repeated
 * lookups name JS callback ids, and repeated lookups stop by watch id.
 */
package com.alibaba.emas.xcomponent.weex.base;

import com.taobao.weex.WXSDKInstance;

/**
 * 定位实现。结果通过回调 id 经 WXSDKManager.callback 返回给 JS。
 */
public interface ILocatable {

    void setWXSDKInstance(WXSDKInstance instance);

    void getCurrentPosition(String successCallback, String errorCallback, String params);

    void watchPosition(String successCallback, String errorCallback, String params);

    void clearWatch(String watchId);

    void destroy();
}
