// Stand-in for the Weex engine: the app's websocket client that the engine's websocket module
// drives, and the listener through which it reports back.
package com.taobao.weex.appfram.websocket;

public interface IWebSocketAdapter {

    void connect(String url, String protocol, EventListener listener);

    void send(String data);

    void close(int code, String reason);

    void destroy();

    interface EventListener {
        void onOpen();

        void onMessage(String data);

        void onClose(int code, String reason, boolean wasClean);

        void onError(String msg);
    }
}
