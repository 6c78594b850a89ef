/*
 * Answers web-view resource requests from the ZCache offline package store while EmasHybrid has
 * ZCache enabled. For events 1004 and 1008 that carry a URL, it asks ZCacheRuntime for a cached
 * response. When one with an input stream exists, it wraps it as a WVWrapWebResourceResponse, tags
 * it with headers from the matching package info, and returns it as handled. Every other case
 * returns not-handled, so the web view loads the resource normally.
 */
package com.melmeno.hybrid.filter;

import android.os.Build;
import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventResult;
import android.taobao.windvane.util.TaoLog;
import android.taobao.windvane.webview.WVWrapWebResourceResponse;

import com.melmeno.hybrid.EmasHybrid;
import com.taobao.zcache.ZCacheRuntime;
import com.taobao.zcache.packageapp.zipapp.data.ZipAppInfo;
import com.taobao.zcache.zipapp.ZCacheResourceResponse;

/**
 * @desc 支持HTTP请求ZCache离线
 */

public class EmasZcacheWebViewClientFilter implements WVEventListener {
    public EmasZcacheWebViewClientFilter() {
    }

    @Override
    public WVEventResult onEvent(int id, WVEventContext context, Object... objects) {
        // A null context or disabled ZCache skips interception entirely.
        if (context != null && EmasHybrid.getInstance().isZcacheEnable()) {
            // 1004 / 1008: resource request interception events
            if ((id == 1004 || id == 1008) && context.url != null) {
                if (!context.url.startsWith("http")) {
                    TaoLog.w("EmasHybrid", "request resource url is not start with http, may be error occur !");
                }
                TaoLog.d("EmasHybrid", "intercept url: " + context.url);
                // The timing covers the lookup and the wrapping, and is used only for the debug
                // log.
                long start = System.currentTimeMillis();
                ZCacheResourceResponse zCacheResourceResponse = ZCacheRuntime.getZCacheResourceResponse(context.url);
                // A response without a stream counts as a cache miss.
                if (zCacheResourceResponse != null && zCacheResourceResponse.inputStream != null) {
                    WVWrapWebResourceResponse wrapResponse = getWrapResourceResponse(zCacheResourceResponse);
                    TaoLog.d("EmasHybrid", "read ZCache cost time " + String.valueOf(System.currentTimeMillis() - start));
                    if (wrapResponse != null) {
                        ZipAppInfo appInfo = ZCacheRuntime.getAppInfoByUrl(context.url);
                        if (appInfo != null) {
                            // The headers v, s and name carry the installed package version, its
                            // sequence number and its name, and are added only when package info
                            // is found for the URL.
                            wrapResponse.mHeaders.put("v", appInfo.installedVersion);
                            wrapResponse.mHeaders.put("s", String.valueOf(appInfo.installedSeq));
                            wrapResponse.mHeaders.put("name", appInfo.name);
                        }
                        return new WVEventResult(true, wrapResponse);
                    }
                }
            }
            return new WVEventResult(false);
        } else {
            return new WVEventResult(false);
        }
    }

    private WVWrapWebResourceResponse getWrapResourceResponse(ZCacheResourceResponse zCacheResourceResponse) {
        WVWrapWebResourceResponse wVWrapResourceResponse = null;
        if (zCacheResourceResponse != null) {
            // The response headers are forwarded only on API level 21 and above; older levels get
            // null headers.
            if (Build.VERSION.SDK_INT >= 21) {
                wVWrapResourceResponse = new WVWrapWebResourceResponse(zCacheResourceResponse.mimeType, zCacheResourceResponse.encoding, zCacheResourceResponse.inputStream, zCacheResourceResponse.headers);
            } else {
                wVWrapResourceResponse = new WVWrapWebResourceResponse(zCacheResourceResponse.mimeType, zCacheResourceResponse.encoding, zCacheResourceResponse.inputStream, null);
            }
        }
        return wVWrapResourceResponse;
    }

}
