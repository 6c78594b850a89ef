/*
 * Resolves an HTTP cache policy from a string, matching it against each constant's enum name, its
 * lower-case tag, or either. Every lookup walks values() in declaration order (NEVER, ALWAYS,
 * HYBRID) and returns the first constant that StringUtil.isEqualIgnoreCase accepts. If nothing
 * matches, it returns the caller's default.
 */
package com.obradex.android.http;

import android.support.annotation.Keep;

import com.obradex.android.utility.StringUtil;

/**
 * Http缓存策略
 */

@Keep
public enum CacheStrategy {

    /**
     * 从不缓存
     */
    NEVER("never"),
    /**
     * 始终缓存
     */
    ALWAYS("always"),
    /**
     * 混合缓存
     */
    HYBRID("hybrid");

    private String tag;

    CacheStrategy(String tag) {
        this.tag = tag;
    }

    /**
     * The tag is the lower-case form stored with each constant, such as "hybrid" for HYBRID, and
     * is what valueOfTag matches against.
     */
    public String tag() {
        return tag;
    }

    /**
     * The one-argument overloads pass null as the default, so an unknown string yields null and
     * callers must check for it.
     */
    public static CacheStrategy valueOfName(String name) {
        return valueOfName(name, null);
    }

    public static CacheStrategy valueOfName(String name, CacheStrategy defaultValue) {
        for (CacheStrategy value : values()) {
            if (StringUtil.isEqualIgnoreCase(name, value.name())) {
                return value;
            }
        }
        return defaultValue;
    }

    public static CacheStrategy valueOfTag(String tag) {
        return valueOfTag(tag, null);
    }

    public static CacheStrategy valueOfTag(String tag, CacheStrategy defaultValue) {
        for (CacheStrategy value : values()) {
            if (StringUtil.isEqualIgnoreCase(tag, value.tag())) {
                return value;
            }
        }
        return defaultValue;
    }

    public static CacheStrategy valueOfNameOrTag(String nameOrTag) {
        return valueOfNameOrTag(nameOrTag, null);
    }

    /**
     * For each constant the name is tested before the tag, so "Hybrid" is compared with NEVER and
     * ALWAYS first and then returns HYBRID.
     */
    public static CacheStrategy valueOfNameOrTag(String nameOrTag, CacheStrategy defaultValue) {
        for (CacheStrategy value : values()) {
            if (StringUtil.isEqualIgnoreCase(nameOrTag, value.name())
                    || StringUtil.isEqualIgnoreCase(nameOrTag, value.tag())) {
                return value;
            }
        }
        return defaultValue;
    }
}
