// Stand-in for the Weex engine: the JSCallback the engine makes from a callback id a page passed.
// Its answers go to the page instance through WXSDKManager.callback.
package com.taobao.weex.bridge;

import com.taobao.weex.WXSDKManager;

public class SimpleJSCallback implements JSCallback {

    private final String mInstanceId;
    private final String mCallbackId;

    public SimpleJSCallback(String instanceId, String callbackId) {
        this.mInstanceId = instanceId;
        this.mCallbackId = callbackId;
    }

    @Override
    public void invoke(Object data) {
        WXSDKManager.getInstance().callback(mInstanceId, mCallbackId, data, false);
    }

    @Override
    public void invokeAndKeepAlive(Object data) {
        WXSDKManager.getInstance().callback(mInstanceId, mCallbackId, data, true);
    }
}
