// Stand-in for the dynamic-config SDK's config request adapter type (the app supplies the implementation).
package com.alibaba.dynamic.action.adapter;

import com.alibaba.dynamic.data.DynamicUrlConfig;

public interface ConfigRequestAdapter {

    interface OnResultReceivedListener {
        void onReceived(boolean result, DynamicUrlConfig config);
    }

    DynamicUrlConfig request();

    void requestAsync(OnResultReceivedListener listener);
}
