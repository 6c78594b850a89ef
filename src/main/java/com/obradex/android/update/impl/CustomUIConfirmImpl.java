/*
 * Shows the update confirmation prompt by starting UpdateActivity from the activity returned by
 * the activity manager's peek, after handing the user's action callback to UpdateManager. The
 * prompt is deferred when that activity is missing or finishing, when its class name marks a guide
 * or welcome screen, or when it is listed in Config.blackDialogActivity. In that case a lifecycle
 * callback waits for the next resumed activity that is not blacklisted, unregisters itself and
 * shows the prompt there. Only the message travels in the intent; the action reaches the prompt
 * through UpdateManager.
 */
package com.obradex.android.update.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.obradex.android.core.ApplicationContext;
import com.obradex.android.logger.MULogger;
import com.obradex.android.update.UpdateManager;
import com.obradex.android.update.ui.UpdateActivity;
import com.taobao.update.adapter.UIConfirm;
import com.taobao.update.adapter.UserAction;
import com.taobao.update.common.Config;
import com.taobao.update.common.framework.UpdateRuntime;

/**
 * 自定义弹出窗口实现
 */
public class CustomUIConfirmImpl implements UIConfirm {
    public static final String TAG = "CustomUIConfirmImpl";

    /**
     * Default for clickBackViewExit when the no-argument constructor is used; it is read once at
     * construction, so changing it later does not affect instances that already exist.
     */
    public static boolean sClickbg2Exit = false;

    private boolean clickBackViewExit = false;

    public CustomUIConfirmImpl() {
        this.clickBackViewExit = sClickbg2Exit;
    }

    public CustomUIConfirmImpl(boolean clickBackViewExit) {
        this.clickBackViewExit = clickBackViewExit;
    }

    private String getText(String text, String def) {
        return TextUtils.isEmpty(text) ? def : text;
    }

    @Override
    public void alertForConfirm(final String message, final UserAction action) {
        // A null result means no tracked activity is available, and the prompt is deferred.
        final Activity activity = ApplicationContext.getInstance().getActivityManager().peek();
        // The name checks are substring matches: any class name containing GuideActivity, or
        // containing welcome in any letter case, is skipped. The blacklist is matched on the exact
        // fully qualified class name, and only when the list is set.
        if (activity == null
                || activity.isFinishing()
                || activity.getClass().getName().contains("GuideActivity")
                || activity.getClass().getName().toLowerCase().contains("welcome")
                || (Config.blackDialogActivity != null && Config.blackDialogActivity.contains(activity.getClass().getName()))) {
            // 当前页面不适合弹窗，等待下一个可用页面恢复时再弹出
            UpdateRuntime.getContext().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityPaused(Activity activity) {

                }

                @Override
                public void onActivityStopped(Activity activity) {

                }

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

                }

                @Override
                public void onActivityStarted(Activity activity) {

                }

                @Override
                public void onActivityResumed(Activity activity) {
                    // Only the blacklist is checked here, not the guide and welcome name rules, so
                    // a resumed guide or welcome screen can still host the deferred prompt.
                    if (Config.blackDialogActivity.contains(activity.getClass().getName())) {
                        return;
                    }
                    try {
                        // Unregistering before showing means each deferred request fires at most
                        // once; if showDialog throws, the callback is already gone and the prompt
                        // is not retried.
                        UpdateRuntime.getContext().unregisterActivityLifecycleCallbacks(this);
                        showDialog(activity, action, message);
                    } catch (Throwable e) {
                        MULogger.error(TAG, e.getMessage(), e);
                    }
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

                }

                @Override
                public void onActivityDestroyed(Activity activity) {

                }
            });
            return;
        }
        try {
            showDialog(activity, action, message);
        } catch (Throwable e) {
            MULogger.error(TAG, e.getMessage(), e);
        }
    }

    private void showDialog(final Activity activity, final UserAction action, final String message) {
        // The action must be stored before the activity starts, because the intent below carries
        // only the message text.
        UpdateManager.getInstance().setAction(action); // 设置用户动作

        Intent dlgIntent = new Intent();
        dlgIntent.setClass(activity, UpdateActivity.class);
        dlgIntent.putExtra("com_obradex_android_update_message", message); //传递业务中应该展示的描述信息
        dlgIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(dlgIntent);
    }
}
