// Stand-in for the Weex engine: the adapters the app hands the engine at initialisation.
package com.taobao.weex;

import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.appfram.websocket.IWebSocketAdapterFactory;

public class InitConfig {

    IWXImgLoaderAdapter imgAdapter;
    IWebSocketAdapterFactory webSocketAdapterFactory;

    public static class Builder {

        private final InitConfig config = new InitConfig();

        public Builder setImgAdapter(IWXImgLoaderAdapter adapter) {
            config.imgAdapter = adapter;
            return this;
        }

        public Builder setWebSocketAdapterFactory(IWebSocketAdapterFactory factory) {
            config.webSocketAdapterFactory = factory;
            return this;
        }

        /**
         * Hands back the one config this builder keeps filling, unlike Weex, whose build makes a
         * new InitConfig.
         */
        public InitConfig build() {
            return config;
        }
    }
}
