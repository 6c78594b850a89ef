/*
 * Describes one HTTP call: URL, method, content type, query, headers, body, timeouts, charset and
 * cache settings. Instances are made only through the nested Builder, whose build() copies its
 * fields and fills defaults for anything unset. The protected setters let code in this package
 * adjust a built request afterwards, as HttpUploader does with method and content type.
 * newBuilder() starts a builder from an existing request so it can be extended and rebuilt.
 */
package com.obradex.android.http;

import com.obradex.android.utility.StringUtil;

import java.io.File;
import java.util.Map;

public class HttpRequest {

    private String mUrl;

    private HttpMethod mMethod;

    private ContentType mContentType;

    private HttpQuery mQuery;

    private HttpHeader mHeader;

    private RequestBody mBody;

    private long mConnectTimeout;

    private long mReadTimeout;

    private long mWriteTimeout;

    private String mCharset;

    private CacheStrategy mCacheStrategy;

    private long mCacheTime;

    private String mUserAgent;

    public String getUrl() {
        return mUrl;
    }

    protected void setUrl(String url) {
        this.mUrl = url;
    }

    public HttpMethod getMethod() {
        return mMethod;
    }

    protected void setMethod(HttpMethod method) {
        this.mMethod = method;
    }

    public ContentType getContentType() {
        return mContentType;
    }

    protected void setContentType(ContentType contentType) {
        this.mContentType = contentType;
    }

    public CacheStrategy getCacheStrategy() {
        return mCacheStrategy;
    }

    protected void setCacheStrategy(CacheStrategy cacheStrategy) {
        this.mCacheStrategy = cacheStrategy;
    }

    public HttpQuery getQuery() {
        return mQuery;
    }

    protected void setQuery(HttpQuery query) {
        this.mQuery = query;
    }

    public HttpHeader getHeader() {
        return mHeader;
    }

    protected void setHeader(HttpHeader header) {
        this.mHeader = header;
    }

    public RequestBody getBody() {
        return mBody;
    }

    protected void setBody(RequestBody body) {
        this.mBody = body;
    }

    public long getCacheTime() {
        return mCacheTime;
    }

    protected void setCacheTime(long cacheTime) {
        this.mCacheTime = cacheTime;
    }

    public long getWriteTimeout() {
        return mWriteTimeout;
    }

    protected void setWriteTimeout(long writeTimeout) {
        this.mWriteTimeout = writeTimeout;
    }

    public long getReadTimeout() {
        return mReadTimeout;
    }

    protected void setReadTimeout(long readTimeout) {
        this.mReadTimeout = readTimeout;
    }

    public long getConnectTimeout() {
        return mConnectTimeout;
    }

    protected void setConnectTimeout(long connectTimeout) {
        this.mConnectTimeout = connectTimeout;
    }

    public String getCharset() {
        return mCharset;
    }

    protected void setCharset(String charset) {
        this.mCharset = charset;
    }

