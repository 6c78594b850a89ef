/*
 * Mutable holder for the settings DiskCache.create copies: cache version, maximum size, base
 * directory and an optional secret key whose presence turns on AES for stored values. Unset fields
 * keep Java defaults, zero or null.
 */
package com.obradex.android.cache;

public class DiskCacheConfig {

    private int version;
    private long maxSize;
    private String cacheDir;
    private String secretKey;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public long getMaxSize() {
        return maxSize;
    }

    public void setMaxSize(long maxSize) {
        this.maxSize = maxSize;
    }

    public String getCacheDir() {
        return cacheDir;
    }

    public void setCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }
}
