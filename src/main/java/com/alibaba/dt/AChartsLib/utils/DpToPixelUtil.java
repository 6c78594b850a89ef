/*
 * Converts dp to pixels. The one-argument overload uses the system density and rounds to an int;
 * the other uses the context's density and keeps the fraction. For example, 10 dp at density 2.75
 * gives 28 or 27.5.
 */
package com.alibaba.dt.AChartsLib.utils;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * dp 与像素的换算
 */
public class DpToPixelUtil {

    /**
     * 按系统屏幕密度换算，四舍五入为整数像素
     */
    public static int dpToPx(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    public static float dpToPx(Context context, float dp) {
        return dp * getScreenDisplayMetrics(context).density;
    }

    public static DisplayMetrics getScreenDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }
}
