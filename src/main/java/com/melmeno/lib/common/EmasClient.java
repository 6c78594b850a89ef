/*
 * Keeps a process-wide registry of named clients, each holding an application context and an
 * EmasOptions. init validates its inputs, switches to the application context, and under a shared
 * lock either reuses the client already registered under that name or creates and registers a new
 * one. It then starts every SDK class named in the client's AutoStartSdks list by reflection.
 * getInstance only looks clients up and throws if init has not run for that name, so init must
 * come first. The no-name overloads use the DEFAULT name, and the context-only init reads its
 * options from a bundled JSON asset.
 */
package com.melmeno.lib.common;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Map;

public class EmasClient {
    public static final String DEFAULT_INSTANCE_NAME = "DEFAULT";
    private static final String TAG = "EmasClient";
    private static final String EMAS_OPTIONS_FILENAME = "aliyun-emas-services.json";
    /**
     * Guards every read and write of mEmasClients; the ArrayMap itself is not synchronized.
     */
    private static final Object mLock = new Object();
    final static Map<String, EmasClient> mEmasClients = new ArrayMap<>();

    private Context mContext;
    private EmasOptions mOptions;
    private String mInstanceName;

    private EmasClient(Context context
            , EmasOptions options
            , String instanceName) {
        // Repeats init's checks, so a client always has a non-null context and options and a
        // non-empty name.
        if (context == null || TextUtils.isEmpty(instanceName) || options == null) {
            String msg = "input params null context:"
                    + context
                    + " instanceName:"
                    + instanceName
                    + " options:"
                    + options;
            Log.e(TAG, msg);
            throw new IllegalArgumentException(msg);
        }
        mContext = context;
        mOptions = options;
        mInstanceName = instanceName;
    }

    public static EmasClient getInstance() {
        return EmasClient.getInstance(DEFAULT_INSTANCE_NAME);
    }

    /**
     * Throws IllegalStateException instead of returning null; the message lists the names
     * registered so far.
     */
    public static EmasClient getInstance(@NonNull String instanceName) {
        synchronized (mLock) {
            EmasClient instance = mEmasClients.get(instanceName);
            if (instance == null) {
                String msg = instanceName
                        + "not exist"
                        + " Available instance:"
                        + mEmasClients.keySet().toString();
                Log.e(TAG, msg);
                throw new IllegalStateException(msg);
            }
            return instance;
        }
    }

    public static EmasClient init(Context context
            , EmasOptions options
            , String instance) {
        if (context == null || TextUtils.isEmpty(instance) || options == null) {
            String msg = "init input params null context:"
                    + context
                    + " instanceName:"
                    + instance
                    + " options:"
                    + options;
            Log.e(TAG, msg);
            throw new IllegalArgumentException(msg);
        }

        // Keeps the application context, which lasts as long as the process, rather than a
        // possibly short-lived activity passed in.
        if (context.getApplicationContext() != null) {
            context = context.getApplicationContext();
        }

        EmasClient tmpClient = null;
        synchronized (mLock) {
            // The first init for a name wins: a later call with different options gets the
            // existing client, with its original options, back.
            if (mEmasClients.containsKey(instance)) {
                tmpClient = EmasClient.getInstance(instance);
            }
            if (tmpClient == null) {
                tmpClient = new EmasClient(context, options, instance);
                Log.i(TAG, "create client:" + instance + " options:" + tmpClient.getOptions().toString());
                mEmasClients.put(instance, tmpClient);
            }
        }

        // Runs outside the lock on every init call, including one that returned an existing
        // client, so the listed SDKs are asked for their instance again each time.
        autoInitSdk(String.class, instance, tmpClient.getOptions().AutoStartSdks);

        return tmpClient;
    }

    public static EmasClient init(Context context, EmasOptions options) {
        return init(context, options, DEFAULT_INSTANCE_NAME);
    }

    public static EmasClient init(Context context) {
        synchronized (mLock) {
            if (mEmasClients.containsKey(DEFAULT_INSTANCE_NAME)) {
                return EmasClient.getInstance();
            }
            // If the asset cannot be parsed, fromJson yields null and the delegated init throws
            // IllegalArgumentException.
            return init(context, EmasOptions.fromJson(Utils.getFromAssets(EMAS_OPTIONS_FILENAME, context)));
        }
    }

    @NonNull
    public String getInstanceName() {
        return mInstanceName;
    }

    @NonNull
    public EmasOptions getOptions() {
        return mOptions;
    }

    @NonNull
    public Context getApplicationContext() {
        return mContext;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        EmasClient that = (EmasClient) o;

        // Identity is the instance name alone, matching how the registry keys its clients.
        return mInstanceName != null ? mInstanceName.equals(that.mInstanceName) : that.mInstanceName == null;

    }

    @Override
    public int hashCode() {
        return mInstanceName != null ? mInstanceName.hashCode() : 0;
    }

    //for reflect init baas/emas service like: getInstance(String)
    private static <T> void autoInitSdk(Class<T> cls
            , T argument
            , @NonNull Iterable<String> clsToInit) {
        //for reflect init baas service, like getInstance(String) getInstance()
        if (clsToInit == null) {
            Log.i(TAG, "autoInitSdk no auto init sdks");
            return;
        }
        for (String x : clsToInit) {
            // Each class is first tried through a public static getInstance(String) that receives
            // the instance name. If that method is missing, not public static, or throws, a
            // no-argument getInstance is tried instead. Errors are only logged, so one bad entry
            // never stops the other entries or init itself.
            boolean initSuccess = false;
            try {
                Method method = Class.forName(x).getMethod("getInstance", cls);
                int mode = method.getModifiers();
                if (Modifier.isPublic(mode)
                        && Modifier.isStatic(mode)) {
                    method.invoke(null, argument);
                    initSuccess = true;
                } else {
                    Log.e(TAG, "fail to init sdk getInstance(String):" + x);
                }
            } catch (Throwable e) {
                Log.e(TAG, "fail to init sdk getInstance(String):" + x, e);
            }
            if (initSuccess) {
                continue;
            }
            try {
                Method method = Class.forName(x).getMethod("getInstance");
                int mode = method.getModifiers();
                if (Modifier.isPublic(mode)
                        && Modifier.isStatic(mode)) {
                    method.invoke(null);
                } else {
                    Log.e(TAG, "fail to init sdk getInstance():" + x);
                    continue;
                }
            } catch (Throwable e) {
                Log.e(TAG, "fail to init sdk getInstance():" + x, e);
            }
        }
    }
}
