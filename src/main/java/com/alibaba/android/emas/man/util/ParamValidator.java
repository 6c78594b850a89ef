/*
 * Input checks that return false instead of throwing.
 */
package com.alibaba.android.emas.man.util;

import android.text.TextUtils;

import java.util.Map;

/**
 * 参数校验
 */
public class ParamValidator {

    public static boolean isValidString(String value) {
        // Rejects null, empty and whitespace-only text: "  " gives false, " a " gives true.
        return !TextUtils.isEmpty(value) && value.trim().length() > 0;
    }

    public static boolean isValidMap(Map<String, String> map) {
        // A null map and an empty map both count as invalid.
        return map != null && !map.isEmpty();
    }
}
