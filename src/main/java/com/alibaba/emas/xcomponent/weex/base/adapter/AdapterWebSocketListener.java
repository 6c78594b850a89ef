/*
 * Bridges OkHttp WebSocket callbacks into a DefaultWebSocketAdapter. Each open, message, failure
 * and close event is passed to the adapter's eventListener and reported to its wsEventReporter,
 * and onOpen stores the live socket on the adapter's ws field. Pong frames are ignored.
 */
package com.alibaba.emas.xcomponent.weex.base.adapter;

import com.squareup.okhttp.Headers;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ws.WebSocket;
import com.squareup.okhttp.ws.WebSocketListener;
import com.taobao.weex.appfram.websocket.WebSocketCloseCodes;
import com.taobao.weex.http.Status;

import java.io.EOFException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okio.Buffer;
import okio.BufferedSource;

class AdapterWebSocketListener implements WebSocketListener {

    final DefaultWebSocketAdapter adapter;

    AdapterWebSocketListener(DefaultWebSocketAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onOpen(WebSocket webSocket, Request request, Response response) throws IOException {
        adapter.ws = webSocket;
        adapter.eventListener.onOpen();
        Headers headers = response.headers();
        Map<String, String> resultMap = new HashMap<>();
        for (String key : headers.names()) {
            // Several values for one header are joined by List.toString, so the two values a and b
            // become the single string [a, b].
            resultMap.put(key, headers.values(key).toString());
        }
        adapter.wsEventReporter.handshakeResponseReceived(response.code(), Status.getStatusText(String.valueOf(response.code()))
                , resultMap);
    }

    @Override
    public void onFailure(IOException e) {
        e.printStackTrace();
        // An EOFException is treated as a normal close, using the CLOSE_NORMAL code and name,
        // instead of being reported as an error.
        if (e instanceof EOFException) {
            adapter.eventListener.onClose(WebSocketCloseCodes.CLOSE_NORMAL.getCode()
                    , WebSocketCloseCodes.CLOSE_NORMAL.name(), true);
            // 连接关闭
            adapter.wsEventReporter.closed();
        } else {
            adapter.eventListener.onError(e.getMessage());
            adapter.wsEventReporter.frameError(e.getMessage());
        }
    }

    @Override
    public void onMessage(BufferedSource payload, WebSocket.PayloadType type)
            throws IOException {
        // Binary frames are only reported and never reach the eventListener. Text frames are
        // decoded as UTF-8 and go to both.
        if (type == WebSocket.PayloadType.BINARY) {
            adapter.wsEventReporter.frameReceived(payload.readByteArray());
        } else {
            String result = payload.readUtf8();
            adapter.eventListener.onMessage(result);
            adapter.wsEventReporter.frameReceived(result);
        }

        // The payload is closed in both branches, after its bytes have been consumed.
        payload.close();
    }

    @Override
    public void onPong(Buffer payload) {
    }

    @Override
    public void onClose(int code, String reason) {
        adapter.eventListener.onClose(code, reason, true);
        adapter.wsEventReporter.closed();
    }
}
