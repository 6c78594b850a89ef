/*
 * Listens to web-view events and, for id 1009 with a URL, sends the JavaScript error to the AliHA
 * business-error service. The four event params are read by position as message, source, line and
 * stack trace. They are packed into a BizErrorInfo of type H5_ERROR, aggregated by content, and
 * sent with the web view's context. Only that event is reported as handled; every other event
 * returns not-handled.
 */
package com.melmeno.hybrid.filter;

import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventListener;
import android.taobao.windvane.service.WVEventResult;
import android.taobao.windvane.util.TaoLog;
import android.text.TextUtils;

import com.alibaba.ha.adapter.AliHaAdapter;
import com.alibaba.ha.adapter.service.bizError.BizErrorInfo;
import com.alibaba.ha.bizerrorreporter.module.AggregationType;

public class EmasJSErrorClientFilter implements WVEventListener {

    @Override
    public WVEventResult onEvent(int id, WVEventContext event, Object... params) {
        // 1009: js error received by the web view
        if (id == 1009 && event.url != null) {
            if (!event.url.startsWith("http")) {
                TaoLog.w("EmasHybrid", "request resource url is not start with http, may be error occur !");
            }
            TaoLog.d("EmasHybrid", "received js error under url: " + event.url);
            // The params are cast by position; fewer than four, or other types, throw here,
            // outside sendJsError's catch.
            String message = (String) params[0];
            String source = (String) params[1];
            Integer line = (Integer) params[2];
            String stackTrace = (String) params[3];
            sendJsError(event, message, source, line, stackTrace);
            return new WVEventResult(true, null);
        }
        return new WVEventResult(false);
    }

    private void sendJsError(WVEventContext event, String errorMessage, String errorSource, Integer line, String stackTrace) {
        try {
            BizErrorInfo build = new BizErrorInfo();
            build.businessType = "H5_ERROR";
            build.aggregationType = AggregationType.CONTENT;
            if (!TextUtils.isEmpty(stackTrace)) {
                // The exception code is the stack trace with a leading http or https scheme
                // removed, then cut to 1024 characters, so a 1500-character trace keeps its first
                // 1024.
                String errorUrl = exceptionUrl(stackTrace);
                if (errorUrl.length() > 1024) {
                    errorUrl = errorUrl.substring(0, 1024);
                }
                build.exceptionCode = errorUrl;
                build.exceptionDetail = stackTrace;
            } else {
                TaoLog.e("EmasHybrid", "bundle url is null");
            }
            if (line != null) {
                build.exceptionArg1 = String.valueOf(line);
            }
            if (errorMessage != null) {
                build.exceptionArg2 = errorMessage;
            }
            if (errorSource != null) {
                build.exceptionArg3 = errorSource;
            }
            // Records the thread that delivered the event, not the page's JavaScript thread.
            build.thread = Thread.currentThread();
            AliHaAdapter.getInstance().bizErrorService.sendBizError(event.webView.getContext(), build);
            TaoLog.d("EmasHybrid", "send error message " + errorMessage);
        } catch (Exception e) {
            // A failure while building or sending is only logged; onEvent has already committed to
            // reporting the event as handled.
            TaoLog.e("EmasHybrid", "build H5 js error callback data err", e, new Object[0]);
        }
    }

    /**
     * 去掉 url 开头的 "https://" 或 "http://"
     */
    private String exceptionUrl(String url) {
        String httpsPrefix = "https:";
        String httpPrefix = "http:";
        // 判断https
        if (url.startsWith(httpsPrefix)) {
            return url.substring(httpsPrefix.length() + 2);
        }
        // 判断http
        else if (url.startsWith(httpPrefix)) {
            return url.substring(httpPrefix.length() + 2);
        } else {
            return url;
        }
    }

}