    /**
     * Private so that requests come only from Builder.
     */
    private HttpRequest() {
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The new builder holds the same HttpQuery, HttpHeader and RequestBody objects as this
     * request, not copies. Adding headers, query pairs or body parts through it therefore also
     * changes this request.
     */
    public Builder newBuilder() {
        return new Builder(this);
    }

    public static class Builder {

        /**
         * Charset used by build() when none, or an empty one, was set.
         */
        private final String CHARSET_UTF8 = "UTF-8";

        private String mUrl;

        private HttpMethod mMethod;

        private ContentType mContentType;

        private HttpQuery mQuery;

        private HttpHeader mHeader;

        private RequestBody mBody;

        private long mConnectTimeout;

        private long mReadTimeout;

        private long mWriteTimeout;

        private String mCharset;

        private CacheStrategy mCacheStrategy;

        private long mCacheTime;

        /**
         * Starts with empty query, header and body holders, so the header, query and body methods
         * can add to them directly. Every other field starts unset (null or 0) and is defaulted in
         * build().
         */
        private Builder() {
            mBody = new RequestBody();
            mHeader = new HttpHeader();
            mQuery = new HttpQuery();
        }

        /**
         * Takes over every field that build() sets, keeping references to the mutable holders
         * rather than copying them.
         */
        private Builder(HttpRequest httpRequest) {
            mUrl = httpRequest.getUrl();
            mMethod = httpRequest.getMethod();
            mContentType = httpRequest.getContentType();
            mQuery = httpRequest.getQuery();
            mHeader = httpRequest.getHeader();
            mBody = httpRequest.getBody();
            mConnectTimeout = httpRequest.getConnectTimeout();
            mReadTimeout = httpRequest.getReadTimeout();
            mWriteTimeout = httpRequest.getWriteTimeout();
            mCacheStrategy = httpRequest.getCacheStrategy();
            mCacheTime = httpRequest.getCacheTime();
            mCharset = httpRequest.getCharset();
        }

        public Builder url(String url) {
            mUrl = url;
            return this;
        }

        /**
         * Adds each entry of the map through HttpHeader.merge; a null or empty map changes
         * nothing, and entries with empty keys are skipped.
         */
        public Builder header(Map<String, String> headerMap) {
            mHeader.merge(headerMap);
            return this;
        }

        /**
         * Adds or replaces one header; an empty key is ignored.
         */
        public Builder header(String key, String value) {
            mHeader.put(key, value);
            return this;
        }

        public Builder query(Map<String, String> queryMap) {
            mQuery.merge(queryMap);
            return this;
        }

        public Builder query(String key, String value) {
            mQuery.put(key, value);
            return this;
        }

        /**
         * The String, map, pair and file variants all write to the same RequestBody, through
         * setRaw, merge and put.
         */
        public Builder body(String body) {
            mBody.setRaw(body);
            return this;
        }

        public Builder body(Map<String, String> bodyMap) {
            mBody.merge(bodyMap);
            return this;
        }

        public Builder body(String key, String value) {
            mBody.put(key, value);
            return this;
        }

        public Builder body(String key, File file) {
            mBody.put(key, file);
            return this;
        }

        public Builder writeTimeout(long timeout) {
            this.mWriteTimeout = timeout;
            return this;
        }

        public Builder readTimeout(long timeout) {
            this.mReadTimeout = timeout;
            return this;
        }

        public Builder connectTimeout(long timeout) {
            this.mConnectTimeout = timeout;
            return this;
        }

        /**
         * Resolves the string with ContentType.valueOfNameOrTag; if that yields null, build()
         * later falls back to APPLICATION_FORM_URLENCODED.
         */
        public Builder contentType(String nameOrTag) {
            mContentType = ContentType.valueOfNameOrTag(nameOrTag);
            return this;
        }

        public Builder contentType(ContentType contentType) {
            mContentType = contentType;
            return this;
        }

        /**
         * If the lookup yields null, build() later falls back to CacheStrategy.NEVER.
         */
        public Builder cacheStrategy(String nameOrTag) {
            mCacheStrategy = CacheStrategy.valueOfNameOrTag(nameOrTag);
            return this;
        }

        public Builder cacheStrategy(CacheStrategy cacheStrategy) {
            mCacheStrategy = cacheStrategy;
            return this;
        }

        public Builder cacheTime(long cacheTime) {
            this.mCacheTime = cacheTime;
            return this;
        }

        /**
         * Uses HttpMethod.valueOfNameOrTag, which returns null for an unknown string, and build()
         * then falls back to GET. For example, "Patch" gives PATCH and "FETCH" gives GET.
         */
        public Builder method(String nameOrTag) {
            mMethod = HttpMethod.valueOfNameOrTag(nameOrTag);
            return this;
        }

        public Builder method(HttpMethod method) {
            mMethod = method;
            return this;
        }

        public Builder charset(String charset) {
            mCharset = charset;
            return this;
        }

        /**
         * The get, post, put, delete and head shortcuts overwrite any method set earlier and build
         * at once.
         */
        public HttpRequest get() {
            mMethod = HttpMethod.GET;
            return this.build();
        }

        public HttpRequest post() {
            mMethod = HttpMethod.POST;
            return this.build();
        }

        public HttpRequest put() {
            mMethod = HttpMethod.PUT;
            return this.build();
        }

        public HttpRequest delete() {
            mMethod = HttpMethod.DELETE;
            return this.build();
        }

        public HttpRequest head() {
            mMethod = HttpMethod.HEAD;
            return this.build();
        }

        /**
         * Creates a new request each time but hands over the same header, query and body objects,
         * so two requests built from one builder share them. Defaults apply after copying: GET and
         * APPLICATION_FORM_URLENCODED when unset, and the HttpClient singleton's timeouts for any
         * value of 0 or less. It also sets CacheStrategy.NEVER when unset, a cache time of 3600
         * when 0 or less, and UTF-8 for a null or empty charset.
         */
        public HttpRequest build() {
            HttpRequest httpRequest = new HttpRequest();
            httpRequest.setUrl(this.mUrl);
            httpRequest.setHeader(this.mHeader);
            httpRequest.setMethod(this.mMethod);
            httpRequest.setBody(this.mBody);
            httpRequest.setQuery(this.mQuery);
            httpRequest.setCacheStrategy(this.mCacheStrategy);
            httpRequest.setCacheTime(this.mCacheTime);
            httpRequest.setContentType(this.mContentType);
            httpRequest.setConnectTimeout(this.mConnectTimeout);
            httpRequest.setWriteTimeout(this.mWriteTimeout);
            httpRequest.setReadTimeout(this.mReadTimeout);
            httpRequest.setCharset(this.mCharset);

            if (httpRequest.getMethod() == null) {
                httpRequest.setMethod(HttpMethod.GET);
            }
            if (httpRequest.getContentType() == null) {
                httpRequest.setContentType(ContentType.APPLICATION_FORM_URLENCODED);
            }
            // Example: connectTimeout(-5) is treated like unset and replaced by
            // HttpClient.getInstance().getConnectTimeout().
            if (httpRequest.getConnectTimeout() <= 0) {
                httpRequest.setConnectTimeout(HttpClient.getInstance().getConnectTimeout());
            }
            if (httpRequest.getReadTimeout() <= 0) {
                httpRequest.setReadTimeout(HttpClient.getInstance().getReadTimeout());
            }
            if (httpRequest.getWriteTimeout() <= 0) {
                httpRequest.setWriteTimeout(HttpClient.getInstance().getWriteTimeout());
            }
            if (httpRequest.getCacheStrategy() == null) {
                httpRequest.setCacheStrategy(CacheStrategy.NEVER);
            }
            if (httpRequest.getCacheTime() <= 0) {
                httpRequest.setCacheTime(3600L);
            }
            if (StringUtil.isEmpty(httpRequest.getCharset())) {
                httpRequest.setCharset(CHARSET_UTF8);
            }
            return httpRequest;
        }
    }
}
