/*
 * Reports dexpatch stage events for each bundle to AppMonitor under one registered module and
 * point, and skips events already sent. The static initializer registers the dimension and measure
 * sets and opens the shared preferences from DexPatchManager's context, so that context must exist
 * before the class is first used. recordItems fans out to recordStat, which marks the event as
 * sent, fills the dimensions, and for cold patches measures the time from install to reboot. For
 * arrive and reboot stages it also keeps a time string that getTimeRecords reads back. reportError
 * uses AtlasMonitor as a separate channel.
 */
package com.taobao.update.dexpatch;

import android.content.Context;
import android.content.SharedPreferences;
import android.taobao.atlas.util.log.impl.AtlasMonitor;
import android.text.TextUtils;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.DimensionSet;
import com.alibaba.mtl.appmonitor.model.DimensionValueSet;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.mtl.appmonitor.model.MeasureValueSet;
import com.taobao.atlas.update.model.UpdateInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 增量更新监控上报类
 */
public class DexPatchMonitor {
    public static Context context;
    // 上报stage的取值
    public static final String ARG_DOWNLOAD = "download";
    public static final String ARG_INSTALL = "install";
    public static final String ARG_MERGE = "merge";
    public static final String ARG_REBOOT = "reboot";
    public static final String ARG_REVUPDATE = "revupdate";
    public static final String ARG_ARRIVE = "arrive";
    public static final String ARG_ACTIVE = "active";
    public static final String ARG_TRY_PATCH = "try_patch";

    private static final String monitorModule = "dexpatch";
    private static final String monitorPoint = "efficiency";

    // 使用SharedPreferences记录哪条消息已经上报过了，避免重复上报
    private static final String prefsName = "dexpatch";
    /**
     * One preferences file holds the dedup flags, the install_time_ entries and the time_ entries,
     * so clearRecords removes all three kinds together.
     */
    public static SharedPreferences prefs;
    
