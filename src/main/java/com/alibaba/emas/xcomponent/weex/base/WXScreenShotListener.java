/*
 * Exposes screenshot detection to Weex JavaScript as the xscreenshot module. startListen checks
 * the read-storage permission, then creates one XScreenShotListener bound to the application
 * context and sends each captured image path to the JS callback as a file URL. endListen and
 * destroy stop that listener and drop it, and the listener is the only state these calls share.
 * Calling startListen while a listener already exists does nothing, so the new callback is never
 * registered.
 */
package com.alibaba.emas.xcomponent.weex.base;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.alibaba.emas.xcomponent.screenshotlistener.XScreenShotListener;
import com.alibaba.emas.xcomponent.utils.XLog;
import com.alibaba.weex.plugin.annotation.WeexModule;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * 截屏监听
 */
@WeexModule(name = "xscreenshot")
public class WXScreenShotListener extends WXSDKEngine.DestroyableModule {

    private static final String TAG = "WXScreenShotListener";

    private static final int EXTERNAL_STORAGE_REQUEST_CODE = 2;
    private static final String IMG_URL = "url";
    private static final String SCHEME = "file://";

    /**
     * Non-null exactly while listening; startListen checks it before doing anything, and endListen
     * and destroy clear it.
     */
    private XScreenShotListener mScreenShotListener = null;

    @JSMethod(uiThread = true)
    public void startListen(@Nullable final JSCallback callback) {
        if (mScreenShotListener == null) {
            Context context = mWXSDKInstance.getContext();
            if (context == null) {
                return;
            }
            // When permission is missing, the call ends with a fail result even if a system
            // request was just shown, so JS must call startListen again after the user grants it.
            if (!requestExternalStoragePermission()) {
                if (callback != null) {
                    Map<String, Object> errorMap = new HashMap<>(2);
                    errorMap.put("status", "fail");
                    errorMap.put("errMsg", "no permission");
                    callback.invoke(errorMap);
                }

                return;
            }
            if (mScreenShotListener == null) {
                mScreenShotListener = new XScreenShotListener((Application) context.getApplicationContext());
            }
            final JSCallback jsCallback = callback;
            mScreenShotListener.setListener(new XScreenShotListener.OnScreenShotListener() {
                @Override
                public void onShot(String imagePath) {
                    // 异步调用，请使用变量记录当前的 JSCallback ，逻辑处理完成之后调用 callback
                    if (jsCallback != null) {
                        Map<String, Object> resultMap = new HashMap<>(2);
                        resultMap.put("status", "success");

                        resultMap.put(IMG_URL, SCHEME + imagePath);
                        jsCallback.invokeAndKeepAlive(resultMap);
                    }
                }
            });
            mScreenShotListener.startListen();
        }
    }

    /**
     * Returns true only when READ_EXTERNAL_STORAGE is already granted. Otherwise it shows a toast
     * when the system says a rationale is due, or else starts a permission request with code 2,
     * and returns false in both cases. The context is cast to Activity, so the Weex instance must
     * be hosted in one.
     */
    private boolean requestExternalStoragePermission() {
        Context context = mWXSDKInstance.getContext();
        int permission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            XLog.e(TAG, "no permission");

            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    (Activity) context,
                    Manifest.permission.READ_EXTERNAL_STORAGE)) {
                Toast.makeText(context, "请先申请READ_EXTERNAL_STORAGE权限", Toast.LENGTH_SHORT).show();
            } else {
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        EXTERNAL_STORAGE_REQUEST_CODE);
            }
            return false;
        }
        return true;
    }

    @JSMethod(uiThread = true)
    public void endListen() {
        if (mScreenShotListener != null) {
            mScreenShotListener.stopListen();
            mScreenShotListener = null;
        }
    }

    @Override
    public void destroy() {
        if (mScreenShotListener != null) {
            mScreenShotListener.stopListen();
            mScreenShotListener = null;
        }
    }
}
