/*
 * Lists the screen orientations a page can request, each carrying a lowercase tag string. The
 * static lookups match a string case-insensitively against the constant name, the tag, or either.
 * They return the first match in declaration order, or the given default when nothing matches,
 * which is null in the one-argument forms.
 */
package com.obradex.android.basic;

import com.obradex.android.utility.StringUtil;

/**
 * 屏幕方向
 */

public enum ScreenOrientation {

    /**
     * 竖屏
     */

    PORTRAIT("portrait"),

    /**
     * 横屏
     */

    LANDSCAPE("landscape"),

    /**
     * 反向竖屏
     */

    REVERSE_PORTRAIT("reverse_portrait"),

    /**
     * 反向横屏
     */

    REVERSE_LANDSCAPE("reverse_landscape"),

    /**
     * 横竖屏随传感器来判断
     */

    SENSOR("sensor"),

    /**
     * 覆盖竖屏/横屏的方向效果
     */

    BEHIND("behind");


    /**
     * Each tag is the constant name in lowercase, so up to case, valueOfName and valueOfTag accept
     * the same strings here.
     */
    private String tag;

    ScreenOrientation(String tag) {
        this.tag = tag;
    }

    public String tag() {
        return this.tag;
    }

    public static ScreenOrientation valueOfName(String name) {
        return valueOfName(name, null);
    }

    public static ScreenOrientation valueOfName(String name, ScreenOrientation defaultValue) {
        for (ScreenOrientation screenOrientation : values()) {
            if (StringUtil.isEqualIgnoreCase(name, screenOrientation.name())) {
                return screenOrientation;
            }
        }
        return defaultValue;
    }

    public static ScreenOrientation valueOfTag(String tag) {
        return valueOfTag(tag, null);
    }

    public static ScreenOrientation valueOfTag(String tag, ScreenOrientation defaultValue) {
        for (ScreenOrientation screenOrientation : values()) {
            if (StringUtil.isEqualIgnoreCase(tag, screenOrientation.tag())) {
                return screenOrientation;
            }
        }
        return defaultValue;
    }

    public static ScreenOrientation valueOfNameOrTag(String nameOrTag) {
        return valueOfNameOrTag(nameOrTag, null);
    }

    /**
     * Checks name, then tag, for each constant. "Reverse_Portrait" and "REVERSE_PORTRAIT" both
     * return REVERSE_PORTRAIT, while "reverse portrait" with a space returns defaultValue.
     */
    public static ScreenOrientation valueOfNameOrTag(String nameOrTag, ScreenOrientation defaultValue) {
        for (ScreenOrientation screenOrientation : values()) {
            if (StringUtil.isEqualIgnoreCase(nameOrTag, screenOrientation.name()) ||
                    StringUtil.isEqualIgnoreCase(nameOrTag, screenOrientation.tag())) {
                return screenOrientation;
            }
        }
        return defaultValue;
    }
}
