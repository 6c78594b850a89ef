package com.taobao.zcache.config;

/**
 * ZCache 配置环境
 */
public enum EnvEnum {
    ONLINE,
    DAILY
}
