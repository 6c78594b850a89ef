/*
 * Holds request header pairs in a thread-safe map, skipping empty keys.
 */
package com.obradex.android.http;

import com.obradex.android.utility.StringUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HttpHeader {

    /**
     * A ConcurrentHashMap throws on a null key or value, so put and merge skip empty keys and pass
     * values through StringUtil helpers first.
     */
    private Map<String, String> mHeaderMap;

    public HttpHeader() {
        mHeaderMap = new ConcurrentHashMap<String, String>();
    }

    public void put(String key, String value) {
        if (StringUtil.isEmpty(key)) return;
        mHeaderMap.put(key, StringUtil.nvl(value));
    }

    public void merge(Map<String, String> headerMap) {
        if (headerMap == null || headerMap.isEmpty()) return;
        for (Map.Entry<String, String> entry : headerMap.entrySet()) {
            String key = StringUtil.valueOf(entry.getKey());
            String value = StringUtil.valueOf(entry.getValue());
            if (StringUtil.isEmpty(key)) continue;
            mHeaderMap.put(key, value);
        }
    }

    /**
     * Returns the live map, not a copy, so changes made through it affect this header.
     */
    public Map<String, String> header() {
        return mHeaderMap;
    }

    public boolean isEmpty() {
        return mHeaderMap.isEmpty();
    }
}
