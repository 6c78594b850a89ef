package com.taobao.zcache.config;

/**
 * 配置来源：MTOP 接口或 CDN 文件（两个版本）
 */
public enum ConfigOrigin {
    MTOP,
    CDN_V1,
    CDN_V2
}
