/*
 * Base class for Weex components that gives subclasses one way to answer JavaScript callbacks and
 * to read arguments. Each callback helper wraps status (0 success, -1 failure), error code,
 * message and data in a WXResult. It delivers the result to the JSCallback either once or keeping
 * the callback alive. Failures are also logged as a warning line built by getLogInfo. The value
 * readers take typed fields from a fastjson JSONObject and fill in defaults when a key is absent.
 */
package com.obradex.android.weex;

import android.content.pm.ApplicationInfo;
import android.util.Log;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.obradex.android.logger.MULogger;
import com.obradex.android.utility.StringUtil;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.HashMap;

public class WXBaseComponent<T extends View> extends WXComponent<T> {

    /**
     * Simple name of the runtime subclass, so log lines name the concrete component rather than
     * this base class.
     */
    protected final String TAG = this.getClass().getSimpleName();

    protected final String EMPTY_STRING = "";

    // 错误码: 未知错误
    protected final String ERROR_CODE_UNKNOWN_ERROR = "UNKNOWN_ERROR";

    // 错误码: 请求操作撤销
    protected final String ERROR_CODE_CANCELED_ERROR = "CANCELED_ERROR";

    // 错误码: 参数错误
    protected final String ERROR_CODE_INVALID_PARAM_ERROR = "INVALID_PARAM_ERROR";

    public WXBaseComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    public WXBaseComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    /**
     * The result has a null error code and no message; invoke delivers it once. With a null
     * callback the result is built and dropped.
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

    /**
     * The warning is logged even when callback is null, so a failure is recorded when nobody
     * listens.
     */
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

    /**
     * invokeAndKeepAlive leaves the JavaScript callback usable, for results that arrive more than
     * once.
     */
    protected void successCallbackAndKeepAlive(Object params, JSCallback callback, Object data) {

        WXResult result = new WXResult();
        result.setStatus(0);
        result.setErrorCode(null);
        result.setData(data);

        if (callback != null) {
            callback.invokeAndKeepAlive(result);
        }
    }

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

    /**
     * True only when the host app is built debuggable; if reading the application info throws, the
     * exception is logged and false is returned.
     */
    protected boolean debugMode() {
        try {
            ApplicationInfo info = this.getContext().getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {
            Log.w(this.TAG, "debugMode", e);
        }

        return false;
    }

    protected String getStringValue(String key, JSONObject object) {
        return this.getStringValue(key, object, this.EMPTY_STRING);
    }

    /**
     * object must not be null; the raw value and the default both go to StringUtil.nvl, which
     * decides the returned string.
     */
    protected String getStringValue(String key, JSONObject object, String defaultValue) {
        String value = object.getString(key);
        return StringUtil.nvl(value, defaultValue);
    }

    protected long getLongValue(String key, JSONObject object) {
        return this.getLongValue(key, object, 0);
    }

    /**
     * fastjson returns a null Long for an absent key, which maps to defaultValue;
     * getLongValue("size", {}) returns 0 through the shorter overload.
     */
    protected long getLongValue(String key, JSONObject object, long defaultValue) {
        Long value = object.getLong(key);
        return (value == null ? defaultValue : value);
    }

    protected JSONObject getJSONObject(String key, JSONObject object) {
        return object.getJSONObject(key);
    }

    private String getLogInfo(Object params, String message) {

        StringBuilder sb = new StringBuilder();

        sb.append("[");
        sb.append("jsBundle:\"");
        sb.append(this.getInstance().getBundleUrl() + "\",");

        // Takes the name from frame 4 of this thread's stack, counted from the top, so adding or
        // removing a call level in the failure path changes which method is logged.
        String methodName = Thread.currentThread().getStackTrace()[4].getMethodName();

        sb.append("method:\"");
        sb.append(methodName + "\",");

        // A JSONObject prints as given and a HashMap is wrapped in one; any other type prints as
        // {} because the empty object is kept. Null params print as an empty string.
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
