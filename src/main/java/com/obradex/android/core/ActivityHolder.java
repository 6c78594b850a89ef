/*
 * Plain holder for one entry of an activity stack: an identifier, a class name, a weak reference
 * to the Activity, and milestone and root flags. uuid and className can be set but not read
 * through this class.
 */
package com.obradex.android.core;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * ActivityManager 栈中的一项：Activity 的弱引用及其里程碑、根界面标记
 */

public class ActivityHolder {

    private String uuid;
    private String className;
    /**
     * The reference is weak so the entry does not keep a finished Activity alive. get() may return
     * null once the Activity is collected.
     */
    private WeakReference<Activity> activityRef;
    private boolean milestone;
    private boolean root;

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public WeakReference<Activity> getActivityRef() {
        return activityRef;
    }

    public void setActivityRef(WeakReference<Activity> activityRef) {
        this.activityRef = activityRef;
    }

    public boolean isMilestone() {
        return milestone;
    }

    public void setMilestone(boolean milestone) {
        this.milestone = milestone;
    }

    public boolean isRoot() {
        return root;
    }

    public void setRoot(boolean root) {
        this.root = root;
    }
}
