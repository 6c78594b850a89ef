// Stand-in for the offline-package engine's CDN (v1) config channel (see RecordingConfigManager).
package com.taobao.zcache.config.managers;

public class CDNConfigManagerV1 extends RecordingConfigManager {
    private static final CDNConfigManagerV1 INSTANCE = new CDNConfigManagerV1();

    public static CDNConfigManagerV1 getInstance() {
        return INSTANCE;
    }
}
