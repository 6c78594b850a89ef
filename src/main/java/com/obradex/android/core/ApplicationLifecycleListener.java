/*
 * App-level events for start, stop, foreground and background, each passed the Application;
 * LifecycleController calls them.
 */
package com.obradex.android.core;

import android.app.Application;

/**
 * 应用生命周期监听者：应用启动、退出，以及进入前台、进入后台时回调
 */

public interface ApplicationLifecycleListener {
    void onAppStarted(Application application);
    void onAppStopped(Application application);
    void onAppEnterForeground(Application application);
    void onAppEnterBackground(Application application);
}
