/*
 * Shows long toasts, trimming each message at its first "{".
 */
package com.norsavan.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {

    public static void toastFailure(Context context) {
        toast(context, "加载失败，请检查您的网络");
    }

    public static void toast(Context context, String msg) {
        // "错误{...}" becomes "错误"; a message starting with "{" shows empty.
        if(msg.contains("{"))
            msg=msg.split("\\{")[0].trim();
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
