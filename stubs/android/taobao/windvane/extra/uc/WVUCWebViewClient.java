// Stand-in for the UC web view client: without a UC core it is the system web view's client.
package android.taobao.windvane.extra.uc;

import android.content.Context;
import android.taobao.windvane.webview.WVWebViewClient;

public class WVUCWebViewClient extends WVWebViewClient {
    public WVUCWebViewClient(Context context) {
        super(context);
    }
}
