// Stand-in for the UC web core's service-worker client type.
package com.uc.webview.export;

public class ServiceWorkerClient {
}
