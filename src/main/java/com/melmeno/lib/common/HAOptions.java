/*
 * Serializable option set for the HA module, holding an OSS bucket name, a host string and an RSA
 * public key as text. It can be filled field by field or through its Builder, and equals, hashCode
 * and toString all cover the same three fields.
 */
package com.melmeno.lib.common;

import java.io.Serializable;

public class HAOptions implements Serializable {
    // OSS bucket名
    public String OSSBucketName;

    public String UniversalHost;

    public String RSAPublicKey;

    public HAOptions() {
    }

    /**
     * Two parameter names are the same as the fields, hence the this. qualifiers; all values are
     * stored unchanged.
     */
    private HAOptions(String OSSBucketName
            , String universalHost
            , String RSAPublicKey) {
        this.OSSBucketName = OSSBucketName;
        this.UniversalHost = universalHost;
        this.RSAPublicKey = RSAPublicKey;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        HAOptions that = (HAOptions) o;

        if (OSSBucketName != null ? !OSSBucketName.equals(that.OSSBucketName) : that.OSSBucketName != null)
            return false;
        if (UniversalHost != null ? !UniversalHost.equals(that.UniversalHost) : that.UniversalHost != null)
            return false;
        // Null-safe: two instances with all three fields null compare equal.
        return RSAPublicKey != null ? RSAPublicKey.equals(that.RSAPublicKey) : that.RSAPublicKey == null;

    }

    @Override
    public int hashCode() {
        // Nulls contribute 0, so an all-null instance hashes to 0, since 31 times 0 plus 0 stays 0
        // at every step.
        int result = OSSBucketName != null ? OSSBucketName.hashCode() : 0;
        result = 31 * result + (UniversalHost != null ? UniversalHost.hashCode() : 0);
        result = 31 * result + (RSAPublicKey != null ? RSAPublicKey.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "HAOptions{" +
                "OSSBucketName='" + OSSBucketName + '\'' +
                ", UniversalHost='" + UniversalHost + '\'' +
                ", RSAPublicKey='" + RSAPublicKey + '\'' +
                '}';
    }

    /**
     * Unset Builder fields stay null in the built instance.
     */
    public static final class Builder {
        private String mOSSBucketName;
        private String mUniversalHost;
        private String mRSAPublicKey;

        public Builder() {
        }

        public Builder setOSSBucketName(String OSSBucketName) {
            mOSSBucketName = OSSBucketName;
            return this;
        }

        public Builder setUniversalHost(String universalHost) {
            mUniversalHost = universalHost;
            return this;
        }

        public Builder setRSAPublicKey(String RSAPublicKey) {
            mRSAPublicKey = RSAPublicKey;
            return this;
        }

        public HAOptions build() {
            return new HAOptions(mOSSBucketName
                    , mUniversalHost
                    , mRSAPublicKey);
        }
    }
}
