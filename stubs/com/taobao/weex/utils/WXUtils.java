// Stand-in for the Weex engine's value helpers: read a value a page passed (a string, number,
// boolean or null) as the type a module wants, or the default when it is missing or unreadable.
package com.taobao.weex.utils;

public class WXUtils {

    public static String getString(Object value, String defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        return value.toString();
    }

    public static boolean getBoolean(Object value, Boolean defaultValue) {
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value != null && ("true".equals(value.toString()) || "false".equals(value.toString()))) {
            return Boolean.parseBoolean(value.toString());
        }
        return defaultValue != null && defaultValue;
    }

    public static float getFloat(Object value, Float defaultValue) {
        Double number = toDouble(value);
        if (number == null) {
            return defaultValue == null ? 0f : defaultValue;
        }
        return number.floatValue();
    }

    public static int getInt(Object value) {
        Integer number = getInteger(value, 0);
        return number == null ? 0 : number;
    }

    public static Integer getInteger(Object value, Integer defaultValue) {
        Double number = toDouble(value);
        if (number == null) {
            return defaultValue;
        }
        return number.intValue();
    }

    private static Double toDouble(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value == null) {
            return null;
        }
        try {
            return Double.parseDouble(value.toString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
