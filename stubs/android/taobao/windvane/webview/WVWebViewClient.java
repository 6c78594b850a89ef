// Stand-in for the web container's web view client: asks the event bus for a resource before the
// network (event 1004) and reports a failed page load (event 1005).
package android.taobao.windvane.webview;

import android.content.Context;
import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventResult;
import android.taobao.windvane.service.WVEventService;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WVWebViewClient extends WebViewClient {
    public static final int EVENT_RESOURCE = 1004;
    public static final int EVENT_PAGE_ERROR = 1005;

    protected Context mContext;

    public WVWebViewClient(Context context) {
        mContext = context;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        WVEventResult result = WVEventService.getInstance().onEvent(EVENT_RESOURCE, new WVEventContext(view, url));
        if (result.isSuccess && result.resultObj instanceof WVWrapWebResourceResponse) {
            WVWrapWebResourceResponse r = (WVWrapWebResourceResponse) result.resultObj;
            WebResourceResponse response = new WebResourceResponse(r.mMimeType, r.mEncoding, r.mInputStream);
            response.setResponseHeaders(r.mHeaders);
            return response;
        }
        return super.shouldInterceptRequest(view, request);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (request.isForMainFrame()) {
            WVEventService.getInstance().onEvent(EVENT_PAGE_ERROR, new WVEventContext(view, request.getUrl().toString()),
                    error.getErrorCode(), String.valueOf(error.getDescription()));
        }
    }
}
