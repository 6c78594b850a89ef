/*
 * Handles the "dial" and "call" bridge actions by first requesting the CALL_PHONE runtime
 * permission and, only once it is granted, reading "phone" from the JSON params and passing it to
 * CallImpl. Any other action returns false, so the bridge sees it as unhandled. The result reaches
 * the page later through the callback: success after dispatch, a plain error on unparsable params,
 * or an error carrying HY_NO_PERMISSION when permission is denied.
 */
package com.melmeno.hybrid.api.call;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.runtimepermission.PermissionProposer;
import android.taobao.windvane.util.TaoLog;

import com.melmeno.container.module.call.CallImpl;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @desc 拨打电话，Hybrid 提供了2个方法（dial、call）
 * 1.EmasHybrid.call.dial 拨打 Native 提供的用于拨打电话的应用；<br>
 * 2.EmasHybrid.call.call 拨打移动提供的电话功能；<br>
 */

public class EHApiCall extends WVApiPlugin {

    @Override
    protected boolean execute(final String action, final String params, final WVCallBackContext callback) {
        boolean handle = false;
        // Only these two action names reach doCall; everything else falls through with handle
        // still false.
        if ("dial".equals(action) || "call".equals(action)) {
            handle = doCall(action, params, callback);
        }
        return handle;
    }

    private boolean doCall(final String action, final String params, final WVCallBackContext callback) {
        try {
            // Params are parsed inside the granted task, not before, so malformed JSON is only
            // noticed after the permission prompt, and a denial reports HY_NO_PERMISSION whatever
            // the params contain.
            PermissionProposer.buildPermissionTask(mContext, new String[]{"android.permission.CALL_PHONE"})
                .setTaskOnPermissionGranted(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = NBSJSONObjectInstrumentation.init(params);
                            // optString returns "" when "phone" is absent, so an empty number is
                            // passed on to CallImpl rather than rejected here.
                            String phoneNum = jsonObject.optString("phone");
                            if ("dial".equals(action)) {
                                CallImpl.dial(mContext, phoneNum);
                            } else if ("call".equals(action)) {
                                CallImpl.call(mContext, phoneNum);
                            }
                            callback.success();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            callback.error();
                        }
                    }
                })
                .setTaskOnPermissionDenied(new Runnable() {
                    @Override
                    public void run() {
                        WVResult error = new WVResult();
                        error.addData("msg", "HY_NO_PERMISSION");
                        callback.error(error);
                    }
                })
                .execute();
        } catch (Exception e) {
            // A failure while building or running the permission task is only logged, and the
            // callback is never answered.
            TaoLog.e("EmasHybrid", e.getMessage());
        }
        // True is returned at once because the real outcome is delivered asynchronously through
        // the callback.
        return true;
    }

}
