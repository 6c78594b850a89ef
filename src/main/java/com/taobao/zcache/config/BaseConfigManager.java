/*
 * Coordinates fetching of remote configuration: updateConfig(type) throttles requests with a
 * shared timestamp and interval, then runs the subclass's executeUpdateConfigAsync on a background
 * AsyncTask. Per-key requests go through updateConfig(key, snapshot, ...) to the handler
 * registered under that key, and pendingUpdateCount tracks how many keys have finished. When that
 * count reaches the number of registered handlers, event 6002 is sent, and on the handler callback
 * path zip app updates start. Successful snapshots are stored in ConfigStorage under
 * SPNAME_CONFIG, keyed by handler name, and page events from the inner listener trigger throttled
 * updates.
 */
package com.taobao.zcache.config;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.taobao.zcache.ZCache;
import com.taobao.zcache.config.entries.ZCacheLocaleConfig;
import com.taobao.zcache.connect.HttpResponse;
import com.taobao.zcache.events.ZCacheEventProxy;
import com.taobao.zcache.monitor.ZCacheConfigMonitorInterface;
import com.taobao.zcache.monitor.ZCacheMonitor;
import com.taobao.zcache.utils.CommonUtils;
import com.taobao.zcache.utils.ConfigStorage;
import com.taobao.zcache.utils.WVConfigUtils;
import com.taobao.zcache.utils.ZLog;
import com.taobao.zcache.zipapp.ZipAppDownloaderQueue;

