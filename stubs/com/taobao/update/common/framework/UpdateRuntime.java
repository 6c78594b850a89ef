// Stand-in for the update framework's runtime: the app context, ttid and group, logs, toasts and
// confirms through the registered adapters, a background executor for the (blocking) flows, and
// the hand-on of the app's foreground/background/exit to every UpdateLifeCycle.
package com.taobao.update.common.framework;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.taobao.update.adapter.UIConfirm;
import com.taobao.update.adapter.UIToast;
import com.taobao.update.adapter.UserAction;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UpdateRuntime {
    private static final String TAG = "UpdateRuntime";

    public static boolean sBundleUpdateSuccess = false;
    public static boolean popDialogBeforeInstall = false;
    public static boolean forceInstallAfaterDownload = false;
    public static String sTTid;
    public static String sGroup;

    static final List<UpdateLifeCycle> lifeCycles = new CopyOnWriteArrayList<UpdateLifeCycle>();
    private static Application sContext;
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static int startedActivities;
    private static int createdActivities;

    /**
     * Called once at the app's start, before the updaters are made.
     */
    public static void init(Application application, String ttid, String group) {
        sContext = application;
        sTTid = ttid;
        sGroup = group;
        sBundleUpdateSuccess = false;
        lifeCycles.clear();
        startedActivities = 0;
        createdActivities = 0;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                createdActivities++;
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (startedActivities++ == 0) {
                    for (UpdateLifeCycle lifeCycle : lifeCycles) {
                        lifeCycle.onForeground();
                    }
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if (--startedActivities == 0) {
                    for (UpdateLifeCycle lifeCycle : lifeCycles) {
                        lifeCycle.onBackground();
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (--createdActivities == 0) {
                    for (UpdateLifeCycle lifeCycle : lifeCycles) {
                        lifeCycle.onExit();
                    }
                }
            }
        });
    }

    public static Application getContext() {
        return sContext;
    }

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void log(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }

    public static void toast(final String msg) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                UIToast uiToast = BeanFactory.getInstance(UIToast.class);
                if (uiToast != null) {
                    uiToast.toast(msg);
                } else {
                    Toast.makeText(sContext, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Shown as a toast in debug runs, logged otherwise.
     */
    public static void tips(boolean debug, String tag, String msg) {
        if (debug) {
            toast(tag + ": " + msg);
        }
        Log.d(tag, msg);
    }

    /**
     * Asks the user through the registered UIConfirm on the main thread. Without one nobody can
     * answer, so the action is cancelled.
     */
    public static void doUIAlertForConfirm(final String msg, final UserAction action) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                UIConfirm uiConfirm = BeanFactory.getInstance(UIConfirm.class);
                if (uiConfirm == null) {
                    log("no UIConfirm registered, cancelled: " + msg);
                    action.onCancel();
                    return;
                }
                uiConfirm.alertForConfirm(msg, action);
            }
        });
    }

    public static void execute(Runnable runnable) {
        executor.execute(runnable);
    }

    private static void runOnMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
