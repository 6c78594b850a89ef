/*
 * Static registry for two monitors that any caller can read or replace at any time; the config
 * monitor starts out holding a default implementation.
 */
package com.taobao.zcache.monitor;

/**
 * 监控实现的注册处；配置监控默认上报到 AppMonitor
 */
public class ZCacheMonitor {
    private static ZCacheConfigMonitorInterface configMonitor = new ZCacheConfigMonitorImpl();
    /**
     * Stays null until registerZCacheMonitor is called, so callers of getZCacheMonitor must check
     * for null.
     */
    private static ZCacheMonitorInterface zcacheMonitor;

    public static ZCacheConfigMonitorInterface getConfigMonitor() {
        return configMonitor;
    }

    public static void registerConfigMonitor(ZCacheConfigMonitorInterface monitor) {
        configMonitor = monitor;
    }

    public static ZCacheMonitorInterface getZCacheMonitor() {
        return zcacheMonitor;
    }

    public static void registerZCacheMonitor(ZCacheMonitorInterface monitor) {
        zcacheMonitor = monitor;
    }
}
