/*
 * Maps request and response content types between enum constants and their MIME strings. Each
 * lookup scans values() in declaration order and compares through StringUtil.isEqualIgnoreCase. It
 * checks the constant name, the MIME tag, or both, and returns the caller's default when nothing
 * matches. The one-argument forms use null as that default.
 */
package com.obradex.android.http;

import android.support.annotation.Keep;

import com.obradex.android.utility.StringUtil;

/**
 * HTTP 请求内容类型
 */

@Keep
public enum ContentType {

    /**
     * Each constant's tag is the bare MIME type, without parameters such as charset or boundary.
     */
    TEXT_PLAIN("text/plain"),
    MULTIPART_FORM_DATA("multipart/form-data"),
    APPLICATION_FORM_URLENCODED("application/x-www-form-urlencoded"),
    APPLICATION_JSON("application/json"),
    APPLICATION_XML("application/xml"),
    APPLICATION_JAVASCRIPT("application/javascript"),
    TEXT_XML("text/xml"),
    TEXT_HTML("text/html");

    private String tag;

    ContentType(String tag) {
        this.tag = tag;
    }

    /**
     * Returns the MIME string, e.g. "application/json" for APPLICATION_JSON.
     */
    public String tag() {
        return tag;
    }

    public static ContentType valueOfName(String name) {
        return valueOfName(name, null);
    }

    public static ContentType valueOfName(String name, ContentType defaultValue) {
        for (ContentType value : values()) {
            if (StringUtil.isEqualIgnoreCase(name, value.name())) {
                return value;
            }
        }
        return defaultValue;
    }

    public static ContentType valueOfTag(String tag) {
        return valueOfTag(tag, null);
    }

    /**
     * The whole input is compared and no parameters are stripped here, so a header value like
     * "application/json; charset=utf-8" must be cut at ';' by the caller before it can match.
     */
    public static ContentType valueOfTag(String tag, ContentType defaultValue) {
        for (ContentType value : values()) {
            if (StringUtil.isEqualIgnoreCase(tag, value.tag())) {
                return value;
            }
        }
        return defaultValue;
    }

    public static ContentType valueOfNameOrTag(String nameOrTag) {
        return valueOfNameOrTag(nameOrTag, null);
    }

    /**
     * Both "TEXT_XML" (the name) and "text/xml" (the tag) return TEXT_XML, because the name is
     * tested first and then the tag for each constant.
     */
    public static ContentType valueOfNameOrTag(String nameOrTag, ContentType defaultValue) {
        for (ContentType value : values()) {
            if (StringUtil.isEqualIgnoreCase(nameOrTag, value.name())
                    || StringUtil.isEqualIgnoreCase(nameOrTag, value.tag())) {
                return value;
            }
        }
        return defaultValue;
    }
}
