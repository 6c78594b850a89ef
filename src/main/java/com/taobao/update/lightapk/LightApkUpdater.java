/*
 * Starts the silent install on a dedicated thread when the lifecycle reaches init or onBackground
 * and UpdateUtils allows silent downloads. The static flag is set here and never cleared, so every
 * later call returns early. The run waits 10 s, executes SilentInstallFlow, and then quits its
 * thread.
 */
package com.taobao.update.lightapk;

import android.os.Handler;
import android.os.HandlerThread;

import com.taobao.tao.ClassNotFoundInterceptor;
import com.taobao.update.common.framework.UpdateLifeCycle;
import com.taobao.update.common.utils.UpdateUtils;

public class LightApkUpdater extends UpdateLifeCycle{
    private HandlerThread handlerThread = null;
    private Handler handler;
    private static volatile boolean isLightApkInstalling = false;
    private volatile boolean lightApkInstallResult;


    private void checkUpdate() {
        if (!UpdateUtils.shouldSilentDownload()) {
            return;
        }
        if (isLightApkInstalling) {
            return;
        }
        isLightApkInstalling = true;
        handlerThread = new HandlerThread("lightApk");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                SilentInstallFlow flow = new SilentInstallFlow();
                flow.installSilently();
                handlerThread.quit();
            }
        }, 1000*10);
    }

    @Override
    public void init() {
        super.init();
        checkUpdate();
    }

    @Override
    public void onBackground() {
        // Runs on every move to the background, before the install check.
        ClassNotFoundInterceptor.resetGoH5BundlesIfNotExists();
        checkUpdate();
    }
}
