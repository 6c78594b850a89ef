/*
 * Writes each log line both to Android's Log and to the remote log service reached through
 * AliHaAdapter, masking password-like text in every message first. Every method catches its own
 * exceptions and reports them with Log.w, so a logging failure does not propagate to the caller.
 * setUserIdentifier labels the remote log with a user nick.
 */
package com.obradex.android.logger;

import android.util.Log;

import com.alibaba.ha.adapter.AliHaAdapter;
import com.obradex.android.utility.StringUtil;

public class MULogger {

    public static void setUserIdentifier(String userIdentifier) {
        try {
            // A null identifier is normalised by nvl before it is logged and sent as the user
            // nick.
            String str = StringUtil.nvl(userIdentifier);

            android.util.Log.i("MULogger", str);
            AliHaAdapter.getInstance().updateUserNick(str);
        } catch (Exception e) {
            android.util.Log.w("MULogger", "setUserIdentifier", e);
        }
    }

    public static void info(String tag, String msg) {
        try {
            String tempTag = StringUtil.nvl(tag);
            // Masking runs before either sink sees the text, so Logcat and the remote service get
            // the same string.
            String tempMsg = mask(msg);

            android.util.Log.i(tempTag, tempMsg);
            AliHaAdapter.getInstance().tLogService.
                    logi(tempTag, tempTag, tempMsg);
        } catch (Exception e) {
            android.util.Log.w("MULogger", "info", e);
        }
    }

    public static void info(String tag, String msg, Throwable tr) {
        try {
            String tempTag = StringUtil.nvl(tag);
            String tempMsg = mask(msg);

            // The throwable reaches Logcat only, and the remote logi call gets the masked message
            // without it.
            android.util.Log.i(tempTag, tempMsg, tr);
            AliHaAdapter.getInstance().tLogService.
                    logi(tempTag, tempTag, tempMsg);
        } catch (Exception e) {
            android.util.Log.w("MULogger", "info", e);
        }
    }

    public static void warn(String tag, String msg) {
        try {
            String tempTag = StringUtil.nvl(tag);
            String tempMsg = mask(msg);

            android.util.Log.w(tempTag, tempMsg);
            AliHaAdapter.getInstance().tLogService.
                    logw(tempTag, tempTag, tempMsg);
        } catch (Exception e) {
            android.util.Log.w("MULogger", "warn", e);
        }
    }

    public static void warn(String tag, String msg, Throwable tr) {
        try {
            String tempTag = StringUtil.nvl(tag);
            String tempMsg = mask(msg);

            android.util.Log.w(tempTag, tempMsg, tr);
            // Unlike the info and debug overloads, this one also passes the throwable to the
            // remote logw.
            AliHaAdapter.getInstance().tLogService.
                    logw(tempTag, tempMsg, tr);
        } catch (Exception e) {
            android.util.Log.w("MULogger", "warn", e);
        }
    }

    public static void debug(String tag, String msg) {
        try {
            String tempTag = StringUtil.nvl(tag);
            String tempMsg = mask(msg);

            android.util.Log.d(tempTag, tempMsg);
            AliHaAdapter.getInstance().tLogService.
                    logd(tempTag, tempTag, tempMsg);
        } catch (Exception e) {
            android.util.Log.w("MULogger", "debug", e);
        }
    }

    public static void debug(String tag, String msg, Throwable tr) {
        try {
            String tempTag = StringUtil.nvl(tag);
            String tempMsg = mask(msg);

            android.util.Log.d(tempTag, tempMsg, tr);
            AliHaAdapter.getInstance().tLogService.
                    logd(tempTag, tempTag, tempMsg);
        } catch (Exception e) {
            android.util.Log.w("MULogger", "debug", e);
        }
    }

    public static void error(String tag, String msg) {
        try {
            String tempTag = StringUtil.nvl(tag);
            String tempMsg = mask(msg);

            android.util.Log.e(tempTag, tempMsg);
            AliHaAdapter.getInstance().tLogService.
                    loge(tempTag, tempTag, tempMsg);
        } catch (Exception e) {
            android.util.Log.w("MULogger", "error", e);
        }
    }

    public static void error(String tag, String msg, Throwable tr) {
        try {
            String tempTag = StringUtil.nvl(tag);
            String tempMsg = mask(msg);

            android.util.Log.e(tempTag, tempMsg, tr);
            // As in warn, the throwable also reaches the remote loge.
            AliHaAdapter.getInstance().tLogService.
                    loge(tempTag, tempMsg, tr);
        } catch (Exception e) {
            android.util.Log.w("MULogger", "error", e);
        }
    }

    /**
     * Returns the message with the text after each case-insensitive "password" or "passwd" hidden,
     * after first passing a null message through nvl.
     */
    public static String mask(String msg) {
        try {
            String str = StringUtil.nvl(msg);

            // hide up to 10 characters following "password" / "passwd"
            str = str.replaceAll("(?i)(?<=password|passwd)(.{1,10})", "*****");

            // For example "token password=abc123 ok" becomes "token password*****", since the
            // greedy match takes all ten characters "=abc123 ok" after the keyword. Because .
            // skips newlines, masking stops at a line end.
            return str;
        } catch (Exception e) {
            android.util.Log.w("MULogger", "setUserIdentifier", e);
        }

        // Any failure yields an empty string, so no unmasked text is logged.
        return "";
    }
}
