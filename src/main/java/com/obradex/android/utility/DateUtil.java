/*
 * Parses and formats dates through SimpleDateFormat with a caller-supplied pattern, defaulting to
 * the device locale and time zone. The zone-specific helpers all feed into the four-argument
 * format, passing either the current time or a given Date. The parse and format paths log errors
 * and return null instead of throwing. A new formatter is built for every call, so no formatter
 * instance is shared between threads.
 */
package com.obradex.android.utility;

import android.util.Log;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * 日期工具类
 *
 */
public class DateUtil {

    private static final String TAG = "DateUtil";

    public static final String PATTERN_YYYYMMDD = "yyyyMMdd";

    public static final String PATTERN_YYYYMMDD_HYPHEN = "yyyy-MM-dd";

    public static final String PATTERN_YYYYMMDD_SLASH = "yyyy/MM/dd";

    public static final String PATTERN_YMD = "yMd";

    public static final String PATTERN_YMD_HYPHEN = "y-M-d";

    public static final String PATTERN_YMD_SLASH = "y/M/d";

    public static final String PATTERN_HH12MMSS_COLON = "hh:mm:ss";

    public static final String PATTERN_HH24MMSS_COLON = "HH:mm:ss";

    public static final String PATTERN_HH12MM_COLON = "hh:mm";

    public static final String PATTERN_HH24MM_COLON = "HH:mm";

    /**
     * The single-letter patterns do not pad. At 9:05 in the morning, H:m gives 9:5, while HH:mm
     * and hh:mm both give 09:05. The hh and h fields count 1 to 12, and HH and H count 0 to 23.
     */
    public static final String PATTERN_H12MS_COLON = "h:m:s";

    public static final String PATTERN_H24MS_COLON = "H:m:s";

    public static final String PATTERN_H12M_COLON = "h:m";

    public static final String PATTERN_H24M_COLON = "H:m";

    /**
     * Wraps milliseconds since the epoch; no parsing is involved.
     */
    public static Date parseDate(long time) {
        return new Date(time);
    }

    public static Date parseDate(String s, String p) {
        return parseDate(s, p, Locale.getDefault());
    }

    /**
     * Returns null, after logging the text and pattern, when the text does not match the pattern.
     */
    public static Date parseDate(String s, String p, Locale l) {
        try {
            DateFormat d = new SimpleDateFormat(p, l);
            return d.parse(s);
        } catch (Exception e) {
            Log.e(TAG, "日期转换错误[" + s + "," + p + "]", e);
        }
        return null;
    }

    public static String format(Date date, String p) {
        return format(date, TimeZone.getDefault(), p, Locale.getDefault());
    }

    public static String format(Date date, String p, Locale l) {
        return format(date, TimeZone.getDefault(), p, l);
    }

    public static String format(Date date, TimeZone tz, String p, Locale l) {
        try {
            SimpleDateFormat f = new SimpleDateFormat(p, l);
            f.setTimeZone(tz);
            return f.format(date);
        } catch (Exception e) {
            Log.e(TAG, "日期格式化错误[" + date + "," + p + "," + tz + "]", e);
        }
        return null;
    }

    /**
     * If parsing with p1 fails, the null Date makes format throw inside its try, so the method
     * returns null instead of a string.
     */
    public static String convertFormat(String s, String p1, String p2) {
        Date date = parseDate(s, p1);
        return format(date, p2);
    }

    public static String getUTC(String p) {
        return getUTC(p, Locale.getDefault());
    }

    public static String getUTC(String p, Locale l) {
        return format(new Date(), TimeZone.getTimeZone("UTC"), p, l);
    }

    public static String convertToUTC(Date date, String p) {
        return convertToUTC(date, p, Locale.getDefault());
    }

    public static String convertToUTC(Date date, String p, Locale l) {
        return format(date, TimeZone.getTimeZone("UTC"), p, l);
    }

    public static String getGMT(String p) {
        return getGMT(p, Locale.getDefault());
    }

    public static String getGMT(String p, Locale l) {
        // A custom GMT+hhmm ID is a fixed offset with no daylight saving, and GMT+0000 gives the
        // same zero offset as UTC.
        return format(new Date(), TimeZone.getTimeZone("GMT+0000"), p, l);
    }

    public static String convertToGMT(Date date, String p) {
        return convertToGMT(date, p, Locale.getDefault());
    }

    public static String convertToGMT(Date date, String p, Locale l) {
        return format(date, TimeZone.getTimeZone("GMT+0000"), p, l);
    }

    public static String getCST(String p) {
        return getCST(p, Locale.getDefault());
    }

    public static String getCST(String p, Locale l) {
        // The CST helpers use a fixed +08:00 offset rather than a region zone, so the output never
        // shifts for daylight saving.
        return format(new Date(), TimeZone.getTimeZone("GMT+0800"), p, l);
    }

    public static String convertToCST(Date date, String p) {
        return convertToCST(date, p, Locale.getDefault());
    }

    public static String convertToCST(Date date, String p, Locale l) {
        return format(date, TimeZone.getTimeZone("GMT+0800"), p, l);
    }

}
