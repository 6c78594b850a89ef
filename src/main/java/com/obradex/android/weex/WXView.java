/*
 * Hosts a Weex page by creating a WXCore, binding it to this frame in every constructor, and
 * forwarding load, reload, back presses and permission results to it. On request it stacks
 * full-size error and loading overlays on top of the page. Each overlay is built lazily, kept in a
 * field while shown, and discarded on hide, so the next show builds a fresh one. In debug mode it
 * also adds a draggable refresh button, and both that button and the error view's retry call
 * reload. destroy must come last, because it nulls the WXCore that every forwarding method uses.
 */
package com.obradex.android.weex;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.obradex.android.basic.ErrorView;
import com.obradex.android.basic.LoadingView;
import com.obradex.android.core.ApplicationContext;
import com.obradex.android.weex.debug.DebugRefreshView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

/**
 * Weex container view
 */

public class WXView extends FrameLayout {
    private String TAG = WXView.class.getSimpleName();
    /**
     * Set in initialize and nulled by destroy; every public forwarding method calls through it.
     */
    private WXCore mWXCore;

    /**
     * Read only when showError builds the error view, so a change applies to the next error view,
     * not to one already shown.
     */
    private boolean mErrorCloseable;

    private ErrorView mErrorView;
    private LoadingView mLoadingView;

    /**
     * Non-null once showDebug has added the debug layout, which keeps that layout from being added
     * twice.
     */
    private DebugRefreshView mRefreshBtn;

    public WXView(@NonNull Context context) {
        super(context);
        initialize();
    }

    public WXView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public WXView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public WXView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initialize();
    }

    /**
     * Each constructor calls this after super, so the core binds to a fully constructed view.
     */
    private void initialize() {
        mWXCore = new WXCore();
        mErrorCloseable = false;
        mWXCore.bind(this);
    }

    public void setRenderListener(WXRenderListener listener) {
        mWXCore.setRenderListener(listener);
    }

    public void setErrorCloseable(boolean errorCloseable) {
        mErrorCloseable = errorCloseable;
    }

    public void load(String url){
        // The one-argument form passes null extras.
        mWXCore.load(url, null);
    }

    public void load(String url, String extras){
        mWXCore.load(url, extras);
    }

    public void reload(){
        mWXCore.reload();
    }

    public boolean onBackPressed() {
        return mWXCore.onBackPressed();
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        mWXCore.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void showError() {
        // Repeated calls while an error view is shown do nothing; the close button's visibility
        // follows mErrorCloseable at the moment the view is built.
        if (mErrorView == null) {
            mErrorView = new ErrorView(getContext());
            mErrorView.setLayoutParams(new ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            mErrorView.setCloseVisibility(mErrorCloseable);
            mErrorView.setCloseClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Only an Activity context can be finished; with any other context the close
                    // button does nothing.
                    if (getContext() instanceof Activity) {
                        ((Activity) getContext()).finish();
                    }
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            mErrorView.setRetryClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Retry reloads but leaves the error view in place; hideError must be called
                    // to remove it.
                    reload();
                    NBSActionInstrumentation.onClickEventExit();
                }
            });
            // Added after the page content, so it draws above it and covers it fully.
            addView(mErrorView);
        }
    }

    public void hideError() {
        if (mErrorView != null) {
            removeView(mErrorView);
            // Nulling lets the next showError create a new view with the current closeable
            // setting.
            mErrorView = null;
        }
    }

    public void showLoading(){
        if (mLoadingView == null) {
            mLoadingView = new LoadingView(getContext());
            mLoadingView.setLayoutParams(new ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            // Like the error view, it is added on top of existing children, and hideLoading
            // removes it.
            addView(mLoadingView);
        }
    }

    public void hideLoading(){
        if (mLoadingView != null) {
            removeView(mLoadingView);
            mLoadingView = null;
        }
    }

    /**
     * Show refresh button for debug only
     */
    protected void showDebug() {
        // Outside debug mode no button is ever added.
        if (!ApplicationContext.getInstance().debugMode()) {
            return;
        }
        if (mRefreshBtn != null) {
            return;
        }
        // attachToRoot is false so the inflated root gets layout params from this parent, and it
        // is then added explicitly.
        RelativeLayout debugPageLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.com_obradex_android_weex_debug_refresh_layout, this, false);
        addView(debugPageLayout);
        mRefreshBtn = ((DebugRefreshView) debugPageLayout.findViewById(R.id.btn_refresh));
        mRefreshBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // A release that ends a drag still reaches this listener, so the drag flag set by
                // the button keeps it from reloading.
                if(!mRefreshBtn.isDrag()) { //区分按钮单击处理
                    reload();
                }
                NBSActionInstrumentation.onClickEventExit();
            }
        });
    }

    /**
     * 销毁组件
     */
    public void destroy() {
        // The overlay references are dropped without removing the views from the layout; once
        // mWXCore is nulled, no load, reload or back-press call may follow.
        mErrorView = null;
        mLoadingView = null;
        mWXCore.destroy();
        mWXCore = null;
    }
}
