// Stand-in for the config center core: records the snapshots, uploads, updates and checks it is
// handed; with no server behind it, none of them changes a config.
package com.taobao.orange;

import com.taobao.orange.model.AppSnapshotDO;
import com.taobao.orange.sync.AppSnapshotHandler;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConfigCenter {
    private static final ConfigCenter INSTANCE = new ConfigCenter();

    public final List<Object> handed = new CopyOnWriteArrayList<>();

    public static ConfigCenter getInstance() {
        return INSTANCE;
    }

    public void loadSnapshot(AppSnapshotDO snapshot) {
        handed.add(snapshot);
    }

    public void uploadConfig(String configName) {
        handed.add(configName);
    }

    public void applyUpdate(AppSnapshotHandler.UpdateInfo updateInfo) {
        handed.add(updateInfo);
    }

    public void checkUpdate(String snapshotId) {
        handed.add(snapshotId);
    }
}
