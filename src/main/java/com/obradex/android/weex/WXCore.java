/*
 * Hosts a Weex page inside a WXView and keeps its WXSDKInstance in step with the activity and the
 * app. bind must run first: it takes the view's context, which must be a FragmentActivity, creates
 * a main-thread Handler, and hooks activity events through a UI-less LifecycleFragment and app
 * events through ApplicationContext. load stores the URL and data, measures the view after layout
 * and polls until the Weex engine is initialized. render then replaces any previous instance and
 * renders with viewport, locale and theme options. Render callbacks swap the produced view into
 * WXView, toggle the loading and error states and report to a WXRenderListener.
 */
package com.obradex.android.weex;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.obradex.android.basic.LifecycleFragment;
import com.obradex.android.basic.LifecycleListener;
import com.obradex.android.core.ApplicationContext;
import com.obradex.android.core.ApplicationLifecycleListener;
import com.obradex.android.toolkit.helper.ActivityHelper;
import com.obradex.android.utility.JsonUtil;
import com.obradex.android.utility.StringUtil;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class WXCore implements LifecycleListener, ApplicationLifecycleListener, IWXRenderListener {

    private String TAG = "WXCore";

    private Context mContext;

    private WXView mWXView;

    /**
     * Root view produced by the current instance, attached as a child of mWXView; replaced on each
     * onViewCreated.
     */
    private View mWXContent;

    private WXSDKInstance mWXSDKInstance;

    private LifecycleFragment mFragment;

    private String mUrl;

    private String mData;

    /**
     * Measured size of mWXView in pixels, read when load runs; createViewport scales it into Weex
     * units.
     */
    private int mContentWidth;

    private int mContentHeight;

    private Handler mHandler;

    private int mTryTimes;

    /**
     * Set once the activity is destroyed and never cleared, so queued render and loading tasks
     * stop when they see it.
     */
    private boolean mDestroyed;

    /**
     * False from load until the first render success or exception; it decides whether an exception
     * counts as a load failure and whether the delayed loading view appears.
     */
    private boolean mReady;

    private WXRenderListener mRenderListener;

    /**
     * Releases the instance without unregistering listeners or setting mDestroyed, so a later load
     * can still render with the same binding.
     */
    public void destroy() {

        if (this.mWXSDKInstance != null) {
            this.mWXSDKInstance.registerRenderListener(null);
            this.mWXSDKInstance.destroy();
            this.mWXSDKInstance = null;
        }
    }

    /**
     * Must precede load, which relies on mWXView and mHandler being set here.
     */
    public void bind(WXView wxView) {

        this.mContext = wxView.getContext();
        this.mWXView = wxView;

        this.mHandler = new Handler(Looper.getMainLooper());

        FragmentManager fm = this.getFragmentManager();

        // Reuses a LifecycleFragment already added to this activity under this tag; otherwise adds
        // one that has no UI.
        Fragment fragment = fm.findFragmentByTag("com.obradex.android.basic.LifecycleFragment");
        ApplicationContext.getInstance().registerLifecycleListener(this);

        if (fragment == null) {

            this.mFragment = new LifecycleFragment();
            this.mFragment.registerActivityLifecycleListener(this);
            ApplicationContext.getInstance().registerLifecycleListener(this);
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(mFragment, "com.obradex.android.basic.LifecycleFragment");
            // commitAllowingStateLoss lets the add go through after the activity has saved its
            // state, where commit would throw.
            ft.commitAllowingStateLoss();

        } else {

            if (fragment instanceof LifecycleFragment) {
                this.mFragment = (LifecycleFragment) fragment;
                this.mFragment.registerActivityLifecycleListener(this);
                ApplicationContext.getInstance().registerLifecycleListener(this);
            }
        }
    }

    public void load(String url, String data) {

        this.mReady = false;
        this.mTryTimes = 0;

        this.mUrl = url;
        this.mData = data;

        // An empty URL stops here without loading or rendering, but url and data are still stored
        // for reload.
        if (StringUtil.isEmpty(url)) {
            Log.d(TAG, "Weex render: js bundle url is empty");
            return;
        }

        this.showLoadingDelayed();

        // Posting defers the size reading until the view's pending layout has run, so the measured
        // size reflects that layout.
        this.mWXView.post(new Runnable() {

            @Override
            public void run() {

                mContentWidth = mWXView.getMeasuredWidth();
                mContentHeight = mWXView.getMeasuredHeight();

                tryRender();
            }
        });
    }

    /**
     * Renders on the first attempt that finds WXSDKEngine initialized, otherwise retries after 100
     * ms. Attempts run at about 0, 100 and 200 ms. If the third also fails it stops silently;
     * mReady stays false, so the delayed loading view still appears and remains.
     */
    private void tryRender() {

        if (this.mDestroyed) {
            return;
        }

        mTryTimes++;

        if (WXSDKEngine.isInitialized()) {
            this.render();
        } else {
            if (this.mTryTimes >= 3) {
                return;
            }
            mHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    tryRender();
                }
            }, 100);
        }
    }

    /**
     * Repeats the last load with the same URL and data, resetting mReady and the attempt count.
     */
    public void reload() {

        this.load(this.mUrl, this.mData);
    }

    private void render() {

        // Clearing the listener before destroying leaves the old instance with no listener to
        // report to while the new one renders.
        if (this.mWXSDKInstance != null) {
            this.mWXSDKInstance.registerRenderListener(null);
            this.mWXSDKInstance.destroy();
            this.mWXSDKInstance = null;
        }

        this.mWXSDKInstance = new WXSDKInstance(this.mContext);
        this.mWXSDKInstance.registerRenderListener(this);

        WXViewport viewport = this.createViewport(this.mContentWidth, this.mContentHeight);

        // The instance lays out against the virtual width, for example 720 on a 1080 px screen at
        // density 3.
        this.mWXSDKInstance.setInstanceViewPortWidth(viewport.getVirtualWidth());

        Map env = new HashMap();
        env.put("locale", this.getLocale());
        env.put("theme", this.getTheme());

        HashMap muweex = new HashMap();
        muweex.put("env", env);
        muweex.put("viewport", viewport);

        Map<String, Object> params = new HashMap<>();
        params.put("muweex", muweex);
        params.put("bundleUrl", this.mUrl);

        Map parms = new HashMap();

        // mData goes under param_ as parsed JSON when it is an object or array, and as the raw
        // string otherwise. The map is then serialized as the page's initial data: {"id":1}
        // becomes {"param_":{"id":1}} and abc becomes {"param_":"abc"}.
        if (JsonUtil.isJsonObject(mData)) {

            HashMap data = JsonUtil.parseBean(mData, HashMap.class);
            parms.put("param_", data);

        } else if (JsonUtil.isJsonArray(mData)) {

            ArrayList data = JsonUtil.parseBean(mData, ArrayList.class);
            parms.put("param_", data);

        } else {

            parms.put("param_", mData);
        }

        String renderData = JsonUtil.parseJson(parms);

        // Rendering is asynchronous; the outcome arrives through the IWXRenderListener methods
        // below.
        this.mWXSDKInstance.renderByUrl(TAG, this.mUrl, params, renderData, WXRenderStrategy.APPEND_ASYNC);
    }

    /**
     * Builds a virtual coordinate system twice the screen's short side in dp and expresses the
     * view size and padding in it. For a 1080x1920 px screen at density 3: virtualWidth = 1080*2/3
     * = 720, virtualHeight = 1920*720/1080 = 1280, scale = 720/1080 ≈ 0.667. A 1080x1600 view
     * therefore becomes 720x1066.
     */
    private WXViewport createViewport(int width, int height) {

        boolean isLandspade = this.mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;

        int paddingLeft = 0;
        int paddingTop = 0;
        int paddingRight = 0;
        int paddingBottom = 0;

        int[] location = new int[2];

        this.mWXView.getLocationOnScreen(location);

        int statusBarHeight = ActivityHelper.getStatusBarHeight(this.mContext);
        // Only the top padding can be nonzero: when the view starts under the status bar it equals
        // the overlap. A 72 px bar with the view at y = 0 gives 72 px, scaled to 48.
        if (location[1] < statusBarHeight) {
            paddingTop = statusBarHeight - location[1];
        }

        int actualWidth;
        int actualHeight;

        Display display = ((WindowManager) this.mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

        DisplayMetrics actualDisplayMetrics = new DisplayMetrics();

        // getRealMetrics includes system decorations such as the navigation bar; before API 17
        // only the app-usable metrics are read.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealMetrics(actualDisplayMetrics);
        } else {
            display.getMetrics(actualDisplayMetrics);
        }

        actualWidth = actualDisplayMetrics.widthPixels;
        actualHeight = actualDisplayMetrics.heightPixels;

        // Swapping in landscape keeps actualWidth the short side, so the virtual width does not
        // change with rotation.
        if (isLandspade) {
            actualWidth = actualDisplayMetrics.heightPixels;
            actualHeight = actualDisplayMetrics.widthPixels;
        }

        // actualWidth * 2 is integer math before the float division by density, and the result is
        // truncated.
        int virtualWidth = (int) (actualWidth * 2 / actualDisplayMetrics.density);
        int virtualHeight = actualHeight * virtualWidth / actualWidth;

        float scale = virtualWidth / (float) actualWidth;

        WXViewport viewport = new WXViewport();

        viewport.setVirtualWidth(virtualWidth);
        viewport.setVirtualHeight(virtualHeight);
        viewport.setWidth((int) (width * scale));
        viewport.setHeight((int) (height * scale));
        viewport.setPaddingLeft((int) (scale * paddingLeft));
        viewport.setPaddingTop((int) (scale * paddingTop));
        viewport.setPaddingRight((int) (scale * paddingRight));
        viewport.setPaddingBottom((int) (scale * paddingBottom));

        return viewport;
    }

    /**
     * Uses the first configured locale on API 24 and later, and the single locale field before
     * that. Returns language and country codes, for example zh and CN.
     */
    private Map<String, String> getLocale() {

        Locale locale = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = this.mContext.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = this.mContext.getResources().getConfiguration().locale;
        }

        if (locale == null) {
            locale = Locale.getDefault();
            Log.w(TAG, "getAppLocale：没有取到APP Locale，使用系统默认语言");
        }

        // 系统默认语言也取不到的时候，使用简体中文
        if (locale == null) {
            locale = Locale.SIMPLIFIED_CHINESE;
            Log.w(TAG, "getAppLocale：没有取到APP Locale 和系统Locale，使用SIMPLIFIED_CHINESE");
        }

        Map<String, String> map = new HashMap<>();
        map.put("language", locale.getLanguage());
        map.put("region", locale.getCountry());

        return map;
    }

    private Map getTheme() {

        Map map = new HashMap();
        TypedValue colorPrimary = new TypedValue();

        this.mContext.getTheme().resolveAttribute(R.attr.colorPrimary, colorPrimary, true);

        map.put("colorPrimary", this.colorToHexString(colorPrimary.data));

        return map;
    }

    /**
     * Each channel becomes two lowercase hex digits, with a leading zero when needed: 0xFF3F51B5
     * gives #ff3f51b5, and alpha 0x0A gives 0a.
     */
    private String colorToHexString(int color) {

        StringBuffer sb = new StringBuffer();

        String a = Integer.toHexString(Color.alpha(color));
        String r = Integer.toHexString(Color.red(color));
        String g = Integer.toHexString(Color.green(color));
        String b = Integer.toHexString(Color.blue(color));

        if (a.length() == 1) {
            a = "0" + a;
        }
        if (r.length() == 1) {
            r = "0" + r;
        }
        if (g.length() == 1) {
            g = "0" + g;
        }
        if (b.length() == 1) {
            b = "0" + b;
        }

        sb.append("#");
        sb.append(a);
        sb.append(r);
        sb.append(g);
        sb.append(b);

        return sb.toString();
    }

    public void setRenderListener(WXRenderListener listener) {

        this.mRenderListener = listener;
    }

    /**
     * True only when the live instance consumed the back press; with no instance the host handles
     * it.
     */
    public boolean onBackPressed() {

        if (this.mWXSDKInstance != null) {
            return this.mWXSDKInstance.onBackPressed();
        } else {
            return false;
        }
    }

    /**
     * Casts the context taken in bind; a context that is not a FragmentActivity throws
     * ClassCastException.
     */
    private FragmentManager getFragmentManager() {

        Activity activity = (Activity) this.mContext;

        return ((FragmentActivity) activity).getSupportFragmentManager();
    }

    @Override
    public void onActivityCreated() {

        if (this.mWXSDKInstance != null) {
            this.mWXSDKInstance.onActivityCreate();
        }
    }

    @Override
    public void onActivityStarted() {

        if (this.mWXSDKInstance != null) {
            this.mWXSDKInstance.onActivityStart();
            // Tells the page it is visible again after the instance has been started.
            this.mWXSDKInstance.fireGlobalEventCallback("VIEWPORT_STARTED_EVENT", null);
        }
    }

    @Override
    public void onActivityResumed() {

        if (this.mWXSDKInstance != null) {
            this.mWXSDKInstance.onActivityResume();
        }
    }

    @Override
    public void onActivityPaused() {

        if (this.mWXSDKInstance != null) {
            this.mWXSDKInstance.onActivityPause();
        }
    }

    @Override
    public void onActivityStopped() {

        if (this.mWXSDKInstance != null) {
            // Fired before onActivityStop, so the page receives it while the instance is still
            // running.
            this.mWXSDKInstance.fireGlobalEventCallback("VIEWPORT_STOPPED_EVENT", null);
            this.mWXSDKInstance.onActivityStop();
        }
    }

    @Override
    public void onActivityDestroyed() {

        // Set first, so runnables still queued on the handler return before touching the fields
        // nulled below.
        this.mDestroyed = true;

        if (this.mWXSDKInstance != null) {
            this.mWXSDKInstance.onActivityDestroy();
            this.mWXSDKInstance.registerRenderListener(null);
            this.mWXSDKInstance.destroy();
            this.mWXSDKInstance = null;
        }
        if (this.mFragment != null) {
            this.mFragment.unregisterActivityLifecycleListener(this);
        }
        ApplicationContext.getInstance().unregisterLifecycleListener(this);

        // After this the core holds no reference to the activity or its views.
        this.mContext = null;
        this.mWXView = null;
        this.mWXContent = null;
        this.mFragment = null;
        this.mHandler = null;
        this.mRenderListener = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (this.mWXSDKInstance != null) {
            this.mWXSDKInstance.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Not tied to any lifecycle hook; results reach the instance only if the host calls this.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        if (this.mWXSDKInstance != null) {
            this.mWXSDKInstance.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Bundle outState) {
    }

    @Override
    public void onAppStarted(Application app) {
    }

    @Override
    public void onAppStopped(Application app) {
    }

    /**
     * App foreground and background transitions reach the page as global events.
     */
    @Override
    public void onAppEnterForeground(Application app) {

        if (this.mWXSDKInstance != null) {
            this.mWXSDKInstance.fireGlobalEventCallback("APPLICATION_ENTER_FOREGROUND_EVENT", null);
        }
    }

    @Override
    public void onAppEnterBackground(Application app) {

        if (this.mWXSDKInstance != null) {
            this.mWXSDKInstance.fireGlobalEventCallback("APPLICATION_ENTER_BACKGROUND_EVENT", null);
        }
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {

        // Removes the previous instance's view, for example after reload. The new view goes in at
        // index 0, ahead of the children WXView already holds.
        if (this.mWXContent != null) {
            this.mWXView.removeView(this.mWXContent);
        }

        this.mWXContent = view;

        this.mWXView.addView(this.mWXContent, 0);
        this.mWXView.hideLoading();
        this.mWXView.showDebug();
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {

        this.mWXView.hideError();
        this.mWXView.hideLoading();
        // Marks the load finished, so the delayed loading view stays hidden and later exceptions
        // count as runtime errors.
        this.mReady = true;

        if (this.mWXSDKInstance != null) {
            // Ensures a page that finishes rendering after the activity started still receives the
            // started event.
            this.mWXSDKInstance.fireGlobalEventCallback("VIEWPORT_STARTED_EVENT", null);
        }

        if (this.mRenderListener != null) {
            this.mRenderListener.onLoadSuccess(this.mWXView);
        }
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

        this.mWXView.hideError();
        this.mWXView.hideLoading();
        this.mReady = true;

        if (this.mRenderListener != null) {
            this.mRenderListener.onLoadSuccess(this.mWXView);
        }
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {

        // Before readiness an exception is a load failure: loading gives way to the error view and
        // onLoadFailure. Once ready, it only goes to onErrorOccurred with the error code. mReady
        // becomes true either way, so a second exception in the same load counts as a runtime
        // error.
        if (this.mReady) {
            if (this.mRenderListener != null) {
                this.mRenderListener.onErrorOccurred(this.mWXView, errCode);
            }
        } else {
            this.mWXView.hideLoading();
            this.mWXView.showError();
            if (this.mRenderListener != null) {
                this.mRenderListener.onLoadFailure(this.mWXView);
            }
        }

        this.mReady = true;
    }

    private void showLoadingDelayed() {

        // Waits 1000 ms before showing the loading view, so loads that finish sooner never show
        // it.
        this.mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {

                if (!mReady && !mDestroyed) {
                    mWXView.showLoading();
                }
            }
        }, 1000);
    }
}
