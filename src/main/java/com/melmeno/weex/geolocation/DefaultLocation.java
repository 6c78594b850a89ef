/*
 * Serves Weex geolocation requests with Android's LocationManager and sends results to JS through
 * WXSDKManager callbacks keyed by instance id. getCurrentPosition registers a one-shot listener
 * and a main-looper timeout Runnable, tracked together in mPending; whichever fires first calls
 * finish, which unregisters the listener and cancels the timeout. watchPosition registers a
 * lasting listener in mWatchers under the success callback id, and that id is the watchId that
 * clearWatch takes. destroy unregisters every listener in both maps and drops the pending
 * timeouts.
 */
package com.melmeno.weex.geolocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.emas.xcomponent.weex.base.ILocatable;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 基于系统 LocationManager 的定位。
 * params 为 JSON：enableHighAccuracy（优先 GPS）、timeout（单次定位超时毫秒，默认 10000）。
 * 成功结果 {coords:{longitude,latitude,altitude,accuracy,speed,heading}, timestamp, errorCode:90000,
 * errorMsg:"SUCCESS"}，持续定位另带 watchId（即成功回调 id）；失败结果 {errorCode, errorMsg}。
 */
public class DefaultLocation implements ILocatable {

    /**
     * Sent as errorCode; SUCCESS appears only in position results built by toResult.
     */
    private static final int SUCCESS = 90000;
    private static final int NO_PERMISSION = 90001;
    private static final int LOCATION_DISABLED = 90002;
    private static final int LOCATION_TIMEOUT = 90003;

    /**
     * Milliseconds; used when params has no timeout or a value of 0 or less.
     */
    private static final long DEFAULT_TIMEOUT = 10000;

    /**
     * Not final because setWXSDKInstance can replace it; clearWatch and destroy check it for null.
     */
    private WXSDKInstance mWXSDKInstance;

    /**
     * Timeouts run on the main looper, the same looper the listeners are registered with, so a fix
     * and a timeout for one request run one after the other, never at once.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Success callback id to its lasting listener.
     */
    private final Map<String, LocationListener> mWatchers = new HashMap<>();

    /**
     * One-shot listener to its timeout Runnable; an entry exists only while that request is still
     * waiting.
     */
    private final Map<LocationListener, Runnable> mPending = new HashMap<>();

    public DefaultLocation(WXSDKInstance instance) {
        this.mWXSDKInstance = instance;
    }

    @Override
    public void setWXSDKInstance(WXSDKInstance instance) {
        this.mWXSDKInstance = instance;
    }

