/*
 * Weex module "xsystem-notify" that tells JavaScript whether the app's notifications are enabled
 * and opens the notification settings screen, both through XNotificationChecker with the
 * instance's context.
 */
package com.alibaba.emas.xcomponent.weex.base;

import android.support.annotation.Nullable;

import com.alibaba.emas.xcomponent.notificationchecker.XNotificationChecker;
import com.alibaba.weex.plugin.annotation.WeexModule;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

import java.util.HashMap;
import java.util.Map;

@WeexModule(name="xsystem-notify")
public class WXNotificationChecker extends WXSDKEngine.DestroyableModule {
    private static final String NOTIFY_OPEN_RESULT = "isOpen";

    @JSMethod
    public void isNotifyOpen(@Nullable JSCallback callback) {
        // The check runs even when no callback is given.
        boolean isOpen = XNotificationChecker.isNotificationEnabled(mWXSDKInstance.getContext());
        if (callback != null) {
            Map<Object, Object> map = new HashMap<>();
            // The flag travels as the string "true" or "false" under key "isOpen", not as a
            // boolean, so scripts must compare strings.
            map.put(NOTIFY_OPEN_RESULT, isOpen ? "true" : "false");
            callback.invoke(map);
        }
    }

    /**
     * Runs on the UI thread because it launches a settings screen.
     */
    @JSMethod(uiThread = true)
    public void goToSetting() {
        XNotificationChecker.gotoNotificationSetting(mWXSDKInstance.getContext());
    }

    @Override
    public void destroy() {

    }
}
