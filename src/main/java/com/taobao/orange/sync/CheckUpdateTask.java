/*
 * Runs on any executor and asks the ConfigCenter singleton to check for updates to one snapshot
 * id, fixed when the task is constructed. A null or empty id only logs a warning and returns.
 */
package com.taobao.orange.sync;

import android.text.TextUtils;

import com.taobao.orange.ConfigCenter;
import com.taobao.orange.util.OLog;

/**
 * 按快照id检查配置更新
 */
public class CheckUpdateTask implements Runnable {
    private final String snapshotId;

    public CheckUpdateTask(String snapshotId) {
        this.snapshotId = snapshotId;
    }

    @Override
    public void run() {
        if (TextUtils.isEmpty(snapshotId)) {
            OLog.w("CheckUpdateTask", "snapshotId is empty");
            return;
        }
        ConfigCenter.getInstance().checkUpdate(snapshotId);
    }
}
