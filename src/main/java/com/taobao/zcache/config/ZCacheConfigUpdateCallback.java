/*
 * Receives the outcome of one config update: either a CONFIG_UPDATE_STATUS with an int success
 * type, or an error code and message.
 */
package com.taobao.zcache.config;

/**
 * 单项配置更新结果回调
 */
public interface ZCacheConfigUpdateCallback {

    enum CONFIG_UPDATE_STATUS {
        SUCCESS,
        NULL_DATA,
        ENCODING_ERROR,
        UNKNOWN_ERROR
    }

    void updateStatus(CONFIG_UPDATE_STATUS status, int successType);

    void updateError(String errorCode, String errorInfo);
}
