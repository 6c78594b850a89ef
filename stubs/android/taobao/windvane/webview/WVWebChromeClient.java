// Stand-in for the web container's chrome client: reports a page's console errors as JS errors
// (event 1009 with message, source, line and stack).
package android.taobao.windvane.webview;

import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventService;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class WVWebChromeClient extends WebChromeClient {
    public static final int EVENT_JS_ERROR = 1009;

    private WebView webView;

    public void attach(WebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage message) {
        if (message.messageLevel() == ConsoleMessage.MessageLevel.ERROR && webView != null) {
            WVEventService.getInstance().onEvent(EVENT_JS_ERROR, new WVEventContext(webView, webView.getUrl()),
                    message.message(), message.sourceId(), message.lineNumber(), message.sourceId() + ":" + message.lineNumber());
        }
        return super.onConsoleMessage(message);
    }
}
