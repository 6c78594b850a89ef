/*
 * Writes Android log lines under a tag prefixed with "xcomponent.", and only while the public
 * logEnabled switch is on. The d, w and e methods taking varargs fill "{}" placeholders through
 * formatMessage, while the e overload taking a Throwable passes message and exception straight to
 * the log.
 */
package com.alibaba.emas.xcomponent.utils;

import android.util.Log;

import java.util.StringTokenizer;

public class XLog {
    private static String tagPrefix = "xcomponent.";
    public static boolean logEnabled = false;

    public static void d(String tag, String format, Object... params) {
        if (!logEnabled) {
            return;
        }
        Log.d(tagPrefix + tag, formatMessage(format, params));
    }

    private static String formatMessage(String format, Object[] params) {
        // Without parameters the format is returned as is, placeholders included.
        if (params == null || params.length == 0) {
            return format;
        }

        // The tokenizer splits on the single characters '{' and '}', not on the pair, and skips
        // empty pieces between them.
        StringTokenizer tk = new StringTokenizer(format, "{}");
        StringBuilder sb = new StringBuilder();
        // When the format starts with a placeholder each parameter goes before its text piece: "{}
        // done" with 3 gives "3 done"; otherwise after it: "x={}" with 5 gives "x=5".
        boolean isFirst = format.indexOf("{}") == 0;
        for (Object param : params) {
            String paramStr = stringify(param);

            if (tk.hasMoreTokens()) {
                String msgPart = tk.nextToken();
                // 判断是否为"输出 左-参数-右" 类型
                if (isFirst) {
                    sb.append(paramStr).append(msgPart);
                } else {
                    sb.append(msgPart);
                    sb.append(paramStr);
                }
            } else {
                // Parameters beyond the text pieces are appended after a bar: "x={}" with 5 and 6
                // gives "x=5|6".
                sb.append("|");
                sb.append(paramStr);
            }
        }
        return sb.toString();
    }

    private static String stringify(Object object) {
        String result;
        if (object instanceof byte[]) {
            // Byte arrays are decoded with the platform's default charset.
            result = new String((byte[]) object);
        } else if (object instanceof String) {
            result = (String) object;
        } else {
            try {
                // A null parameter lands here and its NullPointerException is caught, so it prints
                // as an empty string.
                result = object.toString();
            } catch (Throwable throwable) {
                result = "";
            }
        }
        return result;
    }

    public static void w(String tag, String format, Object... params) {
        if (!logEnabled) {
            return;
        }
        Log.w(tagPrefix + tag, formatMessage(format, params));
    }

    public static void e(String tag, String format, Object... params) {
        if (!logEnabled) {
            return;
        }
        Log.e(tagPrefix + tag, formatMessage(format, params));
    }

    public static void e(String tag, String message, Throwable e) {
        if (!logEnabled) {
            return;
        }
        Log.e(tagPrefix + tag, message, e);
    }
}
