/*
 * Sets up a process-wide dynamic-config SDK with default storage, tracking, request and status
 * adapters, and caps config requests at four per calendar day using a stored counter. initSdk
 * saves the context and app key in static fields, builds the adapters, hands them to DynamicSdk,
 * and marks the engine initialized. Only then does it run the daily update check. That check reads
 * a JSON counter from storage asynchronously, resets it on a new day, requests config, and writes
 * the incremented counter back. The tracking helpers use the adapters built by initSdk, and
 * getAppVersion reads the static context it stores.
 */
package com.alibaba.dynamicconfigadapter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.alibaba.dynamic.DynamicSdk;
import com.alibaba.dynamic.action.adapter.ConfigRequestAdapter;
import com.alibaba.dynamic.action.adapter.SdkStatusAdapter;
import com.alibaba.dynamic.action.adapter.StorageAdapter;
import com.alibaba.dynamic.action.adapter.UserTrackAdapter;
import com.alibaba.dynamic.data.ErrorCode;
import com.alibaba.dynamic.data.StorageResultData;
import com.alibaba.dynamicconfigadapter.adapter.DefaultConfigRequestAdapter;
import com.alibaba.dynamicconfigadapter.adapter.DefaultSdkStatusAdapter;
import com.alibaba.dynamicconfigadapter.adapter.DefaultStorageAdapter;
import com.alibaba.dynamicconfigadapter.adapter.DefaultUserTrackAdapter;
import com.alibaba.dynamicconfigadapter.weex.UpdateCountInfo;
import com.alibaba.fastjson.JSON;

import java.util.Date;
import java.util.HashMap;

public class DefaultDynamicSDKEngine {

    private static DefaultDynamicSDKEngine instance;
    private static final String LOG_TAG = "DefaultDynamicSDKEngine";

    /**
     * These are static, so the writes in initSdk are visible to static readers such as
     * getAppVersion and MtopRequester's constructor.
     */
    public static Context context;
    public static String appKey;

    public StorageAdapter storageAdapter;
    public UserTrackAdapter userTrackAdapter;
    public ConfigRequestAdapter configRequestAdapter;
    public SdkStatusAdapter sdkStatusAdapter;

    private static final String UPDATE_COUNT_KEY = "updateCount";
    private static final long UPDATE_INTERVAL_MS = 1000 * 60 * 2;  // 120 seconds
    private static long lastUpdateTime = 0;
    /**
     * This is the ceiling on requestConfig calls within one day. Once the stored count reaches 4,
     * the daily check returns without requesting.
     */
    private static final int MAX_UPDATE_COUNT = 4;

    /**
     * Makes later initSdk calls no-ops once a setup has completed.
     */
    private boolean initialized = false;

    private DefaultDynamicSDKEngine() {

    }

    public static DefaultDynamicSDKEngine getInstance() {
        if (instance == null) {
            instance = new DefaultDynamicSDKEngine();
        }
        return instance;
    }

    /**
     * Returns silently on a repeat call, a null context, or a null or empty key. If building any
     * adapter throws, it logs and returns with initialized still false, so a later call can retry.
     */
    public synchronized void initSdk(Context context, String appKey) {
        if (initialized || context == null || appKey == null || appKey.length() == 0) {
            return;
        }
        this.context = context;
        this.appKey = appKey;
        try {
            storageAdapter = new DefaultStorageAdapter(context);
            userTrackAdapter = new DefaultUserTrackAdapter();
            configRequestAdapter = new DefaultConfigRequestAdapter();
            sdkStatusAdapter = new DefaultSdkStatusAdapter();
        } catch (Throwable e) {
            Log.d(LOG_TAG, "DynamicSdk class not found");
            return;
        }

        long beginTime = System.currentTimeMillis();
        HashMap<String, String> userTrackArgs = new HashMap<>();

        // DynamicSdk must be initialized with these adapters before requestDailyConfigUpdate calls
        // DynamicSdk.getInstance().requestConfig().
        DynamicSdk.DynamicRuntimeConfig runtimeConfig = new DynamicSdk.DynamicRuntimeConfig(context)
                .setStorageAdapter(storageAdapter)
                .setConfigRequestAdapter(configRequestAdapter)
                .setUserTrackAdapter(userTrackAdapter)
                .setSdkStatusAdapter(sdkStatusAdapter);
        DynamicSdk.getInstance().init(runtimeConfig);

        // Set before the update check. The counter read finishes later on an AsyncTask thread, so
        // this flag does not wait for it.
        initialized = true;

        requestDailyConfigUpdate();
        afterInit();

        // commit track for sdk init time
        userTrackArgs.put("sdkInitTime", String.valueOf(System.currentTimeMillis() - beginTime));
        // sdkInitTime covers adapter setup, DynamicSdk init and scheduling the daily check, but
        // not the asynchronous storage read.
        userTrackCommitSuccess("performance", userTrackArgs);
    }

