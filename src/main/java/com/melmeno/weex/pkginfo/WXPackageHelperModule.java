/*
 * Lets JavaScript check whether an Android package is installed and start its launcher activity.
 * Both methods read the package name from the "name" entry of the params map and use the Context
 * of the attached Weex instance, found through provideContext. Any missing input ends the call
 * quietly: openApp does nothing and isAppInstalled returns false.
 */
package com.melmeno.weex.pkginfo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.alibaba.weex.plugin.annotation.WeexModule;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.utils.WXUtils;

import java.util.Map;

@WeexModule(name = "package-helper")
public class WXPackageHelperModule extends WXModule {

    /**
     * Starts the launcher activity of the package named in params "name". A missing name, an
     * unknown package or one without a launcher activity does nothing.
     */
    @JSMethod(uiThread = true)
    public void openApp(Map<String, String> params) {
        if (params == null) return;
        // A missing "name" becomes null, which the isEmpty check below treats the same as an empty
        // string.
        String appName = WXUtils.getString(params.get("name"), null);
        Context context = provideContext();
        if (TextUtils.isEmpty(appName) || context == null) return;
        // The PackageManager returns null when the package is not installed or has no launcher
        // activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(appName);
        if (intent == null) return;
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, otherwise
        // Android throws when startActivity is called.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Runs synchronously off the UI thread, so JavaScript receives the boolean directly.
     */
    @JSMethod(uiThread = false)
    public boolean isAppInstalled(Map<String, String> params) {
        if (params == null) return false;
        if (params.isEmpty()) return false;
        String appName = WXUtils.getString(params.get("name"), null);
        if (TextUtils.isEmpty(appName)) return false;

        Context context = provideContext();
        if (context == null) return false;
        PackageManager pm = context.getPackageManager();

        boolean installed = false;

        try {
            // Flags 0 requests only the basic package record, which is enough to prove that the
            // package exists.
            PackageInfo packageInfo = pm.getPackageInfo(appName, 0);
            installed = packageInfo != null;
        // getPackageInfo method will throw NameNotFoundException
        // exception which extends Throwable
        } catch (Throwable throwable) {
            // do nothing
        }
        // Stays false when the lookup threw, so an unknown package reads as not installed.
        return installed;
    }



    /**
     * Returns null when the module is not attached to a Weex instance; both callers stop in that
     * case.
     */
    private Context provideContext() {
        if (mWXSDKInstance == null) return null;
        return mWXSDKInstance.getContext();
    }


}
