// Stand-in for the web container's plug-in base: the bridge gives each plug-in the page's context
// and calls execute with the action and its JSON parameters.
package android.taobao.windvane.jsbridge;

import android.content.Context;

public abstract class WVApiPlugin {
    protected Context mContext;

    public void initialize(Context context) {
        mContext = context;
    }

    protected abstract boolean execute(String action, String params, WVCallBackContext callback);
}
