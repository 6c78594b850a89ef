/*
 * Reads a value from a raw Map and casts it to the caller's type. The four overloads differ in how
 * they check the type and in what they return when the key is missing, the value is null or the
 * type does not fit. Exceptions thrown by the map are logged and give null.
 */
package com.obradex.android.utility;

import android.util.Log;

import java.util.Map;

/**
 * map工具类
 *
 */
public class MapUtil {

    private static final String TAG = "MapUtil";

    public static <T> T getValue(String key, Map map) {
        try {
            if (map != null) {
                if (map.containsKey(key)) {
                    Object ret = map.get(key);
                    if (ret != null) {
                        // The cast is unchecked and erased, so a value of the wrong type is not
                        // caught here. The ClassCastException surfaces later, at the caller's
                        // assignment.
                        @SuppressWarnings("unchecked") T result = (T) ret;
                        return result;
                    }
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "getValue", e);
        }
        return null;
    }

    public static <T> T getValue(String key, Map map, T def) {
        try {
            if (map != null) {
                if (map.containsKey(key)) {
                    Object ret = map.get(key);
                    if (ret != null) {
                        if (def == null) {
                            @SuppressWarnings("unchecked") T result = (T) ret;
                            return result;
                        } else {
                            // The check uses def's runtime class, not T. With def set to Integer 0
                            // and a stored Long 5, Integer does not accept Long, so 0 is returned.
                            if (def.getClass().isAssignableFrom(ret.getClass())) {
                                @SuppressWarnings("unchecked") T result = (T) ret;
                                return result;
                            }
                        }
                    }
                }
            }
            return def;
        } catch (Exception e) {
            Log.w(TAG, "getValue", e);
        }
        return null;
    }

    public static <T> T getValue(String key, Map map, Class<T> cls) {
        try {
            if (map != null) {
                if (map.containsKey(key)) {
                    Object ret = map.get(key);
                    if (ret != null && cls != null) {
                        if (cls.isAssignableFrom(ret.getClass())) {
                            //noinspection unchecked
                            return (T) ret;
                        } else {
                            // A type mismatch is logged and answered with null, because this
                            // overload has no default.
                            Log.w(TAG, "value is not assignable from " + cls.getName());
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "getValue", e);
        }
        return null;
    }

    public static <T> T getValue(String key, Map map, Class<T> cls, T def) {
        try {
            if (map != null) {
                if (map.containsKey(key)) {
                    Object ret = map.get(key);
                    if (ret != null) {
                        // cls decides when it is given; only when it is null does def's runtime
                        // class decide. With both null, every value is passed over and def, which
                        // is null, is returned.
                        if (cls != null) {
                            if (cls.isAssignableFrom(ret.getClass())) {
                                //noinspection unchecked
                                return (T) ret;
                            }
                        } else {
                            if (def != null) {
                                if (def.getClass().isAssignableFrom(ret.getClass())) {
                                    //noinspection unchecked
                                    return (T) ret;
                                }
                            }
                        }
                    }
                }
            }
            return def;
        } catch (Exception e) {
            // The catch returns null, not def.
            Log.w(TAG, "getValue", e);
        }
        return null;
    }
}
