/*
 * Turns per-activity lifecycle callbacks into app-level events by counting created and started
 * activities. It notifies listeners when a count moves between 0 and 1. The instance registers
 * itself in its constructor, so only activities created after that are counted. Configuration
 * changes are filtered out: a flag recorded on stop or destroy suppresses the matching event on
 * the next start or create, so a rotation does not look like leaving and re-entering the app.
 */
package com.obradex.android.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 前后台切换控制器
 */

public class LifecycleController implements Application.ActivityLifecycleCallbacks {

    private Application mApplication;
    /**
     * Copy-on-write, so registering or unregistering during a dispatch does not disturb a copy
     * already being iterated.
     */
    private List<ApplicationLifecycleListener> mLifecycleListeners;
    /**
     * Created minus destroyed activities. onAppStarted fires on the 0 to 1 change and onAppStopped
     * on the return to 0, except while an Activity is recreated for a configuration change.
     */
    private int mCreatedActivityCount;
    /**
     * Started minus stopped activities: a change from 0 to 1 means foreground, and from 1 to 0
     * means background.
     */
    private int mStartedActivityCount;
    /**
     * Set from isChangingConfigurations on each stop and cleared on the next start, so a rotation
     * of the only visible activity fires neither background nor foreground.
     */
    private boolean mIsChangingConfiguration;
    /**
     * Set from isChangingConfigurations on each destroy and cleared on the next create, pairing
     * the two halves of a recreation.
     */
    private boolean mIsRecreating;

    /**
     * 构造
     */
    public LifecycleController(Application application) {
        this.mApplication = application;
        this.mLifecycleListeners = new CopyOnWriteArrayList<>();

        this.mStartedActivityCount = 0;

        application.registerActivityLifecycleCallbacks(this);
    }

    /**
     * 复制监听者列表
     */
    private List<ApplicationLifecycleListener> copyListenerList() {
        // Listeners are called from this snapshot, so registration changes made during a dispatch
        // take effect from the next event.
        List<ApplicationLifecycleListener> list = new ArrayList<>();

        for (ApplicationLifecycleListener listener : mLifecycleListeners) {
            list.add(listener);
        }

        return list;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        this.mCreatedActivityCount++;
        // For example, rotating the only activity takes the count from 1 to 0 with mIsRecreating
        // true, then back to 1 on create, so neither onAppStopped nor onAppStarted fires.
        if (mCreatedActivityCount == 1 && !mIsRecreating) {

            List<ApplicationLifecycleListener> list = copyListenerList();
            for (ApplicationLifecycleListener listener : list) {
                listener.onAppStarted(mApplication);
            }
            list.clear();
        }
        // Cleared after every create, so the flag masks only the create that directly follows a
        // recreating destroy.
        this.mIsRecreating = false;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        this.mStartedActivityCount++;
        if (mStartedActivityCount == 1 && !mIsChangingConfiguration) {

            List<ApplicationLifecycleListener> list = copyListenerList();
            for (ApplicationLifecycleListener listener : list) {
                listener.onAppEnterForeground(mApplication);
            }
            list.clear();
        }
        this.mIsChangingConfiguration = false;
    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        this.mStartedActivityCount--;
        // Recorded before the count check, so one value both suppresses this background event and,
        // through onActivityStarted, the next foreground event.
        this.mIsChangingConfiguration = activity.isChangingConfigurations();
        if (mStartedActivityCount == 0 && !mIsChangingConfiguration) {

            List<ApplicationLifecycleListener> list = copyListenerList();
            for (ApplicationLifecycleListener listener : list) {
                listener.onAppEnterBackground(mApplication);
            }
            list.clear();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        this.mCreatedActivityCount--;
        this.mIsRecreating = activity.isChangingConfigurations();
        if (mCreatedActivityCount == 0 && !mIsRecreating) {

            List<ApplicationLifecycleListener> list = copyListenerList();
            for (ApplicationLifecycleListener listener : list) {
                listener.onAppStopped(mApplication);
            }
            list.clear();
        }
    }

    public void registerLifecycleListener(ApplicationLifecycleListener listener) {
        if (listener == null) {
            return;
        }

        // Duplicates are ignored, so each listener hears each event once.
        if (this.mLifecycleListeners.contains(listener)) {
            return;
        }

        this.mLifecycleListeners.add(listener);
    }

    public void unregisterLifecycleListener(ApplicationLifecycleListener listener) {
        if (listener == null) {
            return;
        }

        // Unregistering a null or unknown listener does nothing.
        if (!this.mLifecycleListeners.contains(listener)) {
            return;
        }

        this.mLifecycleListeners.remove(listener);
    }
}
