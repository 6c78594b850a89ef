// Stand-in for the web container's core event callback type.
package android.taobao.windvane.webview;

public interface CoreEventCallback {
    void onUCCorePrepared();

    void onCoreSwitch();

    void onError();
}
