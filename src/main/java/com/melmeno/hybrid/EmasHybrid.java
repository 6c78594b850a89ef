/*
 * Holds the settings of a hybrid web container as a process-wide singleton, and in init hands them
 * to the WindVane SDK and its companion libraries. Callers chain the setters first and then call
 * init once with the Application, because init reads every field only at that moment. Setter calls
 * made later change the stored values but not what the SDKs already received. init builds the app
 * and UC parameters, runs the SDK init task, registers the bridge APIs, optionally starts
 * monitoring and ZCache, adds web event listeners, starts the dynamic SDK when its classes load,
 * and applies the monitor sampling rate. The url map lets other code record and look up rewrite
 * state for each url.
 */
package com.melmeno.hybrid;

import android.app.Application;
import android.taobao.windvane.WindVaneSDK;
import android.taobao.windvane.config.EnvEnum;
import android.taobao.windvane.config.WVAppParams;
import android.taobao.windvane.config.WVCommonConfig;
import android.taobao.windvane.config.WVDomainConfig;
import android.taobao.windvane.extra.WVUCTask;
import android.taobao.windvane.extra.config.UCGlobalConfig;
import android.taobao.windvane.extra.config.UCParams;
import android.taobao.windvane.extra.uc.WVUCPrecacheManager;
import android.taobao.windvane.jsbridge.api.WVAPI;
import android.taobao.windvane.monitor.WVMonitor;
import android.taobao.windvane.service.WVEventService;
import android.taobao.windvane.util.TaoLog;

