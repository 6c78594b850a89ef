/*
 * Describes the two status bar styles, light and dark, each paired with a lowercase tag. The
 * static valueOf methods walk values() and match the input case-insensitively against the name,
 * the tag, or both. When no constant matches they return defaultValue, or null for the
 * single-argument versions.
 */
package com.obradex.android.basic;

import com.obradex.android.utility.StringUtil;

/**
 * 状态栏样式
 */

public enum StatusBarStyle {

    /**
     * 明亮样式
     */

    LIGHT("light"),

    /**
     * 黑暗样式
     */

    DARK("dark");


    /**
     * Assigned only by the constructor, so it never changes after the constant is created.
     */
    private String tag;

    StatusBarStyle(String tag) {
        this.tag = tag;
    }

    public String tag() {
        return this.tag;
    }

    public static StatusBarStyle valueOfName(String name) {
        return valueOfName(name, null);
    }

    public static StatusBarStyle valueOfName(String name, StatusBarStyle defaultValue) {
        for (StatusBarStyle statusBarStyle : values()) {
            if (StringUtil.isEqualIgnoreCase(name, statusBarStyle.name())) {
                return statusBarStyle;
            }
        }
        return defaultValue;
    }

    public static StatusBarStyle valueOfTag(String tag) {
        return valueOfTag(tag, null);
    }

    public static StatusBarStyle valueOfTag(String tag, StatusBarStyle defaultValue) {
        for (StatusBarStyle statusBarStyle : values()) {
            if (StringUtil.isEqualIgnoreCase(tag, statusBarStyle.tag())) {
                return statusBarStyle;
            }
        }
        return defaultValue;
    }

    public static StatusBarStyle valueOfNameOrTag(String nameOrTag) {
        return valueOfNameOrTag(nameOrTag, null);
    }

    /**
     * Tag and name differ only in case, so this gives the same result as either single lookup:
     * "Dark" returns DARK and "dim" returns defaultValue.
     */
    public static StatusBarStyle valueOfNameOrTag(String nameOrTag, StatusBarStyle defaultValue) {
        for (StatusBarStyle statusBarStyle : values()) {
            if (StringUtil.isEqualIgnoreCase(nameOrTag, statusBarStyle.name()) ||
                    StringUtil.isEqualIgnoreCase(nameOrTag, statusBarStyle.tag())) {
                return statusBarStyle;
            }
        }
        return defaultValue;
    }
}
