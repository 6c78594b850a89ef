/*
 * Connects JavaScript calls to the PatternLock screens and reports the results back to JavaScript
 * through callbacks. set, auth and change each register one shared local broadcast receiver on
 * first use, store a callback, and then open the matching PatternLock flow. The flow replies with
 * a broadcast under PatternLockPresenter.ACTION_RESULT carrying an integer code. The receiver maps
 * that code to the stored callback, which invokes the JavaScript function and keeps it alive for
 * later results. destroy unregisters the receiver, so a later set, auth or change registers a new
 * one.
 */
package com.melmeno.weex.patternlock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.alibaba.emas.xcomponent.patternlock.PatternLock;
import com.alibaba.emas.xcomponent.patternlock.PatternLockPresenter;
import com.alibaba.weex.plugin.annotation.WeexModule;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;

/**
 * The weex module name -> <code>pattern-lock</code>.
 */

@WeexModule(name = "pattern-lock")
public class WXPatternLockModule extends WXSDKEngine.DestroyableModule {
    /**
     * Log tag shared by the module and its receiver.
     */
    private static final String TAG = "wx_pl";

    /**
     * One receiver serves all three flows; it is created lazily by createReceiverIfNeeded and
     * cleared in destroy.
     */
    private BroadcastReceiver mReceiver;

    /**
     * Each callback field is filled only while it is null, so the JSCallbacks passed on the first
     * call of a method are the ones invoked for every later result of that flow.
     */
    private SetCallback mSetCallback;
    private ChangeCallback mChangeCallback;
    private AuthCallback mAuthCallback;

    @JSMethod(uiThread = true)
    public void set(final JSCallback succCallback, final JSCallback errCallback) {
        if (mWXSDKInstance != null) {
            createReceiverIfNeeded(mWXSDKInstance.getContext());
            // Only the first set call builds the wrapper; later succCallback and errCallback
            // arguments are not stored.
            if (mSetCallback == null) {
                mSetCallback = new SetCallback() {
                    @Override
                    public void onSucc() {
                        // invokeAndKeepAlive lets the same JavaScript function fire again for
                        // repeated set attempts.
                        succCallback.invokeAndKeepAlive(null);
                    }

                    @Override
                    public void onFail() {
                        errCallback.invokeAndKeepAlive(null);
                    }
                };
            }

            // The result arrives asynchronously through the receiver as code 0 or 1, not as a
            // return value.
            PatternLock.set(mWXSDKInstance.getContext());
        }
    }

    /**
     * Runs off the UI thread and answers synchronously; it is false when no Weex instance is
     * attached.
     */
    @JSMethod(uiThread = false)
    public boolean isSet() {
        return mWXSDKInstance != null && PatternLock.isSet(mWXSDKInstance.getContext());
    }

    @JSMethod(uiThread = true)
    public void auth(boolean cancelable, final JSCallback succCallback, final JSCallback errCallback) {
        if (mWXSDKInstance != null) {
            // The receiver must be registered before PatternLock.auth opens the screen, or an
            // early result broadcast would be missed.
            createReceiverIfNeeded(mWXSDKInstance .getContext());
            if (mAuthCallback == null) {
                mAuthCallback = new AuthCallback() {
                    @Override
                    public void onSucc() {
                        succCallback.invokeAndKeepAlive(null);
                    }

                    @Override
                    public void onFail() {
                        errCallback.invokeAndKeepAlive(null);
                    }
                };
            }
            // cancelable is passed straight through to PatternLock; the outcome comes back as code
            // 3 or 4.
            PatternLock.auth(mWXSDKInstance.getContext(), cancelable);
        }
    }

    @JSMethod(uiThread = true)
    public void change(final JSCallback errCallback) {
        if (mWXSDKInstance != null) {
            createReceiverIfNeeded(mWXSDKInstance .getContext());
            if (mChangeCallback == null) {
                mChangeCallback = new ChangeCallback() {
                    @Override
                    public void onFail() {
                        errCallback.invokeAndKeepAlive(null);
                    }
                };
            }

            PatternLock.change(mWXSDKInstance.getContext());
        }
    }

    @JSMethod(uiThread = false)
    public void showLine(boolean show) {
        if (mWXSDKInstance != null) {
            // Only changes how PatternLock draws the pattern line; no callback or receiver is
            // involved.
            PatternLock.showLine(mWXSDKInstance .getContext(), show);
        }
    }

    @Override
    public void destroy() {
        if (mWXSDKInstance != null) {
            // Unregisters through the same LocalBroadcastManager instance used for registration,
            // then drops the reference so a later call registers afresh.
            LocalBroadcastManager.getInstance(mWXSDKInstance.getContext()).unregisterReceiver(mReceiver);
            this.mReceiver = null;
        }
    }

    private void createReceiverIfNeeded(Context context) {
        // Guards against registering twice, which would deliver every result to two receivers.
        if (mReceiver == null) {
            Log.d(TAG, "[createReceiverIfNeeded]");
            mReceiver = new WXPatternLockReceiver();

            LocalBroadcastManager.getInstance(context).registerReceiver(
                    mReceiver,
                    new IntentFilter(PatternLockPresenter.ACTION_RESULT)
            );
        }
    }

    private class WXPatternLockReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // 255 is the fallback when the extra is absent; it matches no case, so such a
            // broadcast is only logged.
            int stateCode = intent.getIntExtra(PatternLockPresenter.KEY_ACTION_CODE, 255);
            Log.d(TAG, "WXR onReceive: " + stateCode);
            // Codes 0 and 1 belong to set, 2 to change, and 3 and 4 to auth; each callback is
            // checked for null because a result can arrive for a flow this module never started.
            switch (stateCode) {
                // set succeeded
                case 0:
                    if (mSetCallback != null) {
                        mSetCallback.onSucc();
                    }
                    break;
                // set failed
                case 1:
                    if (mSetCallback != null) {
                        mSetCallback.onFail();
                    }
                    break;
                // change failed
                case 2:
                    if (mChangeCallback != null) {
                        mChangeCallback.onFail();
                    }
                    break;
                // auth succeeded
                case 3:
                    if (mAuthCallback != null) {
                        mAuthCallback.onSucc();
                    }
                    break;
                // auth failed
                case 4:
                    if (mAuthCallback != null) {
                        mAuthCallback.onFail();
                    }
                    break;
            }
        }
    }

    private interface SetCallback {
        void onSucc();
        void onFail();
    }

    private interface ChangeCallback {
        void onFail();
    }

    private interface AuthCallback {
        void onSucc();
        void onFail();
    }
}
