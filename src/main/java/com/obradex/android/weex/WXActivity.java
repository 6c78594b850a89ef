/*
 * Hosts a WXView full screen, configured from the launching intent's extras. initialize fixes
 * orientation and status bar, then loads the page into a hidden black FrameLayout. onLoadFinished
 * reveals the layout once, triggered by a load callback, by initialize directly, or by a
 * one-second fallback for animated launches. Animated launches make the window translucent while
 * the previous activity slides out, then restore an opaque white window. finish plays a pop
 * transition, and mDestroyed stops delayed callbacks after destruction.
 */
package com.obradex.android.weex;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

import com.obradex.android.basic.ScreenOrientation;
import com.obradex.android.basic.StatusBarMode;
import com.obradex.android.basic.StatusBarStyle;
import com.obradex.android.basic.ViewMode;
import com.obradex.android.core.ApplicationContext;
import com.obradex.android.toolkit.helper.ActivityHelper;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.List;

/**
 * A base activity class that hosts a WXView.
 *
 */
@NBSInstrumented
public class WXActivity extends AppCompatActivity implements WXRenderListener {
    /**
     * Intent extra keys read once in initialize. The option extras are strings passed to each
     * enum's valueOfNameOrTag, except ANIMATED, which is a boolean defaulting to true.
     */
    public static final String PARAM_KEY_TITLE = "__PARAM_KEY_TITLE";
    public static final String PARAM_KEY_URL = "__PARAM_KEY_URL";
    public static final String PARAM_KEY_DATA = "__PARAM_KEY_DATA";
    public static final String PARAM_KEY_MODE = "__PARAM_KEY_MODE";
    public static final String PARAM_KEY_OPTION_ANIMATED = "__PARAM_KEY_OPTION_ANIMATED";
    public static final String PARAM_KEY_OPTION_STATUS_BAR_MODE = "__PARAM_KEY_OPTION_STATUS_BAR_MODE";
    public static final String PARAM_KEY_OPTION_STATUS_BAR_STYLE = "__PARAM_KEY_OPTION_STATUS_BAR_STYLE";
    public static final String PARAM_KEY_OPTION_SCREEN_ORIENTATION = "__PARAM_KEY_OPTION_SCREEN_ORIENTATION";
    public NBSTraceUnit _nbs_trace;
    protected final String TAG = "WXActivity";
    /**
     * Main-looper handler that runs the push completion callback.
     */
    protected Handler mHandler;
    /**
     * Checked by onLoadFinished and executePushAnimationComplete, because their delayed runnables
     * are never removed from their handlers and can fire after onDestroy.
     */
    protected boolean mDestroyed;
    /**
     * Makes onLoadFinished act once, even when the fallback timer and a load callback both fire.
     */
    protected boolean mReady;
    protected String mTitle;
    protected String mUrl;
    protected String mData;
    /**
     * Forced to false in initialize when the requested orientation implies a different rotation
     * from the current one.
     */
    protected Boolean mAnimated;
    protected StatusBarMode mStatusBarMode;
    protected StatusBarStyle mStatusBarStyle;
    protected ScreenOrientation mScreenOrientation;
    protected WXView mWXView;
    protected FrameLayout mContentLayout;
    protected ViewMode mViewMode;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Tracing starts before super.onCreate and ends after initialize, so the span covers the
        // whole setup.
        NBSTraceEngine.startTracing(getClass().getName());
        super.onCreate(savedInstanceState);
        initialize(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * 初始化WXActivity，设置屏幕方向、状态栏并加载WXView。
     *
     * @param savedInstanceState
     */
    protected void initialize(@Nullable Bundle savedInstanceState) {
        mDestroyed = false;
        mReady = false;
        mHandler = new Handler(Looper.getMainLooper());
        mTitle = getIntent().getStringExtra(PARAM_KEY_TITLE);
        mUrl = getIntent().getStringExtra(PARAM_KEY_URL);
        mData = getIntent().getStringExtra(PARAM_KEY_DATA);
        mAnimated = getIntent().getBooleanExtra(PARAM_KEY_OPTION_ANIMATED, true);
        // Each lookup receives the intent string plus the constant given as its second argument.
        mViewMode = ViewMode.valueOfNameOrTag(getIntent().getStringExtra(PARAM_KEY_MODE), ViewMode.HYBRID);
        mStatusBarMode = StatusBarMode.valueOfNameOrTag(getIntent().getStringExtra(PARAM_KEY_OPTION_STATUS_BAR_MODE), StatusBarMode.IMMERSIVE);
        mStatusBarStyle = StatusBarStyle.valueOfNameOrTag(getIntent().getStringExtra(PARAM_KEY_OPTION_STATUS_BAR_STYLE), StatusBarStyle.DARK);
        mScreenOrientation = ScreenOrientation.valueOfNameOrTag(getIntent().getStringExtra(PARAM_KEY_OPTION_SCREEN_ORIENTATION), ScreenOrientation.PORTRAIT);
        // A device at rotation 0 opening a LANDSCAPE page gets 90 from guessDisplayRotation. Since
        // the screen will turn during launch, animation is switched off.
        int originDisplayRotation = ActivityHelper.getDisplayRotation(this);
        int guessDisplayRotation = guessDisplayRotation(originDisplayRotation);
        if (originDisplayRotation != guessDisplayRotation) {
            mAnimated = false;
        }
        setScreenOrientation();
        // Translucency keeps the previous activity drawn behind this one while its content slides
        // out; executePushAnimationComplete undoes it.
        if (mAnimated) {
            convertActivityToTranslucent();
        }
        // Remove title bar
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        // Set status bar
        setStatusBarMode();
        // Style is skipped when the bar is hidden, since no bar is shown to apply it to.
        if (!StatusBarMode.HIDDEN.equals(mStatusBarMode)) {
            setStatusBarStyle();
        }

        // Content starts invisible on black and only onLoadFinished shows it, so a half-loaded
        // page is not seen.
        mContentLayout = new FrameLayout(this);
        mContentLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mContentLayout.setFocusable(true);
        mContentLayout.setFocusableInTouchMode(true);
        mContentLayout.setBackgroundColor(0xff000000);
        mContentLayout.setVisibility(View.INVISIBLE);
        // setContentView must follow supportRequestWindowFeature, because window features cannot
        // be requested once content is added.
        setContentView(mContentLayout);

        mWXView = new WXView(this);
        mWXView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mWXView.setBackgroundColor(0xffffffff);
        mContentLayout.addView(mWXView);

        // The listener is set before load, so load callbacks reach onLoadFinished.
        mWXView.setRenderListener(this);
        mWXView.setErrorCloseable(true);
        mWXView.load(mUrl, mData);

        // Animated launches get a 1000 ms fallback that reveals the page even if it has not
        // reported. Non-animated launches reveal at once, so a later load callback returns early
        // on mReady.
        if (mAnimated) {
            mContentLayout.setVisibility(View.INVISIBLE);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    onLoadFinished();
                }
            }, 1000);
        } else {
            onLoadFinished();
        }

        // Notch padding is recalculated on every layout change of the content layout, such as
        // after rotation.
        mContentLayout.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                ActivityHelper.calculateNotchPadding(WXActivity.this, mContentLayout);
            }
        });
    }

    /**
     * Maps the four fixed orientations to 0, 90, 180 and 270. SENSOR, BEHIND and any other value
     * keep originDisplayRotation, so they never turn animation off.
     */
    protected int guessDisplayRotation(int originDisplayRotation) {
        switch (mScreenOrientation) {
            case PORTRAIT:
                return 0;
            case LANDSCAPE:
                return 90;
            case REVERSE_PORTRAIT:
                return 180;
            case REVERSE_LANDSCAPE:
                return 270;
            default:
                return originDisplayRotation;

        }
    }

    /**
     * SENSOR and the fixed orientations map to their ActivityInfo constants. BEHIND and unknown
     * values request SCREEN_ORIENTATION_BEHIND, which follows the activity beneath.
     */
    protected void setScreenOrientation() {
        int orientation;
        switch (mScreenOrientation) {
            case PORTRAIT:
                orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                break;
            case LANDSCAPE:
                orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                break;
            case REVERSE_PORTRAIT:
                orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                break;
            case REVERSE_LANDSCAPE:
                orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                break;
            case SENSOR:
                orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR;
                break;
            case BEHIND:
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
                return;
            default:
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
                return;
        }
        this.setRequestedOrientation(orientation);
    }

    @Override
    public void onBackPressed() {
        // The WXView gets the first chance at back; when it returns true, the activity stays open.
        if (mWXView != null) {
            if (mWXView.onBackPressed()) {
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The support FragmentActivity stores a fragment's index plus one in the upper 16 bits of
        // codes it starts for fragments, and super routes those. For example, 0x10007 gives 1 and
        // goes to super, while 7 gives 0.
        int requestINDEX = requestCode >> 16;
        if (requestINDEX != 0) {
            super.onActivityResult(requestCode, resultCode, data);
            return;
        }
        // Codes with zero upper bits go to every attached non-null fragment instead of super, so
        // each fragment sees results it did not request.
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragmentList) {
            if (fragment == null) {
                continue;
            }
            fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Weex modules request permissions through this activity, so the answer goes to the page.
        if (mWXView != null) {
            mWXView.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void finish() {
        try {
            // The soft keyboard is hidden before finishing; a null decor view means none was
            // created, and any failure is only logged so finish still proceeds.
            View view = getWindow().peekDecorView();
            if (view != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        } catch (Exception e) {
            Log.e(TAG, "finish", e);
        }
        super.finish();
        // overridePendingTransition only affects the closing transition when called right after
        // finish, hence the order.
        executePopAnimation();
    }

    /**
     * Unknown styles fall back to the dark adjustment.
     */
    protected void setStatusBarStyle() {
        switch (mStatusBarStyle) {
            case DARK:
                ActivityHelper.adjustDarkStatusBar(this);
                break;
            case LIGHT:
                ActivityHelper.adjustLightStatusBar(this);
                break;
            default:
                ActivityHelper.adjustDarkStatusBar(this);
                break;
        }
    }

    /**
     * Unknown modes fall back to the normal status bar.
     */
    protected void setStatusBarMode() {
        switch (mStatusBarMode) {
            case NORMAL:
                ActivityHelper.setNormalStatusBar(this);
                break;
            case IMMERSIVE:
                ActivityHelper.setImmersiveStatusBar(this);
                break;
            case HIDDEN:
                ActivityHelper.setHiddenStatusBar(this);
                break;
            default:
                ActivityHelper.setNormalStatusBar(this);
                break;
        }
    }

    /**
     * Reached from initialize, the fallback timer or either load callback. The guards stop it
     * after destruction or a second time.
     */
    protected void onLoadFinished() {
        if (mDestroyed) {
            return;
        }
        if (mReady) {
            return;
        }
        mReady = true;
        mContentLayout.setVisibility(View.VISIBLE);
        executePushAnimation();
    }


    protected void executePushAnimation() {
        if (mAnimated) {
            executePushEnterAnimation();
            executePushExitAnimation();
        }
    }

    /**
     * Completion runs 200 ms after the animation's duration, so a 300 ms animation completes at
     * 500 ms. The window therefore stays translucent until the slide ends.
     */
    protected void executePushEnterAnimation() {
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.com_obradex_android_basic_window_push_enter);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                executePushAnimationComplete();
            }
        }, animation.getDuration() + 200);
        mContentLayout.startAnimation(animation);
    }

    protected void executePushExitAnimation() {
        // Animates the previous activity's content view, not its window. Nothing happens if there
        // is no previous activity or content view.
        Activity activity = ApplicationContext.getInstance().getActivityManager().peekPrevious();
        if (activity == null) {
            return;
        }
        final View view = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        if (view == null) {
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.com_obradex_android_basic_window_push_exit);
        long duration = animation.getDuration();
        // Extended by the same 200 ms margin as the completion delay; a zero duration is left
        // alone.
        if (duration > 0) {
            animation.setDuration(duration + 200);
        }
        view.startAnimation(animation);
    }

    protected void executePopAnimation() {
        // Non-animated finishes pass 0, 0 to suppress the default transition.
        if (mAnimated) {
            this.overridePendingTransition(R.anim.com_obradex_android_basic_window_pop_enter, R.anim.com_obradex_android_basic_window_pop_exit);
        } else {
            this.overridePendingTransition(0, 0);
        }
    }

    /**
     * Skipped after destruction, because the delayed runnable can outlive the activity.
     */
    protected void executePushAnimationComplete() {
        if (mDestroyed) {
            return;
        }
        convertActivityFromTranslucent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mDestroyed = true;
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // Android 8.0 (API 26) throws when a translucent activity requests a fixed orientation, so
        // at that level the window is made opaque first. UNSPECIFIED and BEHIND pass through
        // unchanged.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) {
            switch (requestedOrientation) {
                case ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED:
                case ActivityInfo.SCREEN_ORIENTATION_BEHIND:
                    break;
                default:
                    convertActivityFromTranslucent();
                    break;
            }
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    protected void convertActivityFromTranslucent() {
        ActivityHelper.convertActivityFromTranslucent(this);
        // The white background replaces the transparent one set for translucency and matches the
        // WXView background.
        getWindow().setBackgroundDrawable(new ColorDrawable(0xffffffff));
    }

    protected void convertActivityToTranslucent() {
        ActivityHelper.convertActivityToTranslucent(this);
        // The transparent background lets the previous activity show through during the push.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x0));
    }

    @Override
    public void onLoadSuccess(WXView view) {
        onLoadFinished();
    }

    @Override
    public void onLoadFailure(WXView view) {
        onLoadFinished();
    }

    @Override
    public void onErrorOccurred(WXView view, String message) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key events are reported to the tracing hooks before normal handling.
        NBSActionInstrumentation.onKeyDownAction(keyCode, this.getClass().getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        // Restart, resume and start wrap super in tracing begin and end calls; stop reports only
        // before super.
        NBSAppInstrumentation.activityRestartBeginIns(this.getClass().getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(this.getClass().getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName());
        super.onStop();
    }
}
