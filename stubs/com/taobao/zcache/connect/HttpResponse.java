// Stand-in for the offline-package engine's HTTP answer: its headers.
package com.taobao.zcache.connect;

import java.util.HashMap;
import java.util.Map;

public class HttpResponse {
    private final Map<String, String> headers = new HashMap<>();

    public Map<String, String> getHeaders() {
        return headers;
    }
}
