/*
 * Gives web pages key-value storage through setItem, getItem and removeItem. Each operation does
 * nothing unless a callback is given, and rejects empty params with HY_PARAM_ERR. A storage
 * adapter from the EmasHybrid config gets the first chance, and when it returns true it must
 * answer through the callback itself. Otherwise the JSON params supply "key" (and "value" for
 * setItem), which are handled by SPUtils against mContext, and a parse failure becomes HY_FAILED.
 */
package com.melmeno.hybrid.api.storage;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.melmeno.container.module.storage.SPUtils;
import com.melmeno.hybrid.EmasHybrid;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 本地数据存储。
 */

@NBSInstrumented
public class EHApiStorage extends WVApiPlugin {

    @Override
    @RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if ("setItem".equals(action)) {
            setItem(params, callback);
        } else if ("getItem".equals(action)) {
            getItem(params, callback);
        } else if ("removeItem".equals(action)) {
            removeItem(params, callback);
        }
        // True is returned for any action name, including unrecognised ones, which then get no
        // callback reply.
        return true;
    }

    private void removeItem(final String params, final WVCallBackContext callback) {
        // Without a callback nothing is removed at all, not just the reply; getItem and setItem
        // make the same check.
        if (callback == null) {
            return;
        }
        if (!TextUtils.isEmpty(params)) {
            if (EmasHybrid.getInstance().getConfig() != null && EmasHybrid.getInstance().getConfig().getStorageAdapter() != null
                    && EmasHybrid.getInstance().getConfig().getStorageAdapter().removeItem(params, callback)) {
                // the adapter has answered through the callback
            } else {
                try {
                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(params);
                    // A missing "key" becomes "", and unlike setItem that empty key is passed to
                    // SPUtils rather than rejected.
                    String key = jsonObject.optString("key");
                    SPUtils.remove(mContext, key);
                    callback.success();
                } catch (JSONException e) {
                    WVResult resultError = new WVResult();
                    resultError.addData("msg", "HY_FAILED");
                    callback.error(resultError);
                }
            }
        } else {
            WVResult resultError = new WVResult();
            resultError.addData("msg", "HY_PARAM_ERR");
            callback.error(resultError);
        }
    }

    private void getItem(final String params, final WVCallBackContext callback) {
        if (callback == null) {
            return;
        }
        if (!TextUtils.isEmpty(params)) {
            if (EmasHybrid.getInstance().getConfig() != null && EmasHybrid.getInstance().getConfig().getStorageAdapter() != null
                    && EmasHybrid.getInstance().getConfig().getStorageAdapter().getItem(params, callback)) {
                // the adapter has answered through the callback
            } else {
                try {
                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(params);
                    String key = jsonObject.optString("key");
                    // The default "" means a key that was never stored comes back as data ""; the
                    // cast expects a String under that key.
                    String data = (String) SPUtils.get(mContext, key, "");
                    WVResult resultResult = new WVResult();
                    // The value is returned to the page under the "data" field.
                    resultResult.addData("data", data);
                    callback.success(resultResult);
                } catch (JSONException e) {
                    WVResult resultError = new WVResult();
                    resultError.addData("msg", "HY_FAILED");
                    callback.error(resultError);
                }
            }
        } else {
            WVResult resultError = new WVResult();
            resultError.addData("msg", "HY_PARAM_ERR");
            callback.error(resultError);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
    private void setItem(final String params, final WVCallBackContext callback) {
        if (callback == null) {
            return;
        }
        if (!TextUtils.isEmpty(params)) {
            if (EmasHybrid.getInstance().getConfig() != null && EmasHybrid.getInstance().getConfig().getStorageAdapter() != null
                    && EmasHybrid.getInstance().getConfig().getStorageAdapter().setItem(params, callback)) {
                // the adapter has answered through the callback
            } else {
                try {
                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(params);
                    String key = jsonObject.optString("key");
                    // optString converts non-string values, so {"key":"k","value":5} stores "5",
                    // and a missing value is stored as "".
                    String value = jsonObject.optString("value");
                    // An empty or missing key is refused here before anything is written.
                    if (TextUtils.isEmpty(key)) {
                        WVResult resultError = new WVResult();
                        resultError.addData("msg", "HY_PARAM_ERR");
                        callback.error(resultError);
                    } else {
                        SPUtils.put(mContext, key, value);
                        callback.success();
                    }
                } catch (JSONException e) {
                    WVResult resultError = new WVResult();
                    resultError.addData("msg", "HY_FAILED");
                    callback.error(resultError);
                }
            }
        } else {
            WVResult resultError = new WVResult();
            resultError.addData("msg", "HY_PARAM_ERR");
            callback.error(resultError);
        }
    }

}