import com.alibaba.dynamicconfigadapter.DefaultDynamicSDKEngine;
import com.alibaba.ha.adapter.Sampling;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.melmeno.hybrid.api.EmasHybridApi;
import com.melmeno.hybrid.api.navigator.INavigatorAdapter;
import com.melmeno.hybrid.api.storage.IStorageAdapter;
import com.melmeno.hybrid.filter.EmasDynamicClientFitler;
import com.melmeno.hybrid.filter.EmasJSErrorClientFilter;
import com.melmeno.hybrid.filter.EmasZcacheWebViewClientFilter;
import com.taobao.zcache.ZCache;
import com.taobao.zcache.config.ConfigOrigin;
import com.taobao.zcache.config.ZCacheConfigManager;
import com.taobao.zcache.config.entries.ZCacheLocaleConfig;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class EmasHybrid {

    /**
     * Tag for every log line this class writes; it is an instance field, so each object carries
     * its own copy of the same text.
     */
    public final String TAG = "EmasHybrid";

    private String appKey;
    private String ttid;
    private String appTag;
    private String appVersion;

    private String appSecret;
    private boolean isDaily;

    private boolean openLog;

    /**
     * Legacy switch that init still reads: when true, the UC keys come from ucsdkappkeySec, unless
     * an enabled ucConfig supplies its own keys.
     */
    @Deprecated
    private boolean useUc = false;
    @Deprecated
    private String[] ucsdkappkeySec;

    /**
     * Passed to ZCache as the package zip prefix, and only when zcacheEnable is true at init.
     */
    private String zcacheUrl;

    private boolean zcacheEnable = false;

    private boolean openMonitor = true;

    /**
     * Stored by setConfig or by init(Application, Config); init(Application) itself never reads
     * it, and it is only exposed through getConfig.
     */
    private Config config;

    /**
     * Set to true as the last step of init, so a call made after a completed init returns early;
     * if a step throws, it stays false.
     */
    private AtomicBoolean init = new AtomicBoolean(false);

    private boolean enableDynamic = true;

    /**
     * Defaults to full sampling; init passes it to changeSampling.
     */
    private Sampling monitorSample = Sampling.All;

    /**
     * Keyed by url. setDynamicUrlInfoByUrl replaces any earlier entry for the same url, and
     * ConcurrentHashMap rejects null keys and values.
     */
    private ConcurrentHashMap<String, DynamicUrlInfo> dnamicUrlInfoMap = new ConcurrentHashMap<>();

    /**
     * When null, init treats UC as disabled for the keys and shareCore, and uses true for
     * coreUnderWifiOnly.
     */
    private UCConfig ucConfig;

    private boolean localFileSupport = false;

    /**
     * Carries the navigator and storage adapters. They can only be filled through Builder, so an
     * adapter never set on the builder stays null.
     */
    public static class Config {
        private INavigatorAdapter navigatorAdapter;

        private IStorageAdapter storageAdapter;

        public INavigatorAdapter getNavigatorAdapter() {
            return navigatorAdapter;
        }

        public IStorageAdapter getStorageAdapter() {
            return storageAdapter;
        }

        public static class Builder {
            private INavigatorAdapter navigatorAdapter;

            private IStorageAdapter storageAdapter;

            public Builder setNavigatorAdapter(INavigatorAdapter navigatorAdapter) {
                this.navigatorAdapter = navigatorAdapter;
                return this;
            }

            public Builder setStorageAdapter(IStorageAdapter storageAdapter) {
                this.storageAdapter = storageAdapter;
                return this;
            }

            /**
             * Copies the builder's current adapters into a fresh Config, so later setter calls on
             * the builder do not reach configs already built.
             */
            public Config build() {
                Config config = new Config();
                config.navigatorAdapter = this.navigatorAdapter;
                config.storageAdapter = this.storageAdapter;
                return config;
            }
        }
    }

    /**
     * init reads enable, the keys, shareCore and coreUnderWifiOnly from this.
     */
    public static class UCConfig {

        /**
         * With these defaults, a UCConfig built without setters leaves the UC keys unused, does
         * not share the core and keeps wifi-only as true.
         */
        private boolean enable = false;
        private String[] ucsdkappkeySec;
        private boolean shareCore = false;
        private boolean coreUnderWifiOnly = true;

        public boolean isEnable() {
            return enable;
        }

        public String[] getUcsdkappkeySec() {
            return ucsdkappkeySec;
        }

        public boolean isShareCore() {
            return shareCore;
        }

        public boolean isCoreUnderWifiOnly() {
            return coreUnderWifiOnly;
        }

        /**
         * Defaults repeat those of UCConfig, so build() on an untouched builder gives the same
         * values.
         */
        public static class Builder {
            private boolean enable = false;
            private String[] ucSdkAppKeySec;
            private boolean shareCore = false;
            private boolean coreUnderWifiOnly = true;

            public Builder setEnable(boolean enable) {
                this.enable = enable;
                return this;
            }

            public Builder setUcSdkAppKeySec(String[] ucSdkAppKeySec) {
                this.ucSdkAppKeySec = ucSdkAppKeySec;
                return this;
            }

            public Builder setShareCore(boolean shareCore) {
                this.shareCore = shareCore;
                return this;
            }

            public Builder setCoreUnderWifiOnly(boolean coreUnderWifiOnly) {
                this.coreUnderWifiOnly = coreUnderWifiOnly;
                return this;
            }

            /**
             * The key array is stored by reference, not copied, so changing the caller's array
             * afterwards changes what init reads.
             */
            public UCConfig build() {
                UCConfig ucConfig = new UCConfig();
                ucConfig.enable = this.enable;
                ucConfig.ucsdkappkeySec = ucSdkAppKeySec;
                ucConfig.shareCore = this.shareCore;
                ucConfig.coreUnderWifiOnly = this.coreUnderWifiOnly;
                return ucConfig;
            }
        }
    }

    /**
     * Public, so objects other than the shared one can be made; each has its own fields and its
     * own init flag.
     */
    public EmasHybrid() {

    }

    /**
     * The JVM initialises the holder class only on the first getInstance call, and only once, so
     * every caller gets the same object.
     */
    private static class EmasHybridHolder{
        private static EmasHybrid instance = new EmasHybrid();
    }

    public static EmasHybrid getInstance() {
        return EmasHybridHolder.instance;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    public EmasHybrid setOpenLog(boolean openLog) {
        this.openLog = openLog;
        return this;
    }

    public EmasHybrid setAppKey(String appKey) {
        this.appKey = appKey;
        return this;
    }

    public EmasHybrid setAppSecret(String appSecret) {
        this.appSecret = appSecret;
        return this;
    }

    public EmasHybrid setTtid(String ttid) {
        this.ttid = ttid;
        return this;
    }

    public EmasHybrid setAppTag(String appTag) {
        this.appTag = appTag;
        return this;
    }

    public EmasHybrid setAppVersion(String appVersion) {
        this.appVersion = appVersion;
        return this;
    }

    public EmasHybrid setDaily(boolean daily) {
        isDaily = daily;
        return this;
    }

    @Deprecated
    public EmasHybrid setUseUc(boolean useUc) {
        this.useUc = useUc;
        return this;
    }

    @Deprecated
    public EmasHybrid setUcsdkappkeySec(String[] ucsdkappkeySec) {
        this.ucsdkappkeySec = ucsdkappkeySec;
        return this;
    }

    public EmasHybrid setZcacheUrl(String zcacheUrl) {
        this.zcacheUrl = zcacheUrl;
        return this;
    }

    public EmasHybrid setZcacheEnable(boolean zcacheEnable) {
        this.zcacheEnable = zcacheEnable;
        return this;
    }

    public EmasHybrid setOpenMonitor(boolean openMonitor) {
        this.openMonitor = openMonitor;
        return this;
    }

    public EmasHybrid setEnableDynamic(boolean enableDynamic) {
        this.enableDynamic = enableDynamic;
        return this;
    }

    public EmasHybrid setMonitorSample(Sampling monitorSample) {
        this.monitorSample = monitorSample;
        return this;
    }

    /**
     * Returns null when the url was never recorded.
     */
    public DynamicUrlInfo getDynamicUrlInfoByUrl(String url) {
        return this.dnamicUrlInfoMap.get(url);
    }

    public void setDynamicUrlInfoByUrl(String url, DynamicUrlInfo dynamicUrlInfo) {
        this.dnamicUrlInfoMap.put(url, dynamicUrlInfo);
    }

    public EmasHybrid setUcConfig(UCConfig ucConfig) {
        this.ucConfig = ucConfig;
        return this;
    }

    public UCConfig getUcConfig() {
        return ucConfig;
    }

    public boolean isLocalFileSupport() {
        return localFileSupport;
    }

    public EmasHybrid setLocalFileSupport(boolean localFileSupport) {
        this.localFileSupport = localFileSupport;
        return this;
    }

    /**
     * Pairs a url with its replacement plus a restored flag. The constructor overwrites the
     * empty-string defaults, so a null argument is stored as null.
     */
    public static class DynamicUrlInfo {
        private String oldUrl = "";
        private String newUrl = "";
        private boolean restored = false;

        public DynamicUrlInfo(String oldUrl, String newUrl) {
            this.oldUrl = oldUrl;
            this.newUrl = newUrl;
        }

        public String getOldUrl() {
            return oldUrl;
        }

        public void setOldUrl(String oldUrl) {
            this.oldUrl = oldUrl;
        }

        public String getNewUrl() {
            return newUrl;
        }

        public void setNewUrl(String newUrl) {
            this.newUrl = newUrl;
        }

        public boolean isRestored() {
            return restored;
        }

        public void setRestored(boolean restored) {
            this.restored = restored;
        }
    }

    public Config getConfig() {
        return config;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public boolean isOpenLog() {
        return openLog;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getTtid() {
        return ttid;
    }

    public String getAppTag() {
        return appTag;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public boolean isDaily() {
        return isDaily;
    }

    @Deprecated
    public boolean isUseUc() {
        return useUc;
    }

    public String getZcacheUrl() {
        return zcacheUrl;
    }

    public boolean isZcacheEnable() {
        return zcacheEnable;
    }

    @Deprecated
    public String[] getUcsdkappkeySec() {
        return ucsdkappkeySec;
    }

    public boolean isOpenMonitor() {
        return openMonitor;
    }

    public boolean isEnableDynamic() {
        return enableDynamic;
    }

    /**
     * Returns the flag object itself, so a caller can read or change it, and a change also decides
     * whether init runs.
     */
    public AtomicBoolean isInit() {
        return init;
    }

    public Sampling getMonitorSample() {
        return monitorSample;
    }

    /**
     * Stores the config before delegating, but only while init has not yet completed; after that
     * the given config is ignored.
     */
    public void init(Application application, final Config config) {
        if (init.get()) {
            TaoLog.i(TAG, "already done init");
            return;
        }
        this.config = config;
        init(application);
    }

    public void init(Application application) {
        if (init.get()) {
            TaoLog.i(TAG, "already done init");
            return;
        }
        // Logging and the environment are set first so the SDK steps below run in the chosen mode:
        // DAILY when isDaily is set, else ONLINE.
        WindVaneSDK.openLog(openLog);
        WindVaneSDK.setEnvMode(isDaily ? EnvEnum.DAILY : EnvEnum.ONLINE);

        WVAppParams params = new WVAppParams();
        params.appKey = this.appKey;
        params.ttid = this.ttid;
        params.appTag = this.appTag;
        params.appVersion = this.appVersion;
        params.appSecret = this.appSecret;
        // shareCore is true only when an enabled UCConfig asks for it.
        params.shareCore = this.ucConfig != null && this.ucConfig.isEnable() && this.ucConfig.isShareCore();
        // Unlike shareCore, this ignores ucConfig.isEnable(): a disabled UCConfig with
        // coreUnderWifiOnly false still passes false.
        params.coreUnderWifiOnly = this.ucConfig == null ? true : this.ucConfig.isCoreUnderWifiOnly();
        params.localFileSupport = this.localFileSupport;

        // Keys are chosen in order: start with an empty array, take the legacy keys when useUc is
        // set, then let an enabled ucConfig override them even with null. For example, useUc true
        // with one legacy key and an enabled UCConfig without keys gives null, so the block below
        // is skipped.
        String[] ucappkey = {};
        if (this.useUc) {
            ucappkey = this.ucsdkappkeySec;
        }

        if (this.ucConfig != null && this.ucConfig.isEnable()) {
            ucappkey = this.ucConfig.getUcsdkappkeySec();
        }

        // UC parameters are registered only for a non-null, non-empty key array; with the default
        // empty array nothing is set here.
        if (ucappkey != null && ucappkey.length > 0) {
            UCParams ucParams = new UCParams();
            ucParams.application = application;
            ucParams.ucKeys = ucappkey;
            ucParams.renderMultiPolicy = 0;
            UCGlobalConfig.getInstance().setParams(ucParams);
        }

        // The returned manager is discarded; the call only makes sure it is obtained before the
        // domain and common configs initialise.
        WVUCPrecacheManager.getInstance();

        // 初始化domain设置
        WVDomainConfig.getInstance().init();

        WVCommonConfig.getInstance().init();

        // Reads the parameters back from the global config instead of using ucParams, so when the
        // block above was skipped the task gets whatever the global config already held.
        UCParams uCParams = UCGlobalConfig.getInstance().getParams();
        new WindVaneSDK.InitTaskBuilder()
                .addTask(WVUCTask.obtainTask(uCParams))
                .init(application.getApplicationContext(), params);

        // Bridge APIs are set up only after the SDK init task has received the context and the app
        // parameters.
        WVAPI.setup();

        EmasHybridApi.setup();

        if (this.openMonitor) {
            WVMonitor.init();
            TaoLog.d(TAG, "open monitor");
        }

        // ZCache is set up in this order: config origin, package prefix, environment, then
        // initZCache with the app key and version. The locale is fixed to en_SG whatever the
        // device locale is, and the ZCache filter listens on forward events.
        if (this.zcacheEnable) {
            ZCacheConfigManager.setConfigOrigin(ConfigOrigin.MTOP);
            ZCache.setPackageZipPrefix(this.zcacheUrl);
            ZCache.setEnv(com.taobao.zcache.config.EnvEnum.ONLINE);
            ZCache.initZCache(application, this.appKey, this.appVersion);
            ZCacheLocaleConfig.getInstance().setLocale("en_SG");
            WVEventService.getInstance().addEventListener(new EmasZcacheWebViewClientFilter(), WVEventService.WV_FORWARD_EVENT);
            TaoLog.d(TAG, "open zcache");
        }

        // The JS error filter is added on every init, whatever the monitor and ZCache switches
        // say.
        WVEventService.getInstance().addEventListener(new EmasJSErrorClientFilter(), WVEventService.WV_BACKWARD_EVENT);

        // The dynamic engine gets the app key with "@android" appended. Its filter is added only
        // when checkDynamicAvailable returns true.
        if (checkDynamicAvailable()) {
            DefaultDynamicSDKEngine.getInstance().initSdk(application.getApplicationContext(), this.appKey + "@android");
            WVEventService.getInstance().addEventListener(new EmasDynamicClientFitler(), WVEventService.WV_BACKWARD_EVENT);
        }

        // Sampling is applied at the end of init, and a later changeSampling call overrides it.
        changeSampling(getMonitorSample());

        TaoLog.d(TAG, "app monitor sample: " + getMonitorSample());

        init.compareAndSet(false, true);
    }

    /**
     * Maps each Sampling level to an AppMonitor value, dividing by ten per step from 10000 for All
     * down to 1, then 0 for Zero; OnePercent thus sends 100. A level not listed sends nothing, and
     * a null argument throws inside the try and is only logged.
     */
    public void changeSampling(Sampling sampling) {
        try {
            if (sampling.equals(Sampling.All)) {
                AppMonitor.setSampling(10000);
            } else if (sampling.equals(Sampling.OneTenth)) {
                AppMonitor.setSampling(1000);
            } else if (sampling.equals(Sampling.OnePercent)) {
                AppMonitor.setSampling(100);
            } else if (sampling.equals(Sampling.OneThousandth)) {
                AppMonitor.setSampling(10);
            } else if (sampling.equals(Sampling.OneTenThousandth)) {
                AppMonitor.setSampling(1);
            } else if (sampling.equals(Sampling.Zero)) {
                AppMonitor.setSampling(0);
            }
        } catch (Exception e) {
            TaoLog.w(TAG, "change sampling error " + e.getMessage());
        }

    }

    /**
     * True only when enableDynamic is set and both classes load; with the switch off, no class
     * lookup is tried. A missing class, reported either as the exception or as the linkage error,
     * gives false.
     */
    public boolean checkDynamicAvailable() {
        try {
            if (this.enableDynamic) {
                Class.forName("com.alibaba.dynamicconfigadapter.DefaultDynamicSDKEngine");
                Class.forName("com.alibaba.dynamic.DynamicSdk");
                return true;
            }
        } catch (ClassNotFoundException | NoClassDefFoundError e) {
            // dynamic SDK not on the classpath
        }

        return false;
    }
}
