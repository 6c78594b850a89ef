/*
 * Runtime monitor that receives one measured time difference per call to upload.
 */
package com.taobao.zcache.monitor;

/**
 * ZCache 运行监控
 */
public interface ZCacheMonitorInterface {
    void uploadDiffTimeTime(long diffTime);
}
