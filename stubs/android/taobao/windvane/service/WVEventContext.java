// Stand-in for the web container's event context: the page url and its web view.
package android.taobao.windvane.service;

import android.webkit.WebView;

public class WVEventContext {
    public WebView webView;
    public String url;

    public WVEventContext(WebView webView, String url) {
        this.webView = webView;
        this.url = url;
    }
}