    @Override
    public void getCurrentPosition(final String successCallback, final String errorCallback, String params) {
        final LocationManager manager = getLocationManager();
        // The provider is chosen before anything is registered; null means both GPS and network
        // are off.
        String provider = chooseProvider(manager, params);
        if (provider == null) {
            error(errorCallback, LOCATION_DISABLED, "LOCATION DISABLED");
            return;
        }
        // Captured now, so a late fix reports to the instance that made the request even if
        // setWXSDKInstance changes the field.
        final String instanceId = mWXSDKInstance.getInstanceId();
        final LocationListener listener = new SimpleLocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // finish runs first, so no further fixes arrive and the timeout cannot also send
                // an error after this success.
                finish(manager, this);
                WXSDKManager.getInstance().callback(instanceId, successCallback, toResult(location, null));
            }
        };
        // For example, with no timeout in params, this runs 10000 ms after registration if no fix
        // has come, unregisters the listener and reports 90003.
        Runnable timeout = new Runnable() {
            @Override
            public void run() {
                finish(manager, listener);
                error(errorCallback, LOCATION_TIMEOUT, "TIMEOUT");
            }
        };
        // requestLocationUpdates throws SecurityException when location permission is missing;
        // that is reported as 90001 and nothing is stored or scheduled.
        try {
            manager.requestLocationUpdates(provider, 0, 0, listener, Looper.getMainLooper());
        } catch (SecurityException e) {
            error(errorCallback, NO_PERMISSION, "NO PERMISSION");
            return;
        }
        // Stored and scheduled only after registration succeeded, so mPending never holds a
        // listener that was not registered.
        mPending.put(listener, timeout);
        mHandler.postDelayed(timeout, getTimeout(params));
    }

    @Override
    public void watchPosition(final String successCallback, String errorCallback, String params) {
        LocationManager manager = getLocationManager();
        String provider = chooseProvider(manager, params);
        if (provider == null) {
            error(errorCallback, LOCATION_DISABLED, "LOCATION DISABLED");
            return;
        }
        final String instanceId = mWXSDKInstance.getInstanceId();
        LocationListener listener = new SimpleLocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                // Each fix carries watchId equal to successCallback and passes true as the extra
                // argument, unlike the one-shot path, because this callback fires repeatedly.
                WXSDKManager.getInstance().callback(instanceId, successCallback, toResult(location, successCallback), true);
            }
        };
        try {
            manager.requestLocationUpdates(provider, 0, 0, listener, Looper.getMainLooper());
        } catch (SecurityException e) {
            error(errorCallback, NO_PERMISSION, "NO PERMISSION");
            return;
        }
        // Keyed by the success callback id, which JS later passes to clearWatch as the watchId.
        mWatchers.put(successCallback, listener);
    }

    @Override
    public void clearWatch(String watchId) {
        // An unknown id removes nothing and unregisters nothing.
        LocationListener listener = mWatchers.remove(watchId);
        if (listener != null && mWXSDKInstance != null) {
            getLocationManager().removeUpdates(listener);
        }
    }

    @Override
    public void destroy() {
        // Without an instance there is no Context to reach LocationManager, so both maps are left
        // untouched.
        if (mWXSDKInstance == null) {
            return;
        }
        LocationManager manager = getLocationManager();
        for (LocationListener listener : mWatchers.values()) {
            manager.removeUpdates(listener);
        }
        mWatchers.clear();
        // Each one-shot request that is still pending is unregistered, and its timeout is removed
        // so it cannot fire an error after destroy.
        for (Map.Entry<LocationListener, Runnable> entry : mPending.entrySet()) {
            manager.removeUpdates(entry.getKey());
            mHandler.removeCallbacks(entry.getValue());
        }
        mPending.clear();
    }

    /**
     * Shared end of a one-shot request; if called again for the same listener, it finds no timeout
     * and only repeats removeUpdates.
     */
    private void finish(LocationManager manager, LocationListener listener) {
        manager.removeUpdates(listener);
        Runnable timeout = mPending.remove(listener);
        if (timeout != null) {
            mHandler.removeCallbacks(timeout);
        }
    }

    /**
     * Looked up from the current instance's Context on every call, so it follows setWXSDKInstance.
     */
    private LocationManager getLocationManager() {
        return (LocationManager) mWXSDKInstance.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * 高精度优先 GPS，否则优先网络定位；所选不可用时用另一个，都关闭时为 null。
     */
    private String chooseProvider(LocationManager manager, String params) {
        // && binds tighter than ||. High accuracy with GPS on gives GPS; without high accuracy,
        // GPS with network on gives network, and GPS alone gives GPS; high accuracy with GPS off
        // and network on gives network; both off gives null.
        boolean gps = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean highAccuracy = Boolean.TRUE.equals(parse(params).getBoolean("enableHighAccuracy"));
        if (highAccuracy && gps || !network && gps) {
            return LocationManager.GPS_PROVIDER;
        }
        return network ? LocationManager.NETWORK_PROVIDER : null;
    }

    private long getTimeout(String params) {
        // For example, {"timeout":5000} gives 5000, while a missing, 0 or negative timeout gives
        // 10000.
        Long timeout = parse(params).getLong("timeout");
        return timeout == null || timeout <= 0 ? DEFAULT_TIMEOUT : timeout;
    }

    private JSONObject parse(String params) {
        try {
            // A null, empty or unparsable params string, or JSON that parses to null, becomes an
            // empty object, so callers read missing keys instead of handling exceptions.
            JSONObject object = TextUtils.isEmpty(params) ? null : JSON.parseObject(params);
            return object == null ? new JSONObject() : object;
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /**
     * heading comes from Location.getBearing; watchId is added only for watch results, where it
     * equals the success callback id.
     */
    private Map<String, Object> toResult(Location location, String watchId) {
        Map<String, Object> coords = new HashMap<>();
        coords.put("longitude", location.getLongitude());
        coords.put("latitude", location.getLatitude());
        coords.put("altitude", location.getAltitude());
        coords.put("accuracy", location.getAccuracy());
        coords.put("speed", location.getSpeed());
        coords.put("heading", location.getBearing());
        Map<String, Object> result = new HashMap<>();
        result.put("coords", coords);
        result.put("timestamp", location.getTime());
        result.put("errorCode", SUCCESS);
        result.put("errorMsg", "SUCCESS");
        if (watchId != null) {
            result.put("watchId", watchId);
        }
        return result;
    }

    /**
     * Uses the instance id at the time of the error, unlike the success paths, which use the id
     * captured at request time.
     */
    private void error(String errorCallback, int code, String message) {
        Map<String, Object> result = new HashMap<>();
        result.put("errorCode", code);
        result.put("errorMsg", message);
        WXSDKManager.getInstance().callback(mWXSDKInstance.getInstanceId(), errorCallback, result);
    }

    private abstract static class SimpleLocationListener implements LocationListener {

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    }
}
