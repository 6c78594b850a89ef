// Stand-in for the Weex engine's manager: the live page instances, the app's adapters, answers
// to a page's callback ids, and posting to the main thread.
package com.taobao.weex;

import android.os.Handler;
import android.os.Looper;

import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.appfram.websocket.IWebSocketAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WXSDKManager {

    private static final WXSDKManager INSTANCE = new WXSDKManager();

    private final Map<String, WXSDKInstance> mInstances = new ConcurrentHashMap<>();

    private InitConfig mInitConfig = new InitConfig();

    public static WXSDKManager getInstance() {
        return INSTANCE;
    }

    void setInitConfig(InitConfig config) {
        mInitConfig = config == null ? new InitConfig() : config;
    }

    void addInstance(WXSDKInstance instance) {
        mInstances.put(instance.getInstanceId(), instance);
    }

    void removeInstance(WXSDKInstance instance) {
        mInstances.remove(instance.getInstanceId());
    }

    public WXSDKInstance getSDKInstance(String instanceId) {
        return instanceId == null ? null : mInstances.get(instanceId);
    }

    public List<WXSDKInstance> getAllInstances() {
        return new ArrayList<>(mInstances.values());
    }

    public IWXImgLoaderAdapter getIWXImgLoaderAdapter() {
        return mInitConfig.imgAdapter;
    }

    /**
     * A new websocket client from the app's factory, or null when none was set.
     */
    public IWebSocketAdapter getIWebSocketAdapter() {
        return mInitConfig.webSocketAdapterFactory == null ? null : mInitConfig.webSocketAdapterFactory.createWebSocketAdapter();
    }

    /**
     * Answers the page's callback once; the callback is released afterwards.
     */
    public void callback(String instanceId, String callbackId, Object data) {
        callback(instanceId, callbackId, data, false);
    }

    public void callback(String instanceId, String callbackId, Object data, boolean keepAlive) {
        WXSDKInstance instance = getSDKInstance(instanceId);
        if (instance != null) {
            instance.onCallback(callbackId, data, keepAlive);
        }
    }

    public void postOnUiThread(Runnable runnable, long delayMillis) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delayMillis);
    }
}
