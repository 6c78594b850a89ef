/*
 * Forwards config-update progress, errors and successes to AppMonitorUtil, dropping each report
 * until ZCacheEnvironment.context is set or when its key or message is null.
 */
package com.taobao.zcache.monitor;

import com.taobao.zcache.config.ZCacheEnvironment;
import com.taobao.zcache.utils.ZLog;

public class ZCacheConfigMonitorImpl implements ZCacheConfigMonitorInterface {

    private static final String LOG_TAG = "ZCacheMonitor";

    /**
     * Shared guard for all three callbacks: reports made before ZCacheEnvironment.context is
     * assigned are discarded, not queued.
     */
    private static boolean isContextReady() {
        return (ZCacheEnvironment.context != null);
    }

    @Override
    public void didUpdateConfig(String cfgKey, int updateType, long cost, int isSuc, int progressCnt) {
        if (!isContextReady()) {
            return;
        }
        if (cfgKey == null) {
            return;
        }
        AppMonitorUtil.commitConifgUpdateInfo(cfgKey, updateType, cost, isSuc, progressCnt);
        // isSuc is logged as true only when it equals 1, so a value of 0 or 2 prints false.
        ZLog.i(LOG_TAG, new StringBuilder().append("updateConfig ").append(cfgKey).append(" isSuccess : ").append(
                isSuc == 1).append(" count : ").append(progressCnt).toString());

    }

    @Override
    public void didOccurUpdateConfigError(String cfgKey, int errorCode, String msg) {
        if (!isContextReady()) {
            return;
        }
        // Only the message is null-checked here, so a null cfgKey still reaches
        // commitConifgUpdateError.
        if (msg == null) {
            return;
        }
        AppMonitorUtil.commitConifgUpdateError(cfgKey, errorCode, msg);
    }

    @Override
    public void didOccurUpdateConfigSuccess(String cfgKey) {
        if (!isContextReady()) {
            return;
        }
        if (cfgKey == null) {
            return;
        }
        AppMonitorUtil.commitConifgUpdateSuccess(cfgKey);
    }
}
