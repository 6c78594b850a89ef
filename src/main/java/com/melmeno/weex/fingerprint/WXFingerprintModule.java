/*
 * Weex module "fingerprint" wrapping the Fingerprint helper. isSupport and isUserSet query with
 * the instance context and return false when there is no instance. auth shows the prompt on the
 * host Activity and relays the outcome to JS callbacks through an AuthCallback. That AuthCallback
 * is created once and cached until destroy.
 */
package com.melmeno.weex.fingerprint;

import android.annotation.TargetApi;
import android.app.Activity;

import com.alibaba.emas.xcomponent.fingerprint.Fingerprint;
import com.alibaba.weex.plugin.annotation.WeexModule;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

@WeexModule(name = "fingerprint")
public class WXFingerprintModule extends WXSDKEngine.DestroyableModule {

    Fingerprint.AuthCallback mAuthCallback;

    @JSMethod(uiThread = false)
    public boolean isSupport() {
        return mWXSDKInstance != null && Fingerprint.isSupport(mWXSDKInstance.getContext());
    }

    @JSMethod(uiThread = false)
    public boolean isUserSet() {
        return mWXSDKInstance != null && Fingerprint.isUserSet(mWXSDKInstance.getContext());
    }

    /**
     * Runs on the UI thread because it shows a prompt through the Activity's fragment manager.
     */
    @JSMethod(uiThread = true)
    @TargetApi(11)
    public void auth(final JSCallback succCallback, final JSCallback errCallback) {
        if (mWXSDKInstance == null) {
            return;
        }
        // Without an Activity host, auth returns silently and neither JS callback fires.
        if (!(mWXSDKInstance.getUIContext() instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) mWXSDKInstance.getUIContext();
        if (activity == null) {
            return;
        }
        // The cached wrapper holds the JS callbacks from the first auth call; later calls reuse it
        // until destroy clears it.
        if (mAuthCallback == null) {
            mAuthCallback = new Fingerprint.AuthCallback() {
                @Override
                public void onSucc() {
                    if (succCallback != null) {
                        // Kept alive so the same JS callback can fire on later attempts.
                        succCallback.invokeAndKeepAlive(null);
                    }
                }

                @Override
                public void onError(CharSequence result) {
                    if (errCallback != null) {
                        errCallback.invokeAndKeepAlive(result);
                    }
                }
            };
        }
        Fingerprint.auth(activity, activity.getFragmentManager(), mAuthCallback);
    }

    @Override
    public void destroy() {
        mAuthCallback = null;
    }
}
