/*
 * Converts between objects and JSON text with Gson, sending each call through the instrumentation
 * wrapper's toJson and fromJson. Every method builds its own Gson. Writing registers only
 * BundleTypeAdapterFactory, while reading also registers MapTypeAdapterFactory and
 * SafeTypeAdapterFactory. convert chains the two directions to copy an object into another class.
 * All methods catch exceptions, log them with the input, and return null or false instead of
 * throwing.
 */
package com.obradex.android.utility;

import android.util.Log;

import com.obradex.android.utility.json.BundleTypeAdapterFactory;
import com.obradex.android.utility.json.MapTypeAdapterFactory;
import com.obradex.android.utility.json.SafeTypeAdapterFactory;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@NBSInstrumented
/**
 * JSON工具类
 *
 */
public class JsonUtil {

    private static final String TAG = "JsonUtil";

    public static String parseJson(Object src) {
        if (src == null) {
            return null;
        }

        try {
            Gson gson = new GsonBuilder()
                    .disableHtmlEscaping()
                    .registerTypeAdapterFactory(new BundleTypeAdapterFactory())
                    .create();
            // Characters such as < or & are written as they are, because HTML escaping is turned
            // off.
            return NBSGsonInstrumentation.toJson(gson, src);
        } catch (Exception e) {
            Log.w(TAG, "parseJson: 对象转JSON字符串出错[" + src.getClass().getName() + "]", e);
        }
        return null;
    }

    public static <T> T parseBean(String json, Class<T> clazz) {
        try {
            // Empty text or a null class skips parsing and returns null without logging.
            if (!StringUtil.isEmpty(json) && clazz != null) {
                Gson gson = new GsonBuilder()
                        .disableHtmlEscaping()
                        .registerTypeAdapterFactory(new BundleTypeAdapterFactory())
                        .registerTypeAdapterFactory(new MapTypeAdapterFactory())
                        .registerTypeAdapterFactory(new SafeTypeAdapterFactory())
                        .create();
                return NBSGsonInstrumentation.fromJson(gson, json, clazz);
            }
        } catch (Exception e) {
            Log.w(TAG, "parseBean: JSON字符串转对象出错[" + json + "," + clazz.getName() + "]", e);
        }
        return null;
    }

    public static <T> List<T> parseList(String json, Class<T> clazz) {
        try {
            if (!StringUtil.isEmpty(json) && clazz != null) {
                // The text is first parsed into a tree, so that a JSON null or a non-array gets an
                // empty list. An empty input string still returns null.
                JsonElement jsonElement = new JsonParser().parse(json);
                if (jsonElement.isJsonNull()) {
                    return Collections.emptyList();
                }
                if (!jsonElement.isJsonArray()) {
                    return Collections.emptyList();
                }
                Gson gson = new GsonBuilder()
                        .disableHtmlEscaping()
                        .registerTypeAdapterFactory(new BundleTypeAdapterFactory())
                        .registerTypeAdapterFactory(new MapTypeAdapterFactory())
                        .registerTypeAdapterFactory(new SafeTypeAdapterFactory())
                        .create();
                List<T> list = new ArrayList<T>();
                JsonArray array = jsonElement.getAsJsonArray();
                for (int i = 0; i < array.size(); i++) {
                    JsonElement element = array.get(i);
                    // Each element is converted with the given class, so the list holds instances
                    // of T. If any one element fails to convert, the whole method returns null.
                    T t = NBSGsonInstrumentation.fromJson(gson, element, clazz);
                    list.add(t);
                }
                return list;
            }
        } catch (Exception e) {
            Log.w(TAG, "parseList: JSON字符串转对象出错[" + json + "," + clazz.getName() + "]", e);
        }
        return null;
    }

    public static <T> T convert(Object obj, Class<T> clazz) {
        if (obj == null) {
            return null;
        }
        if (clazz == null) {
            return null;
        }
        try {
            // The object is written to JSON and read back into clazz, so only fields that appear
            // in the JSON text carry over. A null from parseJson makes parseBean return null.
            String json = parseJson(obj);
            return parseBean(json, clazz);
        } catch (Exception e) {
            Log.w(TAG, "convert: JSON字符串转对象出错[" + obj.getClass().getName() + "," + clazz.getName() + "]", e);
        }
        return null;
    }

    public static boolean isJsonObject(String s) {
        try {
            if (StringUtil.isEmpty(s)) {
                return false;
            }
            // Malformed text throws in the parser and is reported as false, the same as valid JSON
            // of another kind.
            JsonElement jsonElement = new JsonParser().parse(s);
            return jsonElement.isJsonObject();
        } catch (Exception e) {
            Log.w(TAG, "isJsonObject: JSON字符串转对象出错[" + s + "]", e);
        }
        return false;
    }

    public static boolean isJsonArray(String s) {
        try {
            if (StringUtil.isEmpty(s)) {
                return false;
            }
            JsonElement jsonElement = new JsonParser().parse(s);
            return jsonElement.isJsonArray();
        } catch (Exception e) {
            Log.w(TAG, "isJsonArray: JSON字符串转对象出错[" + s + "]", e);
        }
        return false;
    }

    public static boolean isJsonNull(String s) {
        try {
            if (StringUtil.isEmpty(s)) {
                return false;
            }
            JsonElement jsonElement = new JsonParser().parse(s);
            // True only for the literal JSON null; an empty string gives false without being
            // parsed.
            return jsonElement.isJsonNull();
        } catch (Exception e) {
            Log.w(TAG, "isJsonNull: JSON字符串转对象出错[" + s + "]", e);
        }
        return false;
    }
}
