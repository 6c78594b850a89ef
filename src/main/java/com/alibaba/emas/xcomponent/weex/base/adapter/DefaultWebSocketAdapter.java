/*
 * Implements Weex's websocket adapter on okhttp's WebSocketCall. connect stores the JS listener
 * and starts the handshake in the background. send and close act only once ws is non-null, and
 * their failures go to the listener's onError. destroy closes an open socket or cancels a pending
 * handshake, and it only logs its own failures.
 */
package com.alibaba.emas.xcomponent.weex.base.adapter;

import android.text.TextUtils;

import com.alibaba.emas.xcomponent.utils.XLog;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.ws.WebSocket;
import com.squareup.okhttp.ws.WebSocketCall;
import com.taobao.weex.appfram.websocket.IWebSocketAdapter;
import com.taobao.weex.appfram.websocket.WebSocketCloseCodes;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okio.Buffer;

/**
 * Weex websocket 模块使用的 okhttp websocket 实现。连接事件由 AdapterWebSocketListener 转给 JS 的
 * EventListener，帧与握手信息另记日志。
 */
public class DefaultWebSocketAdapter implements IWebSocketAdapter {

    private static final String TAG = "DefaultWebSocketAdapter";

    /**
     * Null means no open socket: send reports an error, close does nothing, and destroy cancels
     * mCall instead.
     */
    WebSocket ws;

    IWebSocketAdapter.EventListener eventListener;

    WsEventReporter wsEventReporter = new WsEventReporter();

    private WebSocketCall mCall;

    /**
     * protocol 非空时作为 Sec-WebSocket-Protocol 请求头。
     */
    @Override
    public void connect(String url, String protocol, EventListener listener) {
        this.eventListener = listener;
        OkHttpClient client = new OkHttpClient();
        // In okhttp a read timeout of 0 turns the timeout off, so an idle socket waiting for
        // server messages is not dropped.
        client.setReadTimeout(0, TimeUnit.MILLISECONDS);
        Request.Builder builder = new Request.Builder().url(url);
        if (!TextUtils.isEmpty(protocol)) {
            builder.addHeader("Sec-WebSocket-Protocol", protocol);
        }
        mCall = WebSocketCall.create(client, builder.build());
        // Returns at once; handshake results arrive later on okhttp's dispatcher thread through
        // AdapterWebSocketListener.
        mCall.enqueue(new AdapterWebSocketListener(this));
    }

    @Override
    public void send(String data) {
        if (ws == null) {
            reportError("websocket is not ready");
            return;
        }
        try {
            // Only text frames are sent, with data encoded as UTF-8.
            ws.sendMessage(WebSocket.PayloadType.TEXT, new Buffer().writeUtf8(data));
        } catch (IOException e) {
            reportError(e.getMessage());
        }
    }

    @Override
    public void close(int code, String reason) {
        // Unlike destroy, this leaves a pending handshake running.
        if (ws == null) {
            return;
        }
        try {
            ws.close(code, reason);
        } catch (IOException e) {
            reportError(e.getMessage());
        }
    }

    @Override
    public void destroy() {
        if (ws != null) {
            try {
                // Any exception here is only logged, not sent to onError; ws is cleared either
                // way, so a later send reports not ready.
                ws.close(WebSocketCloseCodes.CLOSE_NORMAL.getCode(), "destroy");
            } catch (Exception e) {
                XLog.e(TAG, "destroy", e);
            }
            ws = null;
        } else if (mCall != null) {
            mCall.cancel();
        }
    }

    private void reportError(String message) {
        // Errors raised before connect has set a listener are dropped.
        if (eventListener != null) {
            eventListener.onError(message);
        }
    }

    /**
     * 记录握手与帧信息的日志
     */
    static class WsEventReporter {

        void handshakeResponseReceived(int code, String statusText, Map<String, String> headers) {
            XLog.d(TAG, "handshake %d %s %s", code, statusText, headers);
        }

        void closed() {
            XLog.d(TAG, "closed");
        }

        void frameError(String message) {
            XLog.d(TAG, "frame error %s", message);
        }

        void frameReceived(byte[] data) {
            // Binary frames are logged by size only.
            XLog.d(TAG, "binary frame %d bytes", data.length);
        }

        void frameReceived(String data) {
            XLog.d(TAG, "text frame %s", data);
        }
    }
}
