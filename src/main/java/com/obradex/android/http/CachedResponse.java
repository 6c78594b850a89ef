/*
 * Plain data object for an HTTP response: body text, status code, charset, content type and
 * length, a success flag and the headers. Each has a getter and a setter, and no field is derived
 * from another.
 */
package com.obradex.android.http;

import java.util.HashMap;
import java.util.Map;

/**
 * 缓存在 DiskCache 中的 HTTP 响应，以 JSON 保存
 */
public class CachedResponse {

    private String body;
    private int status;
    private String charset;
    private String contentType;
    /**
     * The length is a long, so lengths beyond the int range fit.
     */
    private long contentLength;
    private boolean successful;
    private HashMap<String, String> header;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCharset() {
        return charset;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public long getContentLength() {
        return contentLength;
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public void setSuccessful(boolean successful) {
        this.successful = successful;
    }

    /**
     * Returns the stored map itself, so changes made through it alter this response. The declared
     * type is HashMap, but it is handed out as a plain Map.
     */
    public Map<String, String> getHeader() {
        return header;
    }

    public void setHeader(HashMap<String, String> header) {
        this.header = header;
    }
}
