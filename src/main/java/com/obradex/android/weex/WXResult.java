/*
 * Mutable result object with a status, error code, message and an untyped data payload, exposed
 * only through getters and setters.
 */
package com.obradex.android.weex;

/**
 * 返回给 JS 的结果：status 0 成功、-1 失败，失败时带错误码与消息。
 */
public class WXResult {

    /**
     * An int field defaults to 0, the success value, when it is never set.
     */
    private int status;

    private String errorCode;

    private String message;

    /**
     * Holds any object; callers choose its concrete type.
     */
    private Object data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
