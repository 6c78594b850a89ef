/*
 * Checked exception for a failed request, built from either a message or an underlying cause.
 */
package com.obradex.android.http;

/**
 * HTTP请求异常：请求失败的原因，或被包装的底层异常
 */
public class HttpException extends Exception {

    public HttpException(String message) {
        super(message);
    }

    public HttpException(Throwable cause) {
        super(cause);
    }
}
