/*
 * Immutable code and message pair. ERROR_MTOP_ERROR is a shared instance for failed MTOP requests.
 */
package com.alibaba.dynamic.data;

/**
 * 错误码与错误信息
 */
public class ErrorCode {
    public static final ErrorCode ERROR_MTOP_ERROR = new ErrorCode(1001, "mtop request failed");

    public final int errorCode;
    public final String errorMsg;

    public ErrorCode(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
}
