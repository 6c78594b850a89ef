// Stand-in for the web container's call-back context: keeps the answer a plug-in gave (so a run
// can read it back) and hands it to the page's bridge call-backs when a web view is attached.
package android.taobao.windvane.jsbridge;

import android.webkit.WebView;

import org.json.JSONObject;

public class WVCallBackContext {
    private final WebView webView;
    private final String token;

    public volatile boolean answered;
    public volatile boolean succeeded;
    public volatile String result;

    public WVCallBackContext(WebView webView, String token) {
        this.webView = webView;
        this.token = token;
    }

    public void success() {
        success(new WVResult());
    }

    public void success(WVResult result) {
        if (result.getResult() == null) {
            result.setResult(WVResult.SUCCESS);
        }
        answer(true, result.toJsonString());
    }

    public void error() {
        error(new WVResult());
    }

    public void error(WVResult result) {
        if (result.getResult() == null) {
            result.setResult(WVResult.FAIL);
        }
        answer(false, result.toJsonString());
    }

    private void answer(boolean ok, String json) {
        succeeded = ok;
        result = json;
        answered = true;
        if (webView != null && token != null) {
            final String js = "window.WVBridge&&WVBridge." + (ok ? "onSuccess(" : "onFailure(")
                    + JSONObject.quote(token) + "," + json + ")";
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.evaluateJavascript(js, null);
                }
            });
        }
    }
}