    private void afterInit() {
    }


    /**
     * Does nothing unless the status adapter reports the SDK working. Because the counter is read
     * and written asynchronously, the decision to request is made inside the storage callback.
     */
    private void requestDailyConfigUpdate() {
        if (!sdkStatusAdapter.isSdkWorking()) {
            return;
        }

        storageAdapter.getItemAsync(UPDATE_COUNT_KEY, new StorageAdapter.OnResultReceivedListener() {
            @Override
            public void onReceived(boolean result, StorageResultData data) {
                // With DefaultStorageAdapter, a missing key gives null data here, which leaves
                // updateCountInfo null and starts a fresh counter.
                String updateCountJson = data.data;
                Date currentDate = new Date(System.currentTimeMillis());
                UpdateCountInfo updateCountInfo = null;
                // Parse errors are ignored, so a corrupt stored value falls through as null and is
                // replaced like a missing record.
                try {
                    if (updateCountJson != null) {
                        updateCountInfo = JSON.parseObject(updateCountJson, UpdateCountInfo.class);
                    }
                } catch (Exception e) {
                }
                // A zero updateTime or zero count also counts as no record. For example, a record
                // of count 4 stamped earlier today returns without requesting, while the same
                // record stamped yesterday is replaced and leads to a request.
                if (updateCountInfo == null || updateCountInfo.updateTime == 0L || updateCountInfo.count == 0) {
                    updateCountInfo = new UpdateCountInfo();
                } else {
                    if (!isSameDay(currentDate, new Date(updateCountInfo.updateTime))) {
                        // not same date, reset the value
                        updateCountInfo = new UpdateCountInfo();
                    } else if(updateCountInfo.count >= MAX_UPDATE_COUNT) {  // 更新频率太过频繁
                        return;
                    }
                }

                // do request
                DynamicSdk.getInstance().requestConfig();
                // The counter is bumped after the request is issued and saved with the current
                // time; the null listener means the write result is not checked.
                updateCountInfo.count += 1;
                updateCountInfo.updateTime = currentDate.getTime();

                storageAdapter.setItemAsync(UPDATE_COUNT_KEY, JSON.toJSONString(updateCountInfo), null);
            }
        });
    }

    /**
     * Compares the local year, month and day of month. A null date returns false, which the caller
     * treats as a new day.
     */
    private boolean isSameDay(Date d1, Date d2) {
        if (d1 == null || d2 == null) {
            return false;
        }
        return d1.getYear() == d2.getYear()
                && d1.getMonth() == d2.getMonth()
                && d1.getDate() == d2.getDate();
    }

    /**
     * Both tracking helpers send the module name "dynamicConfig" and need the userTrackAdapter
     * that initSdk creates.
     */
    public void userTrackCommitSuccess(String eventId, HashMap<String, String> userTrackArgs) {
        userTrackAdapter.commitSuccess("dynamicConfig", eventId, userTrackArgs);
    }

    public void userTrackCommitFail(String eventId, HashMap<String, String> userTrackArgs, ErrorCode errData) {
        // The numeric error code is sent as a string alongside the error message.
        userTrackAdapter.commitFail("dynamicConfig", eventId,
                userTrackArgs, String.valueOf(errData.errorCode), errData.errorMsg);
    }

    /**
     * 返回当前APP版本号。
     */
    public static String getAppVersion() {
        // Returns the installed versionName from the static context. It falls back to "1.0.0" when
        // initSdk stored no context, the package lookup throws, or no PackageInfo comes back.
        if (context != null) {
            try {
                PackageInfo info = context.getPackageManager().
                        getPackageInfo(context.getPackageName(), 0);
                if (info != null) {
                    return info.versionName;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return "1.0.0";
    }

}
