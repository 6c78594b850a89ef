/*
 * Static helpers that build a tel: Uri from the raw phone string and start the matching system
 * Intent.
 */
package com.melmeno.container.module.call;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 打开拨号界面（dial）或直接拨打（call，需要 CALL_PHONE 权限）
 */
public class CallImpl {

    public static void dial(Context context, String phone) {
        start(context, new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
    }

    public static void call(Context context, String phone) {
        start(context, new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
    }

    private static void start(Context context, Intent intent) {
        // Without NEW_TASK, starting an Activity from a non-Activity Context throws; failures such
        // as no handler or a missing CALL_PHONE permission reach the caller.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
