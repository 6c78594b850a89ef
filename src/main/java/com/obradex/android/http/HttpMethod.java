/*
 * Enumerates HTTP methods, each carrying a tag string equal to its constant name, with
 * case-insensitive lookups by name, by tag or by either.
 */
package com.obradex.android.http;

import android.support.annotation.Keep;

import com.obradex.android.utility.StringUtil;

@Keep
public enum HttpMethod {

    GET("GET"),

    POST("POST"),

    HEAD("HEAD"),

    OPTIONS("OPTIONS"),

    PUT("PUT"),

    PATCH("PATCH"),

    DELETE("DELETE"),

    TRACE("TRACE"),

    CONNECT("CONNECT");

    private String tag;

    HttpMethod(String tag) {
        this.tag = tag;
    }

    public String tag() {
        return tag;
    }

    /**
     * The one-argument lookups return null when nothing matches.
     */
    public static HttpMethod valueOfName(String name) {
        return valueOfName(name, null);
    }

    /**
     * Scans values() in declaration order and returns the first case-insensitive match, or
     * defaultValue. Since every tag equals its name, valueOfName, valueOfTag and valueOfNameOrTag
     * accept the same strings; for example "post" gives POST in all three.
     */
    public static HttpMethod valueOfName(String name, HttpMethod defaultValue) {
        for (HttpMethod method : HttpMethod.values()) {
            if (StringUtil.isEqualIgnoreCase(name, method.name())) {
                return method;
            }
        }
        return defaultValue;
    }

    public static HttpMethod valueOfTag(String tag) {
        return valueOfTag(tag, null);
    }

    public static HttpMethod valueOfTag(String tag, HttpMethod defaultValue) {
        for (HttpMethod method : HttpMethod.values()) {
            if (StringUtil.isEqualIgnoreCase(tag, method.tag())) {
                return method;
            }
        }
        return defaultValue;
    }

    public static HttpMethod valueOfNameOrTag(String nameOrTag) {
        return valueOfNameOrTag(nameOrTag, null);
    }

    /**
     * Checks the name, then the tag, of each constant; either match returns that constant.
     */
    public static HttpMethod valueOfNameOrTag(String nameOrTag, HttpMethod defaultValue) {
        for (HttpMethod method : HttpMethod.values()) {
            if (StringUtil.isEqualIgnoreCase(nameOrTag, method.name()) || StringUtil.isEqualIgnoreCase(nameOrTag, method.tag())) {
                return method;
            }
        }
        return defaultValue;
    }
}