    static {
        DimensionSet dimension = DimensionSet.create()
                .addDimension("toVersion")
                .addDimension("bundleName")
                .addDimension("stage")
                .addDimension("success")
                .addDimension("patch_type")
                .addDimension("error_code")
                .addDimension("error_msg")
                .addDimension("disk_size");

        MeasureSet measureSet = MeasureSet.create()
                .addMeasure("elapsed_time")
                .addMeasure("reboot_time");
        // Registration happens once, at class load, before any commit in recordStat can use this
        // module and point.
        AppMonitor.register(monitorModule, monitorPoint, measureSet, dimension);

        context = DexPatchManager.getInstance().getContext();
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public static void recordStat(boolean isHot, boolean success, String stage, String itemName, int errorCode, long version) {
        // 去重
        if (checkAndMarkReported(isHot, version, itemName, stage, success)) {
            return;
        }

        DimensionValueSet dimens = DimensionValueSet.create()
                .setValue("toVersion", String.valueOf(version))
                .setValue("bundleName", itemName)
                .setValue("stage", stage)
                .setValue("success", success ? "true" : "false")
                .setValue("patch_type", isHot ? "hot" : "cold")
                .setValue("error_code", String.valueOf(errorCode))
                .setValue("disk_size", "0");

        MeasureValueSet measureValueSet = MeasureValueSet.create()
                .setValue("elapsed_time", 0.00)
                .setValue("reboot_time", 0.00);

        // Only cold patches get reboot_time: install stores the current millis under install_time_
        // plus the version, and reboot subtracts it. For example, an install at 1000 and a reboot
        // at 4000 report 3000. If no install was stored, the -1 default keeps the measure at 0.
        if (!isHot && prefs != null) {
            if ("install".equals(stage)) {
                prefs.edit().putLong("install_time_" + version, System.currentTimeMillis()).apply();
            } else if ("reboot".equals(stage)) {
                long prev = prefs.getLong("install_time_" + version, -1L);
                if (prev > 0) {
                    measureValueSet.setValue("reboot_time", System.currentTimeMillis() - prev);
                }
            }
        }

        // Unlike the install and reboot checks above, these stage names are matched ignoring case.
        if (ARG_ARRIVE.equalsIgnoreCase(stage) || ARG_REBOOT.equalsIgnoreCase(stage)) {
            recordTime(version, stage);
        }

        AppMonitor.Stat.commit(monitorModule, monitorPoint, dimens, measureValueSet);
    }

    /**
     * Arrive writes "version-arriveMillis-" and reboot appends its own millis, so version 12
     * arriving at 1000 and rebooting at 2000 gives "12-1000-2000". A reboot with no earlier arrive
     * writes nothing, and a repeated arrive overwrites the entry.
     */
    private static void recordTime(long version, String stage) {
        if (prefs == null) {
            return;
        }
        String key = "time_" + version;
        if (ARG_ARRIVE.equalsIgnoreCase(stage)) {
            prefs.edit().putString(key, version + "-"+ System.currentTimeMillis() + "-").apply();
        } else if (ARG_REBOOT.equalsIgnoreCase(stage)) {
            String value = prefs.getString(key, "");
            if (TextUtils.isEmpty(value)) {
                return;
            }
            prefs.edit().putString(key, value + System.currentTimeMillis()).apply();
        }
    }

    /**
     * Joins every time_ value with a trailing ";", for example "12-1000-2000;". Keys that start
     * with install_time_ do not match the prefix. The order follows the map's iteration, and the
     * method returns "" when prefs is null or any step throws.
     */
    public static String getTimeRecords() {
        if (prefs == null) {
            return "";
        }
        try {
            Map<String, ?> all  = prefs.getAll();
            if (all == null) {
                return "";
            }
            StringBuilder builder = new StringBuilder();
            for (Map.Entry<String, ?> entry : all.entrySet()) {
                String key = entry.getKey();
                if (key != null && key.startsWith("time_")) {
                    Object value = entry.getValue();
                    if (value != null) {
                        builder.append(value.toString());
                        builder.append(";");
                    }

                }
            }
            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 按热补丁和冷补丁分别上报每个条目
     * @param stage 阶段
     * @param success 是否成功
     */
    public static void recordItems(String stage, boolean success, List<UpdateInfo.Item> hots, List<UpdateInfo.Item> cools) {
        // Hot items are reported before cold ones, and each item gets error code 0 and its own
        // dexpatchVersion.
        if (hots != null) {
            for (UpdateInfo.Item item : hots) {
                recordStat(true, success, stage, item.name, 0, item.dexpatchVersion);
            }
        }
        if (cools != null) {
            for (UpdateInfo.Item item : cools) {
                recordStat(false, success, stage, item.name, 0, item.dexpatchVersion);
            }
        }
    }

    private static boolean checkAndMarkReported(boolean isHot, long version, String itemName, String stage, boolean success) {
        // For example, a hot bundle A at version 12 that downloads successfully gives
        // "true_A_download_12_true". A failure uses a separate key, so one success and one failure
        // can both be reported.
        String key = isHot + "_" + itemName + "_" + stage + "_" + version + "_" + success;
        if (prefs.getBoolean(key, false)) {
            return true;
        }

        prefs.edit().putBoolean(key, true).apply();
        return false;
    }

    /**
     * Clearing also drops the dedup flags, so events already sent can be reported again, and
     * pending install and arrive times are lost.
     */
    public static void clearRecords() {
        prefs.edit().clear().apply();
    }

    static void reportError(String code, String bundleName,  long version,  String errMsg) {
        Map<String, String> datas = new HashMap<>(3);
        datas.put("bundleName", bundleName);
        datas.put("patchVersion", String.valueOf(version));
        datas.put("errMsg", errMsg);

        // The exception is never thrown; it is created only to pass its stack trace along with the
        // report.
        AtlasMonitor.getInstance().report(code, datas, new Exception("reportDetail"));
    }

}
