// Stand-in for the offline-package engine's entry: keeps the zip prefix and environment and, on
// init, hands the app key, version and context to the ZCache environment. It installs no package.
package com.taobao.zcache;

import android.app.Application;

import com.taobao.zcache.config.EnvEnum;
import com.taobao.zcache.config.ZCacheEnvironment;

public class ZCache {
    public static String packageZipPrefix;
    public static EnvEnum env = EnvEnum.ONLINE;
    private static volatile boolean initialized;

    public static void setPackageZipPrefix(String prefix) {
        packageZipPrefix = prefix;
    }

    public static void setEnv(EnvEnum envEnum) {
        env = envEnum;
    }

    public static void initZCache(Application application, String appKey, String appVersion) {
        ZCacheEnvironment.context = application;
        ZCacheEnvironment.getInstance().setAppKey(appKey);
        ZCacheEnvironment.getInstance().setAppVersion(appVersion);
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
