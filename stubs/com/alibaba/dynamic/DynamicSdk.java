// Small working replacement of the dynamic-config SDK: stores each config the request adapter
// brings through the storage adapter, and maps a url to its redirect by the stored rules (or
// returns it unchanged).
package com.alibaba.dynamic;

import android.content.Context;

import com.alibaba.dynamic.action.adapter.ConfigRequestAdapter;
import com.alibaba.dynamic.action.adapter.SdkStatusAdapter;
import com.alibaba.dynamic.action.adapter.StorageAdapter;
import com.alibaba.dynamic.action.adapter.UserTrackAdapter;
import com.alibaba.dynamic.data.Constant;
import com.alibaba.dynamic.data.DynamicUrlConfig;
import com.alibaba.fastjson.JSON;

import java.util.HashMap;

public class DynamicSdk {
    public static final String SAVE_KEY_CONFIG = "DYNAMIC_URL_CONFIG";

    private static final DynamicSdk INSTANCE = new DynamicSdk();

    private DynamicRuntimeConfig runtimeConfig;
    private String savedJson;
    private DynamicUrlConfig savedConfig;

    public static DynamicSdk getInstance() {
        return INSTANCE;
    }

    public void init(DynamicRuntimeConfig config) {
        runtimeConfig = config;
    }

    public void requestConfig() {
        if (runtimeConfig == null) {
            return;
        }
        final DynamicRuntimeConfig config = runtimeConfig;
        config.configRequestAdapter.requestAsync(new ConfigRequestAdapter.OnResultReceivedListener() {
            @Override
            public void onReceived(boolean result, DynamicUrlConfig received) {
                HashMap<String, String> args = new HashMap<>();
                if (result && received != null) {
                    config.storageAdapter.setItem(SAVE_KEY_CONFIG, JSON.toJSONString(received));
                    if (received.version != null) {
                        config.storageAdapter.setItem(Constant.SAVE_KEY_VER, received.version);
                    }
                    args.put("version", String.valueOf(received.version));
                    config.userTrackAdapter.commitSuccess("dynamicConfig", "update", args);
                } else {
                    config.userTrackAdapter.commitFail("dynamicConfig", "update", args, "-1", "no config");
                }
            }
        });
    }

    public String redirectUrl(String url) {
        if (runtimeConfig == null || url == null || !runtimeConfig.sdkStatusAdapter.isSdkWorking()) {
            return url;
        }
        DynamicUrlConfig config = storedConfig();
        if (config == null || config.urls == null) {
            return url;
        }
        String target = config.urls.get(url);
        return target == null || target.length() == 0 ? url : target;
    }

    private synchronized DynamicUrlConfig storedConfig() {
        String saved = runtimeConfig.storageAdapter.getItem(SAVE_KEY_CONFIG);
        if (saved == null || !saved.equals(savedJson)) {
            savedJson = saved;
            try {
                savedConfig = saved == null ? null : JSON.parseObject(saved, DynamicUrlConfig.class);
            } catch (Exception e) {
                savedConfig = null;
            }
        }
        return savedConfig;
    }

    public static class DynamicRuntimeConfig {
        final Context context;
        StorageAdapter storageAdapter;
        ConfigRequestAdapter configRequestAdapter;
        UserTrackAdapter userTrackAdapter;
        SdkStatusAdapter sdkStatusAdapter;

        public DynamicRuntimeConfig(Context context) {
            this.context = context;
        }

        public DynamicRuntimeConfig setStorageAdapter(StorageAdapter adapter) {
            storageAdapter = adapter;
            return this;
        }

        public DynamicRuntimeConfig setConfigRequestAdapter(ConfigRequestAdapter adapter) {
            configRequestAdapter = adapter;
            return this;
        }

        public DynamicRuntimeConfig setUserTrackAdapter(UserTrackAdapter adapter) {
            userTrackAdapter = adapter;
            return this;
        }

        public DynamicRuntimeConfig setSdkStatusAdapter(SdkStatusAdapter adapter) {
            sdkStatusAdapter = adapter;
            return this;
        }
    }
}
