/*
 * Names the status bar modes (immersive, hidden, normal), each with a lowercase tag. The lookups
 * compare a string case-insensitively with a constant's name, its tag, or both. Each lookup scans
 * values() in order and returns the first match, or else the supplied default, which the
 * one-argument overloads set to null.
 */
package com.obradex.android.basic;

import com.obradex.android.utility.StringUtil;

/**
 * 状态栏模式
 */

public enum StatusBarMode {

    /**
     * 沉浸式状态工作模式
     */

    IMMERSIVE("immersive"),

    /**
     * 隐藏状态栏
     */

    HIDDEN("hidden"),

    /**
     * 正常状态栏 （显示）
     */

    NORMAL("normal");


    /**
     * Every tag equals its constant name in lowercase, so all three lookups resolve the same
     * strings.
     */
    private String tag;

    StatusBarMode(String tag) {
        this.tag = tag;
    }

    public String tag() {
        return this.tag;
    }

    public static StatusBarMode valueOfName(String name) {
        return valueOfName(name, null);
    }

    /**
     * "Hidden" returns HIDDEN, while "fullscreen" matches nothing and returns defaultValue.
     */
    public static StatusBarMode valueOfName(String name, StatusBarMode defaultValue) {
        for (StatusBarMode statusBarMode : values()) {
            if (StringUtil.isEqualIgnoreCase(name, statusBarMode.name())) {
                return statusBarMode;
            }
        }
        return defaultValue;
    }

    public static StatusBarMode valueOfTag(String tag) {
        return valueOfTag(tag, null);
    }

    public static StatusBarMode valueOfTag(String tag, StatusBarMode defaultValue) {
        for (StatusBarMode statusBarMode : values()) {
            if (StringUtil.isEqualIgnoreCase(tag, statusBarMode.tag())) {
                return statusBarMode;
            }
        }
        return defaultValue;
    }

    public static StatusBarMode valueOfNameOrTag(String nameOrTag) {
        return valueOfNameOrTag(nameOrTag, null);
    }

    public static StatusBarMode valueOfNameOrTag(String nameOrTag, StatusBarMode defaultValue) {
        for (StatusBarMode statusBarMode : values()) {
            if (StringUtil.isEqualIgnoreCase(nameOrTag, statusBarMode.name()) ||
                    StringUtil.isEqualIgnoreCase(nameOrTag, statusBarMode.tag())) {
                return statusBarMode;
            }
        }
        return defaultValue;
    }
}
