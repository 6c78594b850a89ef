/*
 * Maps the three public name constants to their plugin classes in WindVane's plugin registry;
 * setup has to run before pages call these names so that each name finds its class.
 */
package com.melmeno.hybrid.api;

import android.taobao.windvane.jsbridge.WVPluginManager;

import com.melmeno.hybrid.api.call.EHApiCall;
import com.melmeno.hybrid.api.navigator.EHApiNavigator;
import com.melmeno.hybrid.api.storage.EHApiStorage;

/**
 * 注册 Hybrid 插件；页面以插件名调用（如 EHApiStorage.setItem）
 */
public class EmasHybridApi {
    public static final String CALL = "EHApiCall";
    public static final String NAVIGATOR = "EHApiNavigator";
    public static final String STORAGE = "EHApiStorage";

    public static void setup() {
        WVPluginManager.registerPlugin(CALL, EHApiCall.class);
        WVPluginManager.registerPlugin(NAVIGATOR, EHApiNavigator.class);
        WVPluginManager.registerPlugin(STORAGE, EHApiStorage.class);
    }
}
