// Stand-in for the Weex engine's component base, with the constructors of both engine
// generations the tree uses. The engine builds the host view and applies a page's attributes:
// setProperty first, else the @WXComponentProp method of that name. Events go to the instance.
package com.taobao.weex.ui.component;

import android.content.Context;
import android.view.View;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.WXBridgeManager;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.action.BasicComponentData;

import java.util.Map;

public abstract class WXComponent<T extends View> {

    private final WXSDKInstance mInstance;
    private final String mRef;
    private T mHost;

    public WXComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        this(instance, parent, basicComponentData);
    }

    public WXComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        mInstance = instance;
        mRef = instance.nextRef();
    }

    public WXComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        this(instance, parent, (BasicComponentData) null);
    }

    public WXComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, int type) {
        this(instance, parent, (BasicComponentData) null);
    }

    protected T initComponentHostView(Context context) {
        return null;
    }

    public void createView() {
        if (mHost == null) {
            mHost = initComponentHostView(getContext());
        }
    }

    public T getHostView() {
        return mHost;
    }

    public Context getContext() {
        return mInstance.getContext();
    }

    public WXSDKInstance getInstance() {
        return mInstance;
    }

    public String getRef() {
        return mRef;
    }

    public void updateProperties(Map<String, Object> props) {
        for (Map.Entry<String, Object> entry : props.entrySet()) {
            if (!setProperty(entry.getKey(), entry.getValue())) {
                WXBridgeManager.setProp(mInstance, this, entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Returns whether the attribute was handled here.
     */
    protected boolean setProperty(String key, Object param) {
        return false;
    }

    public void fireEvent(String type, Map<String, Object> params) {
        mInstance.fireEvent(mRef, type, params);
    }
}
