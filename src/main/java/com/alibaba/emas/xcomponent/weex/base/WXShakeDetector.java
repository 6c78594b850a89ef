/*
 * Exposes shake detection to Weex JavaScript as the xshake-detect module, keeping one
 * XShakeDetector between calls. startShakeDetect registers a listener that fires the JS callback
 * with an empty map on each shake, then starts the detector on the system SensorManager.
 * stopShakeDetect and destroy stop the detector and drop it, so the next start builds a fresh one.
 */
package com.alibaba.emas.xcomponent.weex.base;

import android.content.Context;
import android.hardware.SensorManager;
import android.support.annotation.Nullable;

import com.alibaba.emas.xcomponent.shakedetector.XShakeDetector;
import com.alibaba.weex.plugin.annotation.WeexModule;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;

/**
 * 晃动检测
 */
@WeexModule(name = "xshake-detect")
public class WXShakeDetector extends WXSDKEngine.DestroyableModule {

    private XShakeDetector mShakeDetector = null;

    @JSMethod(uiThread = true)
    public void startShakeDetect(@Nullable final JSCallback callback) {
        if (mShakeDetector == null) {
            mShakeDetector = new XShakeDetector();
        }
        mShakeDetector.registerShakeListener(new XShakeDetector.ShakeListener() {
            @Override
            public void onShake() {
                // 异步调用，请使用变量记录当前的 JSCallback ，逻辑处理完成之后调用 callback
                if (callback != null) {
                    // invokeAndKeepAlive lets one callback receive every shake, not just the
                    // first.
                    callback.invokeAndKeepAlive(new HashMap<>());
                }
            }
        });
        // Without a context, the listener is registered but sensing is never started.
        if (mWXSDKInstance.getContext() != null) {
            mShakeDetector.start((SensorManager) mWXSDKInstance.getContext().getSystemService(Context.SENSOR_SERVICE));
        }
    }

    @JSMethod(uiThread = true)
    public void stopShakeDetect() {
        if (mShakeDetector != null) {
            mShakeDetector.stop();
            mShakeDetector = null;
        }
    }

    @Override
    public void destroy() {
        if (mShakeDetector != null) {
            mShakeDetector.stop();
            mShakeDetector = null;
        }
    }
}
