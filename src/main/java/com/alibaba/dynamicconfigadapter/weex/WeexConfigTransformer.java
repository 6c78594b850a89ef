/*
 * Turns the config response string into a DynamicUrlConfig with fastjson, catching every exception
 * so callers need only a null check. A parsed config with a version but no urls map is dropped,
 * while an empty map is kept.
 */
package com.alibaba.dynamicconfigadapter.weex;

import android.text.TextUtils;

import com.alibaba.dynamic.data.DynamicUrlConfig;
import com.alibaba.fastjson.JSON;

/**
 * 将接口返回的 JSON 转为动态配置；内容为空、无法解析或没有地址映射时返回 null
 */
public class WeexConfigTransformer {

    public static DynamicUrlConfig getConfigFromString(String configJson) {
        if (TextUtils.isEmpty(configJson)) {
            return null;
        }
        try {
            DynamicUrlConfig config = JSON.parseObject(configJson, DynamicUrlConfig.class);
            return config == null || config.urls == null ? null : config;
        } catch (Exception e) {
            return null;
        }
    }
}
