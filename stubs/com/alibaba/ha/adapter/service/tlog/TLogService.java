// Stand-in for the reporter's remote log: writes to logcat and records each line.
package com.alibaba.ha.adapter.service.tlog;

import android.util.Log;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TLogService {
    public final List<String> lines = new CopyOnWriteArrayList<>();

    private void log(int priority, String module, String tag, String msg) {
        lines.add(module + "/" + tag + ": " + msg);
        Log.println(priority, String.valueOf(tag), String.valueOf(msg));
    }

    public void logd(String module, String tag, String msg) {
        log(Log.DEBUG, module, tag, msg);
    }

    public void logi(String module, String tag, String msg) {
        log(Log.INFO, module, tag, msg);
    }

    public void logw(String module, String tag, String msg) {
        log(Log.WARN, module, tag, msg);
    }

    public void logw(String module, String msg, Throwable tr) {
        log(Log.WARN, module, module, msg + "\n" + Log.getStackTraceString(tr));
    }

    public void loge(String module, String tag, String msg) {
        log(Log.ERROR, module, tag, msg);
    }

    public void loge(String module, String msg, Throwable tr) {
        log(Log.ERROR, module, module, msg + "\n" + Log.getStackTraceString(tr));
    }
}
