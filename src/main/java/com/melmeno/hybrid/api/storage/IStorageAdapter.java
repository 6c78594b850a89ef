/*
 * Lets an app take over each storage action; params is the page's argument string, and callback
 * answers the page.
 */
package com.melmeno.hybrid.api.storage;

import android.taobao.windvane.jsbridge.WVCallBackContext;

/**
 * 自定义本地存储；返回 true 表示已处理
 */
public interface IStorageAdapter {
    boolean setItem(String params, WVCallBackContext callback);

    boolean getItem(String params, WVCallBackContext callback);

    boolean removeItem(String params, WVCallBackContext callback);
}
