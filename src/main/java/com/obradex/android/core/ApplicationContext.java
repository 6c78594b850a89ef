/*
 * Holds one process-wide instance that builds the activity stack manager and the
 * foreground/background tracker against the Application and hands them out, along with a debug
 * flag and a restart helper. The static initialize fills the instance once; later calls are
 * ignored, even with a different debugMode. The getters return null, and listener registration
 * fails, until initialize has run.
 */
package com.obradex.android.core;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 应用上下文
 */

public class ApplicationContext {

    private final String TAG = ApplicationContext.class.getSimpleName();

    private volatile AtomicBoolean mInitialized = new AtomicBoolean(false);
    private boolean mDebugMode = false;

    private Application mApplication;
    private ActivityManager mActivityManager;
    private LifecycleController mLifecycleController;

    /**
     * 获取当前实例
     */
    public static ApplicationContext getInstance() {
        // The nested holder class loads on first call, and class initialization builds the
        // instance exactly once even when threads race.
        return SingletonHolder.instance;
    }

    /**
     * 初始化
     * @param application Application 上下文
     */
    public static void initialize(Application application) {
        initialize(application, false);
    }

    /**
     * 初始化
     * @param application Application 上下文
     * @param debugMode 调试模式标志
     */
    public static void initialize(Application application, boolean debugMode) {
        ApplicationContext.getInstance().initializeInternal(application, debugMode);
    }

    /**
     * Synchronized on the instance so that two racing calls cannot both pass the flag check and
     * register callbacks twice.
     */
    synchronized private void initializeInternal(Application application, boolean debugMode) {
        if (mInitialized.get()) {
            return;
        }

        mDebugMode = debugMode;

        mApplication = application;

        // Registered before LifecycleController, and callbacks run in registration order, so the
        // stack already holds a new activity when onAppStarted listeners run.
        mActivityManager = new ActivityManager();
        mActivityManager.initialize(mApplication);

        mLifecycleController = new LifecycleController(application);

        mInitialized.set(true);
    }

    /**
     * 当前是否处于调试模式
     */
    public boolean debugMode() {
        return mDebugMode;
    }

    /**
     * 退出调试模式
     */
    public void exitDebugMode() {
        mDebugMode = false;
    }

    /**
     * 重启应用
     */
    public void restart() {

        // Clearing the task together with NEW_TASK relaunches the entry activity in a fresh task;
        // NEW_TASK is also required to start an activity from the Application context. Any
        // exception, including a missing launch intent, is only logged as a warning.
        try {
            PackageManager pm = this.mApplication.getPackageManager();
            String packageName = this.mApplication.getPackageName();
            Intent launchIntent = pm.getLaunchIntentForPackage(packageName);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.mApplication.startActivity(launchIntent);

        } catch(Exception ex) {
            Log.w(TAG, "restart", ex);
        }
    }

    public ActivityManager getActivityManager() {
        return mActivityManager;
    }

    public Application getApplication() {
        return mApplication;
    }

    public void registerLifecycleListener(ApplicationLifecycleListener listener) {
        this.mLifecycleController.registerLifecycleListener(listener);
    }

    public void unregisterLifecycleListener(ApplicationLifecycleListener listener) {
        this.mLifecycleController.unregisterLifecycleListener(listener);
    }

    private static class SingletonHolder {
        public static final ApplicationContext instance = new ApplicationContext();
    }

    private ApplicationContext() {
    }
}
