// Stand-in for the web container's JS bridge: a page calls call(plugin, action, params, token);
// the bridge runs the registered plug-in on the main thread and answers through the call-back
// context. An unknown plug-in or action answers HY_NO_HANDLER.
package android.taobao.windvane.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public class WVJsBridge {
    public static final String NAME = "WVBridge";

    private final Context context;
    private final WebView webView;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public WVJsBridge(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    @JavascriptInterface
    public void call(final String plugin, final String action, final String params, final String token) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callMethod(plugin, action, params, new WVCallBackContext(webView, token));
            }
        });
    }

    public WVCallBackContext callMethod(String plugin, String action, String params) {
        WVCallBackContext callback = new WVCallBackContext(webView, null);
        callMethod(plugin, action, params, callback);
        return callback;
    }

    private void callMethod(String plugin, String action, String params, WVCallBackContext callback) {
        WVApiPlugin instance = WVPluginManager.createPlugin(plugin, context);
        if (instance == null || !instance.execute(action, params, callback)) {
            WVResult result = new WVResult();
            result.setResult(WVResult.RET_NO_METHOD);
            callback.error(result);
        }
    }
}
