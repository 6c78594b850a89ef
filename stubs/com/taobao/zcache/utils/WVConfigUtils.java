// Stand-in for the offline-package engine's config helpers: an app key must be set; a key needs an
// update when its stored snapshot differs; the app version is used as it is.
package com.taobao.zcache.utils;

import android.text.TextUtils;

import com.taobao.zcache.config.BaseConfigManager;
import com.taobao.zcache.config.ZCacheEnvironment;

public class WVConfigUtils {

    public static boolean checkAppKeyAvailable() {
        return !TextUtils.isEmpty(ZCacheEnvironment.getInstance().getAppKey());
    }

    public static boolean isNeedUpdate(String snapshotN, String key) {
        return !snapshotN.equals(ConfigStorage.getStringVal(BaseConfigManager.SPNAME_CONFIG, key, "0"));
    }

    public static String dealAppVersion() {
        return ZCacheEnvironment.getInstance().getAppVersion();
    }
}
