/*
 * Holds URL query pairs for a request in a thread-safe map, skipping empty keys.
 */
package com.obradex.android.http;

import com.obradex.android.utility.StringUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HttpQuery {

    /**
     * ConcurrentHashMap rejects null keys and values, so empty keys are dropped and values go
     * through StringUtil helpers before insertion.
     */
    private Map<String, String> mQueryMap;

    public HttpQuery() {
        mQueryMap = new ConcurrentHashMap<String, String>();
    }

    public void put(String key, String value) {
        if (StringUtil.isEmpty(key)) return;
        mQueryMap.put(key, StringUtil.nvl(value));
    }

    public void merge(Map<String, String> queryMap) {
        if (queryMap == null || queryMap.isEmpty()) return;
        for (Map.Entry<String, String> entry : queryMap.entrySet()) {
            String key = StringUtil.valueOf(entry.getKey());
            String value = StringUtil.valueOf(entry.getValue());
            if (StringUtil.isEmpty(key)) continue;
            mQueryMap.put(key, value);
        }
    }

    /**
     * Returns the live map, not a copy; callers that change it change this query.
     */
    public Map<String, String> query() {
        return mQueryMap;
    }

    public boolean isEmpty() {
        return mQueryMap.isEmpty();
    }
}
