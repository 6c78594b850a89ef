/*
 * Listens to WindVane events. When a page fails to load at a URL that EmasHybrid recorded as a
 * dynamic redirect, it loads the recorded old address in the same WebView, once per entry.
 */
package com.melmeno.hybrid.filter;

import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventResult;
import android.taobao.windvane.util.TaoLog;

import com.melmeno.hybrid.EmasHybrid;

/**
 * @desc 动态配置重定向的页面加载失败时，恢复加载原地址（每个地址只恢复一次）
 */
public class EmasDynamicClientFitler implements WVEventListener {

    @Override
    public WVEventResult onEvent(int id, WVEventContext context, Object... params) {
        // 1005: page load error
        if (id == 1005 && context != null && context.url != null) {
            EmasHybrid.DynamicUrlInfo info = EmasHybrid.getInstance().getDynamicUrlInfoByUrl(context.url);
            if (info != null && !info.isRestored() && context.webView != null) {
                // The entry is marked before loading, so a later failure for it is passed over
                // instead of retried.
                info.setRestored(true);
                TaoLog.w("EmasHybrid", "redirected url failed, restore to " + info.getOldUrl());
                context.webView.loadUrl(info.getOldUrl());
                // true reports the event as handled; every other case returns false.
                return new WVEventResult(true);
            }
        }
        return new WVEventResult(false);
    }
}
