/*
 * Reports config update metrics under module ZCache and point ConfigUpdate: one stat record per
 * update, plus success or failure alarms keyed by config name.
 */
package com.taobao.zcache.monitor;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;

/**
 * 配置更新埋点上报
 */
public class AppMonitorUtil {
    private static final String MODULE = "ZCache";
    private static final String POINT_CONFIG_UPDATE = "ConfigUpdate";

    public static void commitConifgUpdateInfo(String cfgKey, int updateType, long cost, int isSuc, int progressCnt) {
        // The numeric arguments updateType and isSuc become the string dimensions from and
        // isSuccess, while cost and progressCnt are sent as measures.
        AppMonitor.Stat.commit(MODULE, POINT_CONFIG_UPDATE,
                DimensionValueSet.create().setValue("name", cfgKey)
                        .setValue("from", String.valueOf(updateType))
                        .setValue("isSuccess", String.valueOf(isSuc)),
                MeasureValueSet.create().setValue("cost", cost)
                        .setValue("count", progressCnt));
    }

    public static void commitConifgUpdateError(String cfgKey, int errorCode, String msg) {
        // The int errorCode is sent as its decimal string.
        AppMonitor.Alarm.commitFail(MODULE, POINT_CONFIG_UPDATE, cfgKey, String.valueOf(errorCode), msg);
    }

    public static void commitConifgUpdateSuccess(String cfgKey) {
        AppMonitor.Alarm.commitSuccess(MODULE, POINT_CONFIG_UPDATE, cfgKey);
    }
}