import java.util.Enumeration;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BaseConfigManager {
    public static final String SPNAME_CONFIG = "wv_main_config";

    public static final String CONFIG_UPDATETIME = "_updateTime";

    public static final String CONFIGNAME_DOMAIN = "domain";
    public static final String CONFIGNAME_PREFIXES = "prefixes";
    public static final String CONFIGNAME_PACKAGE = "package";
    public static final String CONFIGNAME_MONITOR = "monitor";
    public static final String CONFIGNAME_CUSTOM = "customs";
    public static final String CONFIGNAME_LOCALE = "locale";
    public static final String CONFIGNAME_COMMON = "common";

    protected static final String TAG = "BaseConfigManager";
    /**
     * Five minutes in milliseconds (5 * 60 * 1000 = 300000); static, so this interval and
     * updateTime are shared by every manager instance, and setUpdateInterval changes it for all of
     * them.
     */
    protected static long updateInterval = 5 * 60 * 1000;
    /**
     * Start time of the last full update accepted by updateConfig(type); 0 lets the next check
     * pass, since any current time minus 0 exceeds the interval.
     */
    protected static long updateTime = 0;

    /**
     * Reason an update was requested; only APP_ACTIVE, FORCE and LOCALE_CHANGE skip the interval
     * check in updateConfig, and the ordinal is reported to the config monitor.
     */
    public static enum ZCacheConfigUpdateFromType {
        CUSTOM,
        PAGE_ACTIVE,
        PAGE_FINISH,
        PUSH,
        LAUNCH,
        APP_ACTIVE,
        FORCE,
        LOCALE_CHANGE,
        OTHERS
    }

    /**
     * Handlers keyed by configuration name; the map's size is the count pendingUpdateCount must
     * reach before an update round is treated as finished.
     */
    private ConcurrentHashMap<String, ZCacheConfigHandler> handlers = null;

    private boolean updateConfigEnabled = true;
    /**
     * Keys finished in the current round, either skipped as up to date or reported back by a
     * handler callback; reset to 0 when it reaches the handler count.
     */
    private int pendingUpdateCount = 0;

    public BaseConfigManager() {
        handlers = new ConcurrentHashMap<String, ZCacheConfigHandler>();
        // Each instance subscribes to page events, so page finish and activation can trigger
        // throttled updates.
        ZCacheEventProxy.getInstance().addZCacheEventReceiver(new WVPageEventListener());
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void updateConfig(final ZCacheConfigUpdateFromType type) {
        if (!ZCache.isInitialized()) {
            ZLog.e(TAG, "ZCache not initialize, ignore update config");
            return;
        }

        long currentTime = System.currentTimeMillis();
        // Example with the default interval: a PAGE_ACTIVE request 200000 ms after the last update
        // is ignored, one 300001 ms after proceeds, and FORCE proceeds at any time.
        boolean needUpdate = false;

        //需要立马更新的配置或已超过更新间隔
        if (type.equals(ZCacheConfigUpdateFromType.APP_ACTIVE)
                || type.equals(ZCacheConfigUpdateFromType.FORCE)
                || type.equals(ZCacheConfigUpdateFromType.LOCALE_CHANGE)
                || (currentTime - updateTime) > updateInterval) {
            needUpdate = true;
        }

        if (needUpdate && WVConfigUtils.checkAppKeyAvailable()) {
            ZLog.w(TAG, "start update all config");
            // The timestamp is set before the task runs, so further non-forced requests within the
            // interval are dropped even while this fetch is still in progress.
            updateTime = currentTime;
            final BaseConfigManager manager = this;
            //Run the config-fetching background task
            AsyncTask.execute(new Runnable(){
                public void run(){
                    // The enabled flag and app key are checked again at run time, so a disable or
                    // missing app key between scheduling and execution still stops the fetch.
                    if (!manager.isUpdateConfigEnabled()) {
                        return;
                    }
                    // 在update config任务开始前，校验App基础信息
                    if (!WVConfigUtils.checkAppKeyAvailable()) {
                        return;
                    }

                    manager.executeUpdateConfigAsync(type);
                }
            });
        }
    }

    protected abstract void executeUpdateConfigAsync(ZCacheConfigUpdateFromType type);

    /**
     * Empty key or snapshot is ignored; otherwise doUpdateByKey decides whether the key's handler
     * must fetch.
     */
    public void updateConfig(String key, String snapshotN, String oncePullParams, ZCacheConfigUpdateFromType type) {
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(snapshotN)) {
            doUpdateByKey(key, snapshotN, oncePullParams, type);
        }
    }

    public void registerHandler(String handlerName, ZCacheConfigHandler handler) {
        handlers.put(handlerName, handler);
    }

    public void removeHandler(String handlerName) {
        if(handlers == null){
            return;
        }
        handlers.remove(handlerName);
    }

    /**
     * Writes "0" as the stored snapshot for every registered key and clears updateTime, so the
     * next updateConfig call of any type passes the interval check.
     */
    public void resetConfig() {
        if (handlers != null) {
            Enumeration<String> keys = handlers.keys();
            while( keys.hasMoreElements() ){
                String key = keys.nextElement();
                ConfigStorage.putStringVal(SPNAME_CONFIG, key, "0");
            }
        }

        BaseConfigManager.updateTime = 0;
    }

    public abstract void setConfigDomain(String domain);

    public void setUpdateInterval(long updateInterval) {
        BaseConfigManager.updateInterval = updateInterval;
    }

    public void setUpdateConfigEnable(boolean isEnabled) {
        this.updateConfigEnabled = isEnabled;
    }

    public boolean isUpdateConfigEnabled() {
        return this.updateConfigEnabled;
    }

    public Map<String, ZCacheConfigHandler> getConfigHandlers() {
        return handlers;
    }

    /**
     * A fetch is needed when oncePullParams is non-empty, when WVConfigUtils.isNeedUpdate reports
     * the snapshot as needing it, or when the request is LOCALE_CHANGE.
     */
    protected void doUpdateByKey(final String key, final String snapshotN, String oncePullParams, final ZCacheConfigUpdateFromType type) {
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(snapshotN)) {
            return;
        }
        boolean needUpdate = !TextUtils.isEmpty(oncePullParams);
        try {
            // An exception from the comparison is swallowed, leaving needUpdate as set from
            // oncePullParams.
            needUpdate = needUpdate || WVConfigUtils.isNeedUpdate(snapshotN, key);
        } catch (Exception e) {

        }

        //LocaleChange主动进行全部刷新
        needUpdate = type == ZCacheConfigUpdateFromType.LOCALE_CHANGE ? true : needUpdate;

        if (needUpdate) {
            // With no handler registered under the key, nothing is fetched and nothing is counted
            // toward the round.
            final ZCacheConfigHandler handler = handlers.get(key);
            if (null != handler) {
                // A handler still marked as updating is skipped only while the last full update is
                // within the interval; after that it is started again.
                if (handler.getUpdateStatus() && (System.currentTimeMillis() - updateTime) < updateInterval) {
                    return;
                }
                // The busy flag set here is cleared by the callback's updateStatus.
                handler.setUpdateStatus(true);
                handler.setSnapshotN(snapshotN);
                final long currentTimeMillis = System.currentTimeMillis();
                handler.update(oncePullParams, new ZCacheConfigUpdateCallback() {
                    // Copies of the enclosing parameters, captured in the instance initializer
                    // below and used when the callback reports back.
                    ZCacheConfigHandler configHandler;
                    String configKey;
                    String configSnapshotN;
                    long beginTimeMillis;
                    BaseConfigManager owner = BaseConfigManager.this;
                    ZCacheConfigUpdateFromType updateType;
                    {
                        this.configHandler = handler;
                        this.configKey = key;
                        this.configSnapshotN = snapshotN;
                        this.beginTimeMillis = currentTimeMillis;
                        this.updateType = type;
                    }

                    @Override
                    public void updateStatus(ZCacheConfigUpdateCallback.CONFIG_UPDATE_STATUS status, int successType) {
                        // Each reported status counts one key as done; when the count reaches the
                        // number of handlers the round completes, event 6002 is sent and zip apps
                        // are updated.
                        configHandler.setUpdateStatus(false);
                        owner.pendingUpdateCount++;
                        if (owner.pendingUpdateCount >= owner.handlers.size()) {
                            owner.pendingUpdateCount = 0;
                            // 所有配置都更新完毕
                            ZCacheEventProxy.getInstance().sendEvent(6002);
                            ZLog.w(TAG, "update all config complete");
                            owner.updateZipApps();
                        }

                        // UNKNOWN_ERROR failures are not reported as errors, but every status is
                        // reported to didUpdateConfig along with its duration in milliseconds.
                        boolean isSuccess = ZCacheConfigUpdateCallback.CONFIG_UPDATE_STATUS.SUCCESS.equals(status);
                        ZCacheConfigMonitorInterface configMonitor = ZCacheMonitor.getConfigMonitor();
                        if (isSuccess) {
                            // Only a successful fetch stores the new snapshot under the key, so a
                            // failed key keeps its old stored value.
                            ConfigStorage.putStringVal(SPNAME_CONFIG, this.configKey, this.configSnapshotN);
                            if (configMonitor != null) {
                                configMonitor.didOccurUpdateConfigSuccess(configKey);
                            }
                        } else if (configMonitor != null && !status.equals(ZCacheConfigUpdateCallback.CONFIG_UPDATE_STATUS.UNKNOWN_ERROR)) {
                            // 错误日志埋点上传
                            configMonitor.didOccurUpdateConfigError(configKey, status.ordinal(), configKey + ":" + configSnapshotN + ":" + status);
                        }
                        if (configMonitor != null) {
                            long timeInterval = System.currentTimeMillis() - beginTimeMillis;
                            configMonitor.didUpdateConfig(configKey, this.updateType.ordinal(), timeInterval, isSuccess ? 1 : 0, successType);
                        }
                        ZLog.d(TAG, "isUpdateSuccess " + configKey + " : " + status);
                    }

                    @Override
                    public void updateError(String errorCode, String errorInfo) {
                        ZCacheConfigMonitorInterface configMonitor = ZCacheMonitor.getConfigMonitor();
                        if (configMonitor != null) {
                            // Handler-reported errors are passed with code 7; this path does not
                            // count the key as done.
                            configMonitor.didOccurUpdateConfigError(configKey, 7, errorCode + ":" + errorInfo);
                        }
                    }
                });
            }
        } else {
            // A key that is already up to date counts as done immediately.
            pendingUpdateCount++;
        }
        // This check also runs after a fetch has been started; when it fires here, event 6002 is
        // sent without updateZipApps, which only the callback path calls.
        if (pendingUpdateCount >= handlers.size()) {
            pendingUpdateCount = 0;
            ZCacheEventProxy.getInstance().sendEvent(6002);
        }
    }

    protected void updateZipApps() {
        ZLog.w(TAG, "start update zip apps");
        ZipAppDownloaderQueue.getInstance().startUpdateAppsTask();
    }

    /**
     * Estimates clock skew between device and server from the Age and Date headers, each also
     * looked up under its lowercase name, and uploads local time minus (Age × 1000 + parsed Date).
     * Example: Age "2" and a Date parsing to T give a server time of T + 2000 ms.
     */
    protected void updateMonitorDiffTime(Map mapHeader) {
        if (ZCacheMonitor.getZCacheMonitor() != null && mapHeader != null) {
            long diffTime = 0;
            long localTime = System.currentTimeMillis();
            String age = mapHeader.get("Age") == null? null :mapHeader.get("Age").toString();
            if (TextUtils.isEmpty(age)) {
                age = mapHeader.get("age") == null? null : mapHeader.get("age").toString();
            }
            String date = mapHeader.get("Date") == null? null:mapHeader.get("Date").toString();
            if (TextUtils.isEmpty(date)) {
                date = mapHeader.get("date") == null? null: mapHeader.get("date").toString();
            }
            long responseTime = 0L;
            if (!TextUtils.isEmpty(age)) {
                responseTime = Long.valueOf(age) * 1000;
            }
            if(!TextUtils.isEmpty(date)) {
                responseTime += CommonUtils.parseDate(date);
            }
            // With neither header present, responseTime stays 0 and nothing is uploaded.
            if (responseTime != 0) {
                diffTime = localTime - responseTime;
                ZLog.i(TAG, "updateDiffTime by config : " + diffTime);
                ZCacheMonitor.getZCacheMonitor().uploadDiffTimeTime(diffTime);
            }
        }
    }


    protected void updateMonitorDiffTime(HttpResponse response) {
        if (response != null) {
            updateMonitorDiffTime(response.getHeaders());
        }
    }

    /**
     * Calls updateConfig on page events: 1002 becomes PAGE_FINISH and 3002 becomes PAGE_ACTIVE,
     * and any other event id is ignored. Both types are subject to the update interval.
     */
    public class WVPageEventListener implements ZCacheEventProxy.ZCacheEventReceiver {
        private BaseConfigManager owner;

        public WVPageEventListener() {
            super();
            owner = BaseConfigManager.this;
        }

        @Override
        public void onReceiveEvent(int eventId, Object... param) {
            BaseConfigManager.ZCacheConfigUpdateFromType updateFromType;
            switch (eventId) {
                case 1002:
                    updateFromType = BaseConfigManager.ZCacheConfigUpdateFromType.PAGE_FINISH;
                    break;
                case 3002:
                    updateFromType = BaseConfigManager.ZCacheConfigUpdateFromType.PAGE_ACTIVE;
                    break;
                default:
                    return;
            }
            owner.updateConfig(updateFromType);
        }
    }

    /**
     * 获取特定基础环境下的配置地址
     */
    public String getConfigUrl(String appkey, String vappName, String bucketId, String env) {
        ZCacheLocaleConfig localeConfig = ZCacheLocaleConfig.getInstance();
        String locale = localeConfig.mCurrentLocale;

        StringBuilder builder = new StringBuilder();
        // Builds prefix +
        // appkey/vappName-env/environmentAppKey-version[-locale]/bucket/settings.json; for
        // example, appkey "k", vappName "v", env "0", no locale and bucket "b" give prefix +
        // "k/v-0/<appKey>-<version>/b/settings.json".
        builder.append(getConfigPrefix())
                .append(appkey).append("/")
                .append(vappName).append("-").append(env)
                .append("/").append(ZCacheEnvironment.getInstance().getAppKey())
                .append("-").append(WVConfigUtils.dealAppVersion());
        if (locale != null) {
            builder.append("-").append(locale);
        }
        builder.append("/");
        String targetBucket;
        if (bucketId == null) {
            // Without an explicit bucket, the stored "abt" value is used (default "a"), falling
            // back to "a" when its first character is outside a to c.
            targetBucket = ConfigStorage.getStringVal(SPNAME_CONFIG, "abt", "a");
            char c = targetBucket.charAt(0);
            if (!('a' <= c && c <= 'c')) {
                targetBucket = "a";
            }
        } else {
            targetBucket = bucketId;
        }
        builder.append(targetBucket).append("/settings.json");

        return builder.toString();
    }

    /**
     * 获取当前配置渠道的配置前缀
     */
    protected abstract String getConfigPrefix();
}
