// Stand-in for the dynamic-config SDK's storage adapter type (the app supplies the implementation).
package com.alibaba.dynamic.action.adapter;

import com.alibaba.dynamic.data.StorageResultData;

public interface StorageAdapter {

    interface OnResultReceivedListener {
        void onReceived(boolean result, StorageResultData data);
    }

    boolean setItem(String key, String value);

    void setItemAsync(String key, String value, OnResultReceivedListener listener);

    String getItem(String key);

    void getItemAsync(String key, OnResultReceivedListener listener);

    boolean removeItem(String key);

    void removeItemAsync(String key, OnResultReceivedListener listener);

    void removeAll(OnResultReceivedListener listener);

    boolean contains(String key);
}
