/*
 * Mutable settings passed to HttpClient.initialize. Numeric fields default to zero and strings to
 * null, which HttpClient reads as keep the built-in default, so only fields set to positive or
 * non-empty values change anything.
 */
package com.obradex.android.http;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"PMD.TooManyMethods"})
public class HttpConfig {
    // Seconds, like HttpClient's timeouts; values of zero or below are ignored.
    private long connectTimeout;
    private long readTimeout;
    private long writeTimeout;
    private String userAgent;

    private long cacheTime;
    private String cacheDir;
    // Bytes; zero keeps HttpClient's 4294967296-byte default.
    private long cacheSize;
    private String secretKey;

    private int maxRequest;
    private int maxRequestPerHost;

    // The only field with a non-zero default; HttpClient copies it even when false, so
    // setSyncCookie(false) turns cookie syncing off.
    private boolean syncCookie = true;

    private List<KeyValuePair> certPins;

    public long getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(long connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public long getReadTimeout() {
        return readTimeout;
    }

    public void setReadTimeout(long readTimeout) {
        this.readTimeout = readTimeout;
    }

    public long getWriteTimeout() {
        return writeTimeout;
    }

    public void setWriteTimeout(long writeTimeout) {
        this.writeTimeout = writeTimeout;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public long getCacheTime() {
        return cacheTime;
    }

    public void setCacheTime(long cacheTime) {
        this.cacheTime = cacheTime;
    }

    public String getCacheDir() {
        return cacheDir;
    }

    public void setCacheDir(String cacheDir) {
        this.cacheDir = cacheDir;
    }

    public long getCacheSize() {
        return cacheSize;
    }

    public void setCacheSize(long cacheSize) {
        this.cacheSize = cacheSize;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public int getMaxRequest() {
        return maxRequest;
    }

    public void setMaxRequest(int maxRequest) {
        this.maxRequest = maxRequest;
    }

    public int getMaxRequestPerHost() {
        return maxRequestPerHost;
    }

    public void setMaxRequestPerHost(int maxRequestPerHost) {
        this.maxRequestPerHost = maxRequestPerHost;
    }

    public boolean isSyncCookie() {
        return syncCookie;
    }

    public void setSyncCookie(boolean syncCookie) {
        this.syncCookie = syncCookie;
    }

    public List<KeyValuePair> getCertPins() {
        return certPins;
    }

    // Creates the list on first call and appends, keeping duplicates; each pattern and pin pair
    // becomes one CertificatePinner entry when the shared client is built.
    public void addCertPins(String pattern, String pin) {
        if (certPins == null) {
            certPins = new ArrayList<>();
        }
        certPins.add(new KeyValuePair(pattern, pin));
    }
}
