/*
 * Keeps one static Toast and cancels it before showing the next, so only the newest message stays
 * on screen.
 */
package com.obradex.android.widget.toast;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示条：同一时间只显示最新的一条，新提示替换尚未消失的旧提示
 */
public class MUToast {

    private static Toast sToast;

    /**
     * 在主线程调用
     *
     * @param duration Toast.LENGTH_SHORT 或 Toast.LENGTH_LONG
     */
    public static void showText(Context context, CharSequence text, int duration) {
        if (sToast != null) {
            sToast.cancel();
        }
        // The application context is passed, so the Toast held in the static field does not keep
        // the caller's context.
        sToast = Toast.makeText(context.getApplicationContext(), text, duration);
        sToast.show();
    }
}
