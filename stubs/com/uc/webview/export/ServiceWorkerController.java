// Stand-in for the UC web core's service-worker controller: without a core there is none.
package com.uc.webview.export;

public abstract class ServiceWorkerController {

    public static ServiceWorkerController getInstance() {
        return null;
    }

    public abstract void setServiceWorkerClient(ServiceWorkerClient client);
}
