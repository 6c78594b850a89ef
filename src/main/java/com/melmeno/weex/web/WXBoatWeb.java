/*
 * Registers a replacement Weex web component that adds a data property, loading an HTML string
 * straight into its embedded WebView instead of a URL. setProperty intercepts the data key and
 * hands every other key to the base component.
 */
package com.melmeno.weex.web;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.weex.plugin.annotation.WeexComponent;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.ui.component.WXWeb;
import com.taobao.weex.utils.WXUtils;

/**
 * 为了兼容data属性，自定义这个handler方法
 */
@WeexComponent(names = { "web"})
public class WXBoatWeb extends WXWeb {

    public WXBoatWeb(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, boolean isLazy) {
        super(instance, dom, parent, isLazy);
    }

    public WXBoatWeb(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, String instanceId, boolean isLazy) {
        super(instance, dom, parent, instanceId, isLazy);
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        switch (key){
            case "data":
                String data = WXUtils.getString(param, null);
                if (data != null) {
                    setData(data);
                }
                // Returns true even when no string is obtained, so the data key never reaches the
                // base class.
                return true;
        }
        return super.setProperty(key, param);
    }

    @WXComponentProp(name = "data")
    private void setData(String data) {
        // Empty data, or a host view not yet created, is silently ignored.
        if (!TextUtils.isEmpty(data) && getHostView() != null) {
            ViewGroup vg = (ViewGroup) getHostView();
            // Only the first WebView child receives the content; without one the data is dropped.
            for (int i=0; i<vg.getChildCount(); i++){
                View v = vg.getChildAt(i);
                // Passes null base and history URLs and declares the content as UTF-8 HTML.
                if(v instanceof WebView){
                    ((WebView)v).loadDataWithBaseURL(null, data, "text/html; charset=utf-8", "UTF-8", null);
                    return;
                }
            }
        }
    }

}
