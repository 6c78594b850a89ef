// Stand-in for the web container's plug-in base: the bridge gives each plug-in the page's context
// and calls execute with the action and its JSON parameters.
package android.taobao.windvane.jsbridge;

import android.content.Context;
import android.webkit.WebView;

public abstract class WVApiPlugin {
    protected Context mContext;
    protected WebView mWebView;

    public void initialize(Context context, WebView webView) {
        mContext = context;
        mWebView = webView;
    }

    protected abstract boolean execute(String action, String params, WVCallBackContext callback);
}
