// Stand-in for the offline-package engine's locale setting.
package com.taobao.zcache.config.entries;

public class ZCacheLocaleConfig {
    private static final ZCacheLocaleConfig INSTANCE = new ZCacheLocaleConfig();

    public String mCurrentLocale;

    public static ZCacheLocaleConfig getInstance() {
        return INSTANCE;
    }

    public void setLocale(String locale) {
        mCurrentLocale = locale;
    }
}
