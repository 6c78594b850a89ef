/*
 * Base class for per-config handlers. It keeps an updating flag and a snapshot string, which
 * starts as "0", and subclasses implement update, which receives the pull parameters and a
 * callback.
 */
package com.taobao.zcache.config;

/**
 * 单项配置的处理器：记录是否正在更新及目标快照，由子类拉取并应用配置。
 */
public abstract class ZCacheConfigHandler {
    private boolean updating = false;
    private String snapshotN = "0";

    public boolean getUpdateStatus() {
        return updating;
    }

    public void setUpdateStatus(boolean updating) {
        this.updating = updating;
    }

    public String getSnapshotN() {
        return snapshotN;
    }

    public void setSnapshotN(String snapshotN) {
        this.snapshotN = snapshotN;
    }

    public abstract void update(String oncePullParams, ZCacheConfigUpdateCallback callback);
}
