package com.obradex.android.http;

/**
 * HTTP请求回调
 */

public interface HttpCallback {

    /**
     * HTTP请求完成回调
     *
     * @param response HTTP响应
     */
    void onResponse(HttpResponse response);

    /**
     * HTTP请求异常回调
     *
     * @param e HTTP请求异常
     */
    void onError(HttpException e);

    /**
     * HTTP缓存恢复回调
     *
     * @param response 缓存数据
     */
    void onRestore(HttpResponse response);
}
