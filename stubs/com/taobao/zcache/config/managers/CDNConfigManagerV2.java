// Stand-in for the offline-package engine's CDN (v2) config channel (see RecordingConfigManager).
package com.taobao.zcache.config.managers;

public class CDNConfigManagerV2 extends RecordingConfigManager {
    private static final CDNConfigManagerV2 INSTANCE = new CDNConfigManagerV2();

    public static CDNConfigManagerV2 getInstance() {
        return INSTANCE;
    }
}
