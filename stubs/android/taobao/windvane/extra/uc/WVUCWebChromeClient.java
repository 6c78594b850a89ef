// Stand-in for the UC chrome client: without a UC core it is the system web view's chrome client.
package android.taobao.windvane.extra.uc;

import android.taobao.windvane.webview.WVWebChromeClient;

public class WVUCWebChromeClient extends WVWebChromeClient {
}
