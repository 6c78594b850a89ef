/*
 * Static helpers that act on an Activity's window: reading the status bar height and display
 * rotation, padding a view clear of a display cutout, switching the status bar between normal,
 * immersive and hidden, switching its icons between light and dark, and toggling window
 * translucency. The status bar calls change the decor view's system UI flags by OR-ing bits in or
 * masking them out, so any other flags already set are kept. Translucency uses the public
 * Activity.setTranslucent from API 30, and reflection on Activity's own methods before that.
 */
package com.obradex.android.toolkit.helper;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.DisplayCutout;
import android.view.Surface;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

/**
 * Activity 窗口辅助：状态栏模式与样式、屏幕旋转角度、刘海屏内边距、窗口透明转换
 */
public class ActivityHelper {

    /**
     * 状态栏高度（像素），取不到时为 0
     */
    public static int getStatusBarHeight(Context context) {
        // Looks up the framework dimen by name at runtime. getIdentifier returns 0 when no such
        // resource exists, which is why the check is > 0.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }

    /**
     * 屏幕当前旋转角度：0、90、180 或 270
     */
    public static int getDisplayRotation(Activity activity) {
        // Maps the Surface constants to degrees. ROTATION_0, and any value not listed, falls
        // through to 0.
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * 刘海屏：把显示切口的左、右、下安全边距设为 view 的内边距（顶部由状态栏处理）。
     * Before API 28, or without a cutout, the view's padding is left as it is.
     */
    public static void calculateNotchPadding(Activity activity, View view) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        // getRootWindowInsets is null until the decor view is attached to a window, so a call made
        // before that leaves the padding unchanged.
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        if (insets == null) {
            return;
        }
        DisplayCutout cutout = insets.getDisplayCutout();
        if (cutout == null) {
            return;
        }
        // Top padding is forced to 0, replacing whatever the view had. For example, safe insets of
        // left 80, right 0 and bottom 0 give padding (80, 0, 0, 0).
        view.setPadding(cutout.getSafeInsetLeft(), 0, cutout.getSafeInsetRight(), cutout.getSafeInsetBottom());
    }

    /**
     * 深色状态栏文字与图标（用于浅色页面，API 23 起）
     */
    public static void adjustDarkStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            // OR adds only the light-status-bar bit, which turns the status bar icons dark, and
            // keeps every other flag.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * 浅色状态栏文字与图标（用于深色页面，API 23 起）
     */
    public static void adjustLightStatusBar(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decorView = activity.getWindow().getDecorView();
            // AND with the complement clears only that bit, so the icons turn light again.
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * 正常状态栏：显示，内容位于状态栏之下
     */
    public static void setNormalStatusBar(Activity activity) {
        Window window = activity.getWindow();
        // Undoes both other modes: it clears the fullscreen flag that setHiddenStatusBar adds,
        // then the two layout flags that setImmersiveStatusBar adds, so content is laid out below
        // the status bar again.
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                & ~(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE));
    }

    /**
     * 沉浸式状态栏：透明状态栏，内容延伸到状态栏下面
     */
    public static void setImmersiveStatusBar(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // From API 21 the window draws the status bar background itself, in a transparent color.
        // The translucent-status flag is cleared because it would override that color. Below API
        // 21 only the translucent flag is available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        View decorView = window.getDecorView();
        // LAYOUT_FULLSCREEN lets content draw under the status bar. LAYOUT_STABLE keeps the insets
        // the same when the bars show or hide.
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * 隐藏状态栏
     */
    public static void setHiddenStatusBar(Activity activity) {
        // Only adds FLAG_FULLSCREEN. setNormalStatusBar and setImmersiveStatusBar both clear it
        // again.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 将 Activity 窗口转为透明，可透出下面的 Activity（API 30 前通过隐藏方法）
     */
    public static void convertActivityToTranslucent(Activity activity) {
        setTranslucent(activity, true);
    }

    /**
     * 将 Activity 窗口转回不透明
     */
    public static void convertActivityFromTranslucent(Activity activity) {
        setTranslucent(activity, false);
    }

    private static void setTranslucent(Activity activity, boolean translucent) {
        // From API 30 the public method is called directly and reflection is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            activity.setTranslucent(translucent);
            return;
        }
        try {
            if (translucent) {
                Class<?> listenerClass = null;
                // The listener interface is found by matching its simple name. If several nested
                // classes match, the last one wins. If none match, listenerClass stays null.
                for (Class<?> c : Activity.class.getDeclaredClasses()) {
                    if (c.getSimpleName().contains("TranslucentConversionListener")) {
                        listenerClass = c;
                    }
                }
                // null is passed for both the listener and the options.
                Activity.class.getDeclaredMethod("convertToTranslucent", listenerClass, android.app.ActivityOptions.class)
                        .invoke(activity, null, null);
            } else {
                Activity.class.getDeclaredMethod("convertFromTranslucent").invoke(activity);
            }
        } catch (Exception e) {
            // Any reflection failure is only logged as a warning, and the call returns without
            // rethrowing.
            android.util.Log.w("ActivityHelper", "setTranslucent", e);
        }
    }
}
