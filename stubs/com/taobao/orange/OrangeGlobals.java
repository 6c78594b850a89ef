// Stand-in for the config center's globals: the app key and context it was started with (none here).
package com.taobao.orange;

import android.content.Context;

public class OrangeGlobals {
    public static volatile String appKey;
    public static volatile Context context;
}
