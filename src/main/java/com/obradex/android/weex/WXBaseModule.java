/*
 * Counterpart of the component base for Weex modules. Subclasses answer JavaScript calls through
 * success and failure helpers that send a WXResult, and they read typed arguments from fastjson
 * objects with defaults. The failure helpers log a warning built by getLogInfo. That method reads
 * the bundle URL from the module's mWXSDKInstance, so a failure report needs the module attached
 * to an instance. Two more error codes cover device and permission problems.
 */
package com.obradex.android.weex;

import com.alibaba.fastjson.JSONObject;
import com.obradex.android.logger.MULogger;
import com.obradex.android.utility.StringUtil;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;

public class WXBaseModule extends WXModule {

    protected final String TAG = this.getClass().getSimpleName();

    protected final String EMPTY_STRING = "";

    // 错误码: 未知错误
    protected final String ERROR_CODE_UNKNOWN_ERROR = "UNKNOWN_ERROR";

    // 错误码: 请求操作撤销
    protected final String ERROR_CODE_CANCELED_ERROR = "CANCELED_ERROR";

    // 错误码: 参数错误
    protected final String ERROR_CODE_INVALID_PARAM_ERROR = "INVALID_PARAM_ERROR";

    // 错误码: 设备错误
    protected final String ERROR_CODE_INVALID_DEVICE_ERROR = "INVALID_DEVICE_ERROR";

    // 错误码: 权限错误
    protected final String ERROR_CODE_PERMISSION_DENIED_ERROR = "PERMISSION_DENIED_ERROR";

    public WXBaseModule() {
    }

    /**
     * Success always carries status 0 and a null error code; a null callback means the result is
     * built and dropped.
     */
    protected void successCallback(Object params, JSCallback callback, Object data) {

        WXResult result = new WXResult();
        result.setStatus(0);
        result.setErrorCode(null);
        result.setData(data);

        if (callback != null) {
            callback.invoke(result);
        }
    }

    protected void failureCallback(Object params, JSCallback callback, String errorCode, String message, Object data) {

        WXResult result = new WXResult();
        result.setStatus(-1);
        result.setErrorCode(errorCode);
        result.setData(data);
        result.setMessage(message);

        if (callback != null) {
            callback.invoke(result);
        }

        MULogger.warn(this.TAG, this.getLogInfo(params, message));
    }

    protected void successCallbackAndKeepAlive(Object params, JSCallback callback, Object data) {

        WXResult result = new WXResult();
        result.setStatus(0);
        result.setErrorCode(null);
        result.setData(data);

        if (callback != null) {
            callback.invokeAndKeepAlive(result);
        }
    }

    /**
     * Sends status -1 to a callback that stays usable for later calls, then logs the warning
     * whether or not a callback was given.
     */
    protected void failureCallbackAndKeepAlive(Object params, JSCallback callback, String errorCode, String message, Object data) {

        WXResult result = new WXResult();
        result.setStatus(-1);
        result.setErrorCode(errorCode);
        result.setMessage(message);
        result.setData(data);

        if (callback != null) {
            callback.invokeAndKeepAlive(result);
        }

        MULogger.warn(this.TAG, this.getLogInfo(params, message));
    }

    protected String getStringValue(String key, JSONObject object) {
        return this.getStringValue(key, object, this.EMPTY_STRING);
    }

    /**
     * The missing-value decision is left to StringUtil.nvl; the two-argument form passes an empty
     * string as the default.
     */
    protected String getStringValue(String key, JSONObject object, String defaultValue) {
        String value = object.getString(key);
        return StringUtil.nvl(value, defaultValue);
    }

    protected long getLongValue(String key, JSONObject object) {
        return this.getLongValue(key, object, 0);
    }

    /**
     * An absent key yields a null Long from fastjson and so returns defaultValue, which the
     * shorter overload sets to 0.
     */
    protected long getLongValue(String key, JSONObject object, long defaultValue) {
        Long value = object.getLong(key);
        return (value == null ? defaultValue : value);
    }

    protected JSONObject getJSONObject(String key, JSONObject object) {
        return object.getJSONObject(key);
    }

    /**
     * Produces the bracketed warning text from bundle URL, calling method, params and message;
     * params that are neither JSONObject nor HashMap print as {}.
     */
    private String getLogInfo(Object params, String message) {

        StringBuilder sb = new StringBuilder();

        sb.append("[");
        sb.append("jsBundle:\"");
        sb.append(this.mWXSDKInstance.getBundleUrl() + "\",");

        // Frame 4 is counted from the top of this thread's stack, so the logged name shifts if the
        // call depth between the failing method and here changes.
        String methodName = Thread.currentThread().getStackTrace()[4].getMethodName();

        sb.append("method:\"");
        sb.append(methodName + "\",");

        if (params != null) {
            JSONObject obj = new JSONObject();
            if (params instanceof JSONObject) {
                obj = (JSONObject) params;
            } else if (params instanceof HashMap) {
                HashMap hashMap = (HashMap) params;
                obj = new JSONObject(hashMap);
            }
            sb.append("param:\"");
            sb.append(obj.toString() + "\",");
        } else {
            sb.append("param:\"\",");
        }

        sb.append("message:\"");
        sb.append(message + "\"");
        sb.append("]");

        return sb.toString();
    }
}
