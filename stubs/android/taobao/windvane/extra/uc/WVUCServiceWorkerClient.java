// Stand-in for the web container's service-worker client for the UC core (type only).
package android.taobao.windvane.extra.uc;

import com.uc.webview.export.ServiceWorkerClient;

public class WVUCServiceWorkerClient extends ServiceWorkerClient {
}
