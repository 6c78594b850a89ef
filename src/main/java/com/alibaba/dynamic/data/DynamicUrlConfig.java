/*
 * Serializable holder of a config version and its page-address map.
 */
package com.alibaba.dynamic.data;

import java.io.Serializable;
import java.util.Map;

/**
 * 动态配置：版本号与页面地址映射（原地址 -> 新地址）
 */
public class DynamicUrlConfig implements Serializable {
    public String version;
    public Map<String, String> urls;
}
