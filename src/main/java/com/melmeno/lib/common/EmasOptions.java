/*
 * Holds the whole EMAS configuration: app credentials, channel, HTTP and debug switches, the start
 * activity, option objects for ACCS, MTOP, HA, Network and ZCache, and the list of SDK classes to
 * start automatically. There are three ways to create one: the public no-argument constructor with
 * public fields, or the Builder, whose copy constructor starts from an existing set so callers
 * change only a few values. The third is fromJson, which parses a JSON string and returns its
 * nested private_cloud_config object. EmasClient keeps this object per client and reads
 * AutoStartSdks from it during init.
 */
package com.melmeno.lib.common;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

import java.io.Serializable;
import java.util.List;

public class EmasOptions implements Serializable {
    // 移动API AppKey
    public String Appkey;

    // 移动API AppSecret
    public String AppSecret;

    // 应用的渠道Id
    public String ChannelId;

    // 是否使用HTTP
    public boolean UseHttp = false;

    // 是否开启调试日志
    public boolean Debug = false;

    // 启动的Activity名称
    public String StartActivity;

    //ACCS options
    public AccsOptions ACCS;

    //MTop options
    public MtopOptions MTOP;

    //HA options
    public HAOptions HA;

    //Network
    public NetworkOptions Network;

    // ZCache
    public ZCacheOptions ZCache;

    // 自动初始化的sdk列表
    public List<String> AutoStartSdks;

    public EmasOptions() {
    }

    /**
     * Stores every reference as given; nested option objects and the SDK list are shared with the
     * caller, not copied.
     */
    private EmasOptions(String appkey,
                        String appSecret,
                        String channelId,
                        boolean useHttp,
                        boolean isDebug,
                        AccsOptions ACCS,
                        MtopOptions MTOP,
                        HAOptions HA,
                        NetworkOptions Network,
                        ZCacheOptions zCache,
                        List<String> autoStartSdks,
                        String startActivity) {
        Appkey = appkey;
        AppSecret = appSecret;
        ChannelId = channelId;
        UseHttp = useHttp;
        Debug = isDebug;
        this.ACCS = ACCS;
        this.MTOP = MTOP;
        this.HA = HA;
        this.Network = Network;
        ZCache = zCache;
        AutoStartSdks = autoStartSdks;
        StartActivity = startActivity;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        EmasOptions options = (EmasOptions) o;

        // Nested option objects are compared through their own equals, so overall equality depends
        // on how those types compare.
        if (UseHttp != options.UseHttp) return false;
        if (Debug != options.Debug) return false;
        if (Appkey != null ? !Appkey.equals(options.Appkey) : options.Appkey != null) return false;
        if (AppSecret != null ? !AppSecret.equals(options.AppSecret) : options.AppSecret != null)
            return false;
        if (ChannelId != null ? !ChannelId.equals(options.ChannelId) : options.ChannelId != null)
            return false;
        if (StartActivity != null ? !StartActivity.equals(options.StartActivity) : options.StartActivity != null)
            return false;
        if (ACCS != null ? !ACCS.equals(options.ACCS) : options.ACCS != null) return false;
        if (MTOP != null ? !MTOP.equals(options.MTOP) : options.MTOP != null) return false;
        if (HA != null ? !HA.equals(options.HA) : options.HA != null) return false;
        if (Network != null ? !Network.equals(options.Network) : options.Network != null)
            return false;
        if (ZCache != null ? !ZCache.equals(options.ZCache) : options.ZCache != null)
            return false;
        // Both order and contents of AutoStartSdks matter, since List.equals compares element by
        // element.
        return AutoStartSdks != null ? AutoStartSdks.equals(options.AutoStartSdks) : options.AutoStartSdks == null;

    }

