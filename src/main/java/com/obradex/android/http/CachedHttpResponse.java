/*
 * Wraps a CachedResponse so cached data can be handed to code that expects an HttpResponse.
 * Status, body, content type, length, charset and header map are all read straight from the
 * wrapped object, but no stream is offered. Single-header lookup scans the cached header map
 * itself.
 */
package com.obradex.android.http;

import com.obradex.android.utility.StringUtil;

import java.io.InputStream;
import java.util.Map;
import java.util.Set;

public class CachedHttpResponse extends HttpResponse {

    private CachedResponse mResponse;

    /**
     * The response is not null-checked, so a null here makes every getter except getStream throw a
     * NullPointerException.
     */
    public CachedHttpResponse(CachedResponse response) {
        this.mResponse = response;
    }

    @Override
    public boolean isSuccessful() {
        return mResponse.isSuccessful();
    }

    @Override
    public int getStatus() {
        return mResponse.getStatus();
    }

    @Override
    public String getBody() {
        return mResponse.getBody();
    }

    /**
     * Always null for cached data, so readers must use getBody and never assume a stream exists.
     */
    @Override
    public InputStream getStream() {
        return null;
    }

    @Override
    public String getContentType() {
        return mResponse.getContentType();
    }

    @Override
    public long getContentLength() {
        return mResponse.getContentLength();
    }

    @Override
    public String getCharset() {
        return mResponse.getCharset();
    }

    @Override
    public Map<String, String> getHeader() {
        return mResponse.getHeader();
    }

    /**
     * Scans the map linearly and returns the first entry whose key matches through
     * StringUtil.isEqualIgnoreCase. Keys and values first pass through StringUtil.nvl. A null map
     * or no match gives null, and if two keys differ only in case, whichever the map iterates
     * first wins.
     */
    @Override
    public String getHeader(String name) {
        Map<String, String> map = mResponse.getHeader();
        if (map == null) {
            return null;
        }
        Set<Map.Entry<String, String>> set = map.entrySet();
        for (Map.Entry<String, String> entry : set) {
            String key = StringUtil.nvl(entry.getKey());
            String value = StringUtil.nvl(entry.getValue());
            if (StringUtil.isEqualIgnoreCase(key, name)) {
                return value;
            }
        }
        return null;
    }
}
