/*
 * Holds process-wide settings: a static Context, plus an eagerly created singleton that carries
 * appKey and appVersion, both null until set.
 */
package com.taobao.zcache.config;

import android.content.Context;

/**
 * ZCache 运行环境：上下文、appKey 与应用版本（由 ZCache 初始化时设置）
 */
public class ZCacheEnvironment {
    public static Context context;

    /**
     * Created during class initialisation, so getInstance always returns the same object without
     * locking.
     */
    private static final ZCacheEnvironment instance = new ZCacheEnvironment();

    private String appKey;
    private String appVersion;

    public static ZCacheEnvironment getInstance() {
        return instance;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
