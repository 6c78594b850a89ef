/*
 * Android helpers that cache the screen size, convert lengths from a 750-unit design width to
 * pixels, and read the debuggable flag.
 */
package com.melmeno.weex.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class Utils {

    private static int[] mPx;

    public static int[] getWindowPx(Context ctx){
        // Measured once on the first call; every later call returns the same cached array.
        if(mPx == null){
            WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            mPx = new int[2];
            mPx[0] = dm.widthPixels;
            mPx[1] = dm.heightPixels;
        }
        return mPx;
    }

    public static float string2px(Context ctx, String num) {
        // Strips "px" in any letter case; a remainder that is not a number makes parseFloat throw.
        float x = Float.parseFloat(num.toLowerCase().replaceAll("px",""));
        // With a 1080-pixel-wide screen, "375px" gives 1080 * 375 / 750 = 540.
        float px = getWindowPx(ctx)[0] * x / 750f;
        return px;
    }

    public static boolean isDebug(Context ctx){
        if(ctx.getApplicationInfo()!=null && (ctx.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE)!=0){
            return true;
        }
        return false;
    }
}