    @Override
    public int hashCode() {
        // Folds the same twelve fields that equals compares, with nulls as 0 and booleans as 1 or
        // 0, so hashCode stays consistent with equals.
        int result = Appkey != null ? Appkey.hashCode() : 0;
        result = 31 * result + (AppSecret != null ? AppSecret.hashCode() : 0);
        result = 31 * result + (ChannelId != null ? ChannelId.hashCode() : 0);
        result = 31 * result + (UseHttp ? 1 : 0);
        result = 31 * result + (Debug ? 1 : 0);
        result = 31 * result + (StartActivity != null ? StartActivity.hashCode() : 0);
        result = 31 * result + (ACCS != null ? ACCS.hashCode() : 0);
        result = 31 * result + (MTOP != null ? MTOP.hashCode() : 0);
        result = 31 * result + (HA != null ? HA.hashCode() : 0);
        result = 31 * result + (Network != null ? Network.hashCode() : 0);
        result = 31 * result + (ZCache != null ? ZCache.hashCode() : 0);
        result = 31 * result + (AutoStartSdks != null ? AutoStartSdks.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // the secret is masked, this string ends up in logs
        return "EmasOptions{" +
                "Appkey='" + Appkey + '\'' +
                ", AppSecret='" + (AppSecret != null ? "***" : null) + '\'' +
                ", ChannelId='" + ChannelId + '\'' +
                ", UseHttp=" + UseHttp +
                ", Debug=" + Debug +
                ", StartActivity='" + StartActivity + '\'' +
                ", ACCS=" + ACCS +
                ", MTOP=" + MTOP +
                ", HA=" + HA +
                ", Network=" + Network +
                ", ZCache=" + ZCache +
                ", AutoStartSdks=" + AutoStartSdks +
                '}';
    }

    public final static class Builder {
        private String mAppkey;
        private String mAppSecret;
        private String mChannelId;
        /**
         * These explicit false values match the outer class's defaults, so an untouched Builder
         * yields the same flags as new EmasOptions().
         */
        private boolean mUseHttp = false;
        private boolean mDebug = false;
        private String mStartActivity;
        private AccsOptions mAccsOptions;
        private MtopOptions mMtopOptions;
        private HAOptions mHAOptions;
        private NetworkOptions mNetworkOptions;
        private ZCacheOptions mZCacheOptions;
        private List<String> mAutoStartSdks;

        public Builder() {
        }

        /**
         * Copies references, not contents. A Builder made from an existing set shares its nested
         * option objects and SDK list, so mutating one of them is visible through both.
         */
        public Builder(EmasOptions options) {
            mAccsOptions = options.ACCS;
            mMtopOptions = options.MTOP;
            mHAOptions = options.HA;
            mNetworkOptions = options.Network;
            mZCacheOptions = options.ZCache;
            mAppkey = options.Appkey;
            // The real secret is carried over even though toString hides it, so options rebuilt
            // this way keep working credentials.
            mAppSecret = options.AppSecret;
            mChannelId = options.ChannelId;
            mUseHttp = options.UseHttp;
            mDebug = options.Debug;
            mAutoStartSdks = options.AutoStartSdks;
            mStartActivity = options.StartActivity;
        }

        public Builder setAppkey(String appkey) {
            mAppkey = appkey;
            return this;
        }

        public Builder setAppSecret(String appSecret) {
            mAppSecret = appSecret;
            return this;
        }

        public Builder setChannelId(String channelId) {
            mChannelId = channelId;
            return this;
        }

        public Builder setUseHttp(boolean useHttp) {
            mUseHttp = useHttp;
            return this;
        }

        public Builder setDebug(boolean enableDebug) {
            mDebug = enableDebug;
            return this;
        }

        public Builder setAccsOptions(AccsOptions accsOptions) {
            mAccsOptions = accsOptions;
            return this;
        }

        public Builder setMtopOptions(MtopOptions mtopOptions) {
            mMtopOptions = mtopOptions;
            return this;
        }

        public Builder setHAOptions(HAOptions haOptions) {
            mHAOptions = haOptions;
            return this;
        }

        public Builder setNetworkOptions(NetworkOptions networkOptions) {
            mNetworkOptions = networkOptions;
            return this;
        }

        /**
         * The list is stored as given. EmasClient.init iterates it to start SDKs, and a null list
         * means none are started.
         */
        public Builder setAutoStartSdks(List<String> autoStartSdks) {
            mAutoStartSdks = autoStartSdks;
            return this;
        }

        public Builder setZCacheOptions(ZCacheOptions zCacheOptions) {
            mZCacheOptions = zCacheOptions;
            return this;
        }

        public Builder setStartActivity(String startActivity) {
            mStartActivity = startActivity;
            return this;
        }

        /**
         * Each call creates a fresh EmasOptions, so setter calls after a copy never alter the
         * options the Builder was made from.
         */
        public EmasOptions build() {
            return new EmasOptions(mAppkey
                    , mAppSecret
                    , mChannelId
                    , mUseHttp
                    , mDebug
                    , mAccsOptions
                    , mMtopOptions
                    , mHAOptions
                    , mNetworkOptions
                    , mZCacheOptions
                    , mAutoStartSdks
                    , mStartActivity);
        }
    }

    /**
     * Parse failures are caught and logged rather than thrown, and the method then returns null.
     * It also returns null when the parsed wrapper is null. Callers must handle null, which
     * EmasClient.init does by rejecting it with IllegalArgumentException.
     */
    public static EmasOptions fromJson(String string) {
        OptionsWrapper wrapper = null;
        try {
            wrapper = JSON.parseObject(string, new TypeReference<OptionsWrapper>() {
            });
        } catch (Throwable e) {
            Log.e("EmasOptions", "fromJson error", e);
        }
        return wrapper == null ? null : wrapper.private_cloud_config;
    }
}
