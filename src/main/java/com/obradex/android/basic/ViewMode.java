/*
 * Selects between a hybrid page and a browser page, with each constant holding a lowercase tag.
 * The lookups compare a string, ignoring case, with the name, the tag, or either. They return the
 * first constant found in declaration order, or else the given default, which is null in the
 * one-argument forms.
 */
package com.obradex.android.basic;

import com.obradex.android.utility.StringUtil;

/**
 * 页面任务模式（混合页面 、 浏览器页面）
 */

public enum ViewMode {

    /**
     * 混合类型页面
     */

    HYBRID("hybrid"),

    /**
     * 浏览器类型页面
     */

    BROWSER("browser");


    /**
     * Holds the lowercase name, which the tag-based lookups compare against.
     */
    private String tag;

    ViewMode(String tag) {
        this.tag = tag;
    }

    public String tag() {
        return this.tag;
    }

    public static ViewMode valueOfName(String name) {
        return valueOfName(name, null);
    }

    public static ViewMode valueOfName(String name, ViewMode defaultValue) {
        for (ViewMode viewMode : values()) {
            if (StringUtil.isEqualIgnoreCase(name, viewMode.name())) {
                return viewMode;
            }
        }
        return defaultValue;
    }

    public static ViewMode valueOfTag(String tag) {
        return valueOfTag(tag, null);
    }

    public static ViewMode valueOfTag(String tag, ViewMode defaultValue) {
        for (ViewMode viewMode : values()) {
            if (StringUtil.isEqualIgnoreCase(tag, viewMode.tag())) {
                return viewMode;
            }
        }
        return defaultValue;
    }

    public static ViewMode valueOfNameOrTag(String nameOrTag) {
        return valueOfNameOrTag(nameOrTag, null);
    }

    /**
     * "Browser" and "BROWSER" both give BROWSER, while "web" gives defaultValue.
     */
    public static ViewMode valueOfNameOrTag(String nameOrTag, ViewMode defaultValue) {
        for (ViewMode viewMode : values()) {
            if (StringUtil.isEqualIgnoreCase(nameOrTag, viewMode.name()) ||
                    StringUtil.isEqualIgnoreCase(nameOrTag, viewMode.tag())) {
                return viewMode;
            }
        }
        return defaultValue;
    }
}
