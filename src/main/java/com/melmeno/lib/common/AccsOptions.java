/*
 * Serializable configuration record for the ACCS connection: primary and fallback domains, a
 * service-id map, two feature switches and two integer key values. It can be filled through its
 * public no-argument constructor and public fields. It can also be built through the nested
 * Builder, which collects values and hands them to the private all-fields constructor in one step.
 * equals, hashCode and toString all cover the same seven fields, so two option sets compare equal
 * exactly when every field matches.
 */
package com.melmeno.lib.common;

import android.support.v4.util.ArrayMap;

import java.io.Serializable;
import java.util.Map;

public class AccsOptions implements Serializable {
    // 服务端域名
    public String Domain;

    // 备用域名
    public String ChannelDomain;

    /**
     * Starts as an empty map only on the no-argument path. An instance from the Builder holds
     * whatever map was set there, which is null if setServiceIdMap was never called; equals and
     * hashCode both accept that null.
     */
    public Map<String, String> ServiceIdMap = new ArrayMap<>();

    // 是否使用ACCS amdc
    public boolean EnableAmdc = false;

    // 是否禁用后台session
    public boolean ForbiddenBgSession = false;

    // 主用域名公钥
    public int PubKey;

    // 备用域名公钥
    public int ChannelPubKey;

    public AccsOptions() {
    }

    private AccsOptions(String domain,
                        String channelDomain,
                        Map<String, String> serviceIdMap,
                        boolean enableAmdc,
                        boolean forbiddenBgSession,
                        int pubKey,
                        int channelPubKey) {
        Domain = domain;
        ChannelDomain = channelDomain;
        // The map reference is stored as given, so later changes to the caller's map show up in
        // this object.
        ServiceIdMap = serviceIdMap;
        EnableAmdc = enableAmdc;
        ForbiddenBgSession = forbiddenBgSession;
        PubKey = pubKey;
        ChannelPubKey = channelPubKey;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AccsOptions that = (AccsOptions) o;

        // Primitive fields are compared first, then the null-safe string and map comparisons
        // follow.
        if (EnableAmdc != that.EnableAmdc) return false;
        if (ForbiddenBgSession != that.ForbiddenBgSession) return false;
        if (PubKey != that.PubKey) return false;
        if (ChannelPubKey != that.ChannelPubKey) return false;
        if (Domain != null ? !Domain.equals(that.Domain) : that.Domain != null) return false;
        if (ChannelDomain != null ? !ChannelDomain.equals(that.ChannelDomain) : that.ChannelDomain != null)
            return false;
        return ServiceIdMap != null ? ServiceIdMap.equals(that.ServiceIdMap) : that.ServiceIdMap == null;

    }

    @Override
    public int hashCode() {
        // Uses the usual 31-multiplier fold over the same fields as equals. Null fields count as 0
        // and booleans as 1 or 0, so equal objects always get equal hash codes.
        int result = Domain != null ? Domain.hashCode() : 0;
        result = 31 * result + (ChannelDomain != null ? ChannelDomain.hashCode() : 0);
        result = 31 * result + (ServiceIdMap != null ? ServiceIdMap.hashCode() : 0);
        result = 31 * result + (EnableAmdc ? 1 : 0);
        result = 31 * result + (ForbiddenBgSession ? 1 : 0);
        result = 31 * result + PubKey;
        result = 31 * result + ChannelPubKey;
        return result;
    }

    @Override
    public String toString() {
        return "AccsOptions{" +
                "Domain='" + Domain + '\'' +
                ", ChannelDomain='" + ChannelDomain + '\'' +
                ", ServiceIdMap=" + ServiceIdMap +
                ", EnableAmdc=" + EnableAmdc +
                ", ForbiddenBgSession=" + ForbiddenBgSession +
                ", PubKey=" + PubKey +
                ", ChannelPubKey=" + ChannelPubKey +
                '}';
    }

    /**
     * Unset Builder fields keep Java defaults: null strings and map, false flags and 0 for both
     * key ints.
     */
    public final static class Builder {
        private String mDomain;
        private String mChannelDomain;
        private Map<String, String> mServiceIdMap;
        private boolean mEnableAmdc;
        private boolean mForbiddenBgSession;
        private int mPubKey;
        private int mChannelPubKey;

        public Builder() {
        }

        public Builder setDomain(String domain) {
            mDomain = domain;
            return this;
        }

        public Builder setChannelDomain(String channelDomain) {
            mChannelDomain = channelDomain;
            return this;
        }

        public Builder setServiceIdMap(Map<String, String> serviceIdMap) {
            mServiceIdMap = serviceIdMap;
            return this;
        }

        public Builder setEnableAmdc(boolean enableAmdc) {
            mEnableAmdc = enableAmdc;
            return this;
        }

        public Builder setForbiddenBgSession(boolean forbiddenBgSession) {
            mForbiddenBgSession = forbiddenBgSession;
            return this;
        }

        public Builder setPubKey(int pubKey) {
            mPubKey = pubKey;
            return this;
        }

        public Builder setChannelPubKey(int channelPubKey) {
            mChannelPubKey = channelPubKey;
            return this;
        }

        /**
         * Each call makes a new instance from the current Builder values, so one Builder can
         * produce several option sets.
         */
        public AccsOptions build() {
            return new AccsOptions(mDomain
                    , mChannelDomain
                    , mServiceIdMap
                    , mEnableAmdc
                    , mForbiddenBgSession
                    , mPubKey
                    , mChannelPubKey);
        }
    }
}
