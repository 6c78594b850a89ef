// Stand-in for the config center's package check: whether the host is the vendor's own shopping app.
package com.taobao.orange.util;

import android.content.Context;

public class AndroidUtil {

    public static boolean isTaobaoPackage(Context context) {
        return context != null && "com.taobao.taobao".equals(context.getPackageName());
    }
}
