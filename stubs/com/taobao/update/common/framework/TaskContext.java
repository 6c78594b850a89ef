// Stand-in for the update framework's task context: the state one flow's processors share.
// success starts true; a processor only clears it.
package com.taobao.update.common.framework;

import android.content.Context;

public class TaskContext {
    public boolean success = true;
    public int errorCode;
    public String errorMsg;
    public Context context;

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{success=" + success + ", errorCode=" + errorCode + ", errorMsg=" + errorMsg + "}";
    }
}
