// Stand-in for the offline-package engine's MTOP config channel (see RecordingConfigManager).
package com.taobao.zcache.config.managers;

public class MtopConfigManager extends RecordingConfigManager {
    private static final MtopConfigManager INSTANCE = new MtopConfigManager();

    public static MtopConfigManager getInstance() {
        return INSTANCE;
    }
}
