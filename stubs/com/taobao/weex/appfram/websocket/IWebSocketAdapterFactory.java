// Stand-in for the Weex engine: makes one websocket client per connection, set at engine
// initialisation.
package com.taobao.weex.appfram.websocket;

public interface IWebSocketAdapterFactory {
    IWebSocketAdapter createWebSocketAdapter();
}
