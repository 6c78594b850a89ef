/*
 * Holds an upload payload in three separate parts: text fields, named files and one raw string,
 * which are read back through form, multipart and raw.
 */
package com.obradex.android.http;

import com.obradex.android.utility.StringUtil;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RequestBody {

    private String mRawData;

    private Map<String, String> mFieldMap = new ConcurrentHashMap<>();

    private Map<String, File> mFileMap = new ConcurrentHashMap<>();

    public void put(String name, String value) {
        // Empty names are ignored, and a repeated name replaces the earlier value.
        if (StringUtil.isEmpty(name)) return;

        mFieldMap.put(name, StringUtil.nvl(value));
    }

    public void put(String name, File file) {
        if (StringUtil.isEmpty(name)) return;

        mFileMap.put(name, file);
    }

    public void merge(Map<String, String> params) {
        if (params == null) return;
        if (params.isEmpty()) return;

        for (Map.Entry<String, String> entry : params.entrySet()) {
            String k = StringUtil.valueOf(entry.getKey());
            String v = StringUtil.valueOf(entry.getValue());
            // Keys and values pass through StringUtil.valueOf first, and entries whose key ends up
            // empty are skipped.
            if (StringUtil.isEmpty(k)) continue;

            mFieldMap.put(k, v);
        }
    }

    public void setRaw(String raw) {
        mRawData = StringUtil.nvl(raw);
    }

    public Map<String, String> form() {
        // Returns the live map, so changes a caller makes alter this body.
        return mFieldMap;
    }

    public Map<String, File> multipart() {
        return mFileMap;
    }

    public String raw() {
        return StringUtil.nvl(mRawData);
    }
}
