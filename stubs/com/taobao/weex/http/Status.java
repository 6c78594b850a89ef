// Stand-in for the Weex engine: the reason phrase of an HTTP status code.
package com.taobao.weex.http;

import java.util.HashMap;
import java.util.Map;

public class Status {

    /**
     * Only eight codes are listed here, while Weex lists most HTTP codes, so other codes get
     * "unknown status".
     */
    private static final Map<String, String> TEXTS = new HashMap<>();

    static {
        TEXTS.put("101", "Switching Protocols");
        TEXTS.put("200", "OK");
        TEXTS.put("400", "Bad Request");
        TEXTS.put("401", "Unauthorized");
        TEXTS.put("403", "Forbidden");
        TEXTS.put("404", "Not Found");
        TEXTS.put("500", "Internal Server Error");
        TEXTS.put("503", "Service Unavailable");
    }

    public static String getStatusText(String code) {
        String text = TEXTS.get(code);
        return text == null ? "unknown status" : text;
    }
}
