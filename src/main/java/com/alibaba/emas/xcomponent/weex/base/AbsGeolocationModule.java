/*
 * Exposes geolocation calls to Weex JavaScript and delegates the work to the ILocatable that the
 * subclass returns from getLocatable. getCurrentPosition and watchPosition pass the current Weex
 * instance to the locatable, then call it directly when both fine and coarse location permissions
 * are granted, or otherwise ask the activity for them with request code 18 or 19. In that case a
 * PerReceiver registered on the local broadcast manager waits for an
 * "actionRequestPermissionsResult" broadcast, replays the call or reports error 90001, and removes
 * itself. Two more methods report whether the GPS provider is on and open the location settings
 * screen.
 */
package com.alibaba.emas.xcomponent.weex.base;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.alibaba.emas.xcomponent.utils.XLog;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.Destroyable;
import com.taobao.weex.common.WXModule;

import java.util.HashMap;
import java.util.Map;

public abstract class AbsGeolocationModule extends WXModule implements Destroyable {

    private ILocatable mILocatable;

    public AbsGeolocationModule() {
        // getLocatable runs while this constructor runs, before any subclass field initializers,
        // so it must not rely on them.
        this.mILocatable = getLocatable();
    }

    @JSMethod
    public void getCurrentPosition(String successCb, String errorCb, String params) {
        // The locatable is handed the module's current instance before every call, not once at
        // construction.
        mILocatable.setWXSDKInstance(mWXSDKInstance);
        if (checkPermission()) {
            mILocatable.getCurrentPosition(successCb, errorCb, params);
        } else {
            // Code 18 tells PerReceiver to replay getCurrentPosition once permission is granted.
            requestPermission(successCb, errorCb, params, 18);
        }
    }

    @JSMethod
    public void watchPosition(String successCb, String errorCb, String params) {
        mILocatable.setWXSDKInstance(mWXSDKInstance);
        if (checkPermission()) {
            mILocatable.watchPosition(successCb, errorCb, params);
        } else {
            // Code 19 tells PerReceiver to replay watchPosition once permission is granted.
            requestPermission(successCb, errorCb, params, 19);
        }
    }

    @JSMethod
    public void clearWatch(String args) {
        mILocatable.setWXSDKInstance(mWXSDKInstance);
        mILocatable.clearWatch(args);
    }

    @Override
    public void destroy() {
        mILocatable.destroy();
    }

    private void requestPermission(String successCb, String errorCb, String params, int requestCode) {
        // The instance's context must be an Activity; any other context makes this cast throw.
        ActivityCompat.requestPermissions((Activity) mWXSDKInstance.getContext(), new String[] {
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        }, requestCode);
        // Every request adds a new receiver that holds this call's callbacks and parameters; it
        // acts only on a local broadcast with this action carrying requestCode and grantResults
        // extras.
        LocalBroadcastManager.getInstance(mWXSDKInstance.getContext())
            .registerReceiver(new PerReceiver(mWXSDKInstance.getInstanceId(), mILocatable, successCb, errorCb, params)
                , new IntentFilter("actionRequestPermissionsResult"));
    }

    private boolean checkPermission() {
        // True only when both location permissions are granted.
        return (ActivityCompat.checkSelfPermission(mWXSDKInstance.getContext(),
            Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
            ActivityCompat.checkSelfPermission(mWXSDKInstance.getContext(),
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * 手机gps是否开启
     */
    @JSMethod
    public void isLocationEnabled(@Nullable JSCallback callback) {
        // With no callback nothing is reported; if the instance or its context is missing, the
        // callback receives false.
        if (callback == null || mILocatable == null) {
            return;
        }
        boolean isOpen = false;
        if (mWXSDKInstance != null && mWXSDKInstance.getContext() != null) {
            LocationManager locManager = (LocationManager)mWXSDKInstance.getContext().getSystemService(Context.LOCATION_SERVICE);
            // Only the GPS provider is checked, so network location does not count as enabled.
            isOpen = locManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }
        callback.invoke(isOpen);
    }

    /**
     * 跳到 手机gps选项界面
     */
    @JSMethod
    public void goToLocationSetting() {
        if (mILocatable == null || mWXSDKInstance == null) {
            return;
        }
        Context context = mWXSDKInstance.getContext();
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // NEW_TASK allows starting the screen from a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Only a missing location settings screen falls back to the general settings screen; a
            // failure there is only logged.
            intent.setAction(Settings.ACTION_SETTINGS);
            try {
                context.startActivity(intent);
            } catch (Exception e2) {
                XLog.e("AbsGeolocationModule", e2.getMessage());
            }
        }
    }

    /**
     * Called once from the constructor; the returned object serves every call on this module
     * instance.
     */
    public abstract ILocatable getLocatable();

    // 位置权限回调处理类
    static class PerReceiver extends BroadcastReceiver {
        String mSuccessCb;
        String mErrorCb;
        String mParams;
        String mInstanceId;
        ILocatable mLocatable;

        /**
         * Captures the instance id, callback ids and parameters so the original call can be
         * replayed after the permission result arrives.
         */
        PerReceiver(String instanceId, ILocatable iLocatable, String successCb, String errorCb, String params) {
            this.mLocatable = iLocatable;
            this.mSuccessCb = successCb;
            this.mErrorCb = errorCb;
            this.mParams = params;
            this.mInstanceId = instanceId;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            int requestCode = intent.getIntExtra("requestCode", 0);
            int[] result = intent.getIntArrayExtra("grantResults");
            if (requestCode == 18) {
                // Only the first grant result decides, which is fine location in the order the
                // permissions were requested.
                if (result.length > 0 && result[0] == PackageManager.PERMISSION_GRANTED) {
                    mLocatable.getCurrentPosition(mSuccessCb, mErrorCb, mParams);
                } else {
                    noPermission();
                }
            } else if (requestCode == 19) {
                if (result.length > 0 && result[0] == PackageManager.PERMISSION_GRANTED) {
                    mLocatable.watchPosition(mSuccessCb, mErrorCb, mParams);
                } else {
                    noPermission();
                }
            }
            // The receiver removes itself after the first broadcast with this action, whatever its
            // request code, so each one handles a single result.
            LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
        }

        // 无权限下处理
        private void noPermission() {
            Map<String, Object> rst = new HashMap<>();
            rst.put("errorCode", 90001);
            rst.put("errorMsg", "NO PERMISSION");
            // The error map goes to the error callback id through the Weex SDK manager, addressed
            // by the saved instance id.
            WXSDKManager.getInstance().callback(mInstanceId, mErrorCb, rst);
        }
    }
}
