/*
 * Posts runnables to a Handler bound once to the main Looper. execute returns at once, and the
 * runnable runs later even when execute is called from the main thread.
 */
package com.taobao.update.common.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 在主线程执行界面操作。
 */
public class MainThreadExecutor {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public static void execute(Runnable runnable) {
        handler.post(runnable);
    }
}
