// Stand-in for the offline-package engine's resource answer.
package com.taobao.zcache.zipapp;

import java.io.InputStream;
import java.util.Map;

public class ZCacheResourceResponse {
    public InputStream inputStream;
    public String mimeType;
    public String encoding;
    public Map<String, String> headers;
}
