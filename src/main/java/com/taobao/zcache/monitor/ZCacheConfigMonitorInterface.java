/*
 * Callbacks that report config updates by key: the update's type, cost, success flag and progress
 * count, an error code with its message, or a plain success.
 */
package com.taobao.zcache.monitor;

/**
 * 配置更新监控
 */
public interface ZCacheConfigMonitorInterface {
    void didUpdateConfig(String cfgKey, int updateType, long cost, int isSuc, int progressCnt);

    void didOccurUpdateConfigError(String cfgKey, int errorCode, String msg);

    void didOccurUpdateConfigSuccess(String cfgKey);
}
