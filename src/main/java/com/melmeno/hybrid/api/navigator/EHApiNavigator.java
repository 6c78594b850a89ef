/*
 * Serves navigation bridge actions. For "pop" and "push", the params go first to the navigator
 * adapter from the EmasHybrid singleton's config, which is re-read on every call. When that
 * adapter is missing or returns false, built-in behaviour runs instead: pop finishes the hosting
 * Activity, and push opens the "url" param as a VIEW intent limited to this app. Any other action
 * name is looked up by reflection as a method on the adapter taking one String, and that method is
 * invoked with the raw params.
 */
package com.melmeno.hybrid.api.navigator;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.util.TaoLog;
import android.text.TextUtils;

import com.melmeno.hybrid.EmasHybrid;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * @desc Hybrid Activity 之间的跳转。<br>
 * 1.EmasHybrid.navigator.push 用于将该页面推入记录栈<br>
 * 2.EmasHybrid.navigator.pop 用于弹出页面<br>
 * 其他方法通过反射交给配置的 INavigatorAdapter 处理<br>
 */

@NBSInstrumented
public class EHApiNavigator extends WVApiPlugin {

    @Override
    @RequiresApi(api = Build.VERSION_CODES.DONUT)
    protected boolean execute(final String action, final String params,
                              final WVCallBackContext callback) {
        if ("pop".equals(action)) {
            pop(params, callback);
        } else if ("push".equals(action)) {
            push(params, callback);
        } else if (EmasHybrid.getInstance().getConfig() != null && EmasHybrid.getInstance().getConfig().getNavigatorAdapter() != null) {
            INavigatorAdapter navigatorAdapter = EmasHybrid.getInstance().getConfig().getNavigatorAdapter();
            if (navigatorAdapter != null) {
                try {
                    // getDeclaredMethod sees only methods declared on the adapter's concrete
                    // class, not inherited ones, and they must take exactly one String, so action
                    // "refresh" requires refresh(String) there.
                    Method method = navigatorAdapter.getClass().getDeclaredMethod(action, new Class[]{
                            String.class
                    });
                    // Allows a private adapter method to be invoked as well.
                    method.setAccessible(true);
                    method.invoke(navigatorAdapter, new Object[]{
                            params
                    });
                    // Success is sent as soon as invoke returns normally; the adapter method's
                    // return value is ignored.
                    if (callback != null) {
                        callback.success();
                    }
                    return true;
                } catch (NoSuchMethodException e) {
                    // A missing method is reported as RET_NO_METHOD and then falls through to the
                    // final return true.
                    WVResult resultError = new WVResult();
                    resultError.addData("msg", WVResult.RET_NO_METHOD);
                    callback.error(resultError);
                } catch (IllegalAccessException e) {
                    WVResult resultError = new WVResult();
                    resultError.addData("msg", "HY_FAILED");
                    callback.error(resultError);
                    return true;
                } catch (InvocationTargetException e) {
                    // InvocationTargetException wraps an exception thrown inside the adapter
                    // method itself; it is reported the same way as an access failure.
                    WVResult resultError = new WVResult();
                    resultError.addData("msg", "HY_FAILED");
                    callback.error(resultError);
                    return true;
                }
            } else {
                return true;
            }
        } else {
            WVResult resultError = new WVResult();
            resultError.addData("msg", WVResult.RET_NO_METHOD);
            if (callback != null) {
                callback.error(resultError);
            }
            return true;
        }
        // Every path returns true, so the bridge never treats an action sent to this plugin as
        // unhandled.
        return true;
    }

    private void pop(final String params, final WVCallBackContext callback) {
        // Empty params are rejected before the adapter is consulted; an adapter returning true has
        // taken over the pop.
        if (!TextUtils.isEmpty(params)) {
            if (EmasHybrid.getInstance().getConfig() != null && EmasHybrid.getInstance()
                    .getConfig().getNavigatorAdapter() != null && EmasHybrid.getInstance()
                    .getConfig().getNavigatorAdapter().pop(params)) {
                if (callback != null) {
                    callback.success();
                }
            } else {
                // In the fallback the Activity is finished and the callback is not answered; if
                // mContext is not an Activity, nothing happens at all.
                if (mContext instanceof Activity) {
                    ((Activity) mContext).finish();
                }
            }
        } else {
            WVResult resultError = new WVResult();
            resultError.addData("msg", "HY_PARAM_ERR");
            callback.error(resultError);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.DONUT)
    private void push(final String params, final WVCallBackContext callback) {
        // Same order as pop: reject empty params, then let the adapter claim the push by returning
        // true, otherwise navigate here.
        if (!TextUtils.isEmpty(params)) {
            if (EmasHybrid.getInstance().getConfig() != null && EmasHybrid.getInstance()
                    .getConfig().getNavigatorAdapter() != null && EmasHybrid.getInstance()
                    .getConfig().getNavigatorAdapter().push(params)) {
                if (callback != null) {
                    callback.success();
                }
            } else {
                try {
                    JSONObject jsonObject = NBSJSONObjectInstrumentation.init(params);
                    // optString yields "" when "url" is absent, which leads to the HY_PARAM_ERR
                    // branch below.
                    String urlStr = jsonObject.optString("url");
                    if (!TextUtils.isEmpty(urlStr)) {
                        Uri uri = Uri.parse(urlStr);
                        String scheme = uri.getScheme();
                        Uri.Builder ub = uri.buildUpon();
                        // A URL parsed without a scheme gets "http", so the intent data always
                        // carries a scheme.
                        if (TextUtils.isEmpty(scheme)) {
                            ub.scheme("http");
                        }
                        final Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(ub.build());
                        // The category and the package together restrict resolution to activities
                        // of this app that declare the hybrid category in their manifest.
                        intent.addCategory("com.melmeno.android.intent.category.HYBRID");
                        intent.setPackage(mContext.getPackageName());
                        // Resolving first turns a missing manifest entry into a logged error and
                        // plain callback error instead of an exception from startActivity.
                        if (intent.resolveActivity(mContext.getPackageManager()) != null) {
                            mContext.startActivity(intent);
                            if (callback != null) {
                                callback.success();
                            }
                        } else {
                            TaoLog.e("EmasHybrid", "please check your Hybrid activity at manifest");
                            if (callback != null) {
                                callback.error();
                            }
                        }
                    } else {
                        WVResult resultError = new WVResult();
                        resultError.addData("msg", "HY_PARAM_ERR");
                        if (callback != null) {
                            callback.error(resultError);
                        }
                    }
                } catch (Exception e) {
                    // Any exception, including a JSON parse failure, ends as HY_FAILED; only
                    // ActivityNotFoundException gets the extra log line.
                    if (e instanceof ActivityNotFoundException) {
                        TaoLog.e("EmasHybrid", "please check w");
                    }
                    WVResult resultError = new WVResult();
                    resultError.addData("msg", "HY_FAILED");
                    if (callback != null) {
                        callback.error(resultError);
                    }
                }
            }
        } else {
            WVResult resultError = new WVResult();
            resultError.addData("msg", "HY_PARAM_ERR");
            if (callback != null) {
                callback.error(resultError);
            }
        }
    }

}
