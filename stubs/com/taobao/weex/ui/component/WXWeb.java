// Stand-in for the Weex engine's web component: a frame holding a WebView that loads the "src"
// attribute.
package com.taobao.weex.ui.component;

import android.content.Context;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.utils.WXUtils;

public class WXWeb extends WXComponent<FrameLayout> {

    protected WebView mWebView;

    public WXWeb(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, boolean isLazy) {
        super(instance, dom, parent);
    }

    public WXWeb(WXSDKInstance instance, WXDomObject dom, WXVContainer parent, String instanceId, boolean isLazy) {
        super(instance, dom, parent);
    }

    @Override
    protected FrameLayout initComponentHostView(Context context) {
        FrameLayout root = new FrameLayout(context);
        mWebView = new WebView(context);
        root.addView(mWebView);
        return root;
    }

    @Override
    protected boolean setProperty(String key, Object param) {
        if ("src".equals(key)) {
            String url = WXUtils.getString(param, null);
            if (url != null && mWebView != null) {
                mWebView.loadUrl(url);
            }
            return true;
        }
        return super.setProperty(key, param);
    }
}
