/*
 * Runs the bundle download stage in the background and installs each bundle as its file arrives.
 * configureParam fills in the request settings. The listener reports each download error and each
 * install result through LightApkMonitor. It looks up each bundle's entry in
 * lightApkContext.extras by name. onFinish stores the overall outcome in the shared context and
 * then counts down the latch it was given.
 */
package com.taobao.update.lightapk.download.step;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.Param;
import com.taobao.update.lightapk.LightApkContext;
import com.taobao.update.lightapk.LightApkMonitor;
import com.taobao.update.lightapk.bundle.BundleInstaller;
import com.taobao.update.lightapk.processor.DownloadProcessor;

import java.util.concurrent.CountDownLatch;

public class DownloadStage extends DownloadProcessor {

    @Override
    protected void configureParam(Param param) {
        param.network = 4;
        param.callbackCondition = 1;
        param.foreground = false;
    }

    @Override
    protected DownloadListener createDownloadListener(final LightApkContext lightApkContext, final CountDownLatch countDownLatch) {
        return new DownloadListener() {
            @Override
            public void onDownloadProgress(int percent) {
            }

            @Override
            public void onDownloadError(String bundleName, int errorCode, String message) {
                // The downloader's own error code and message go into the report unchanged.
                LightApkMonitor.commitResult(false, lightApkContext.extras.get(bundleName), errorCode, message);
            }

            @Override
            public void onNetworkLimit(int fileSize, Param param, NetworkLimitCallback callback) {
            }

            @Override
            public void onFinish(boolean success) {
                // The flag is set before countDown, so a thread returning from await on the latch
                // sees this value.
                lightApkContext.success = success;
                countDownLatch.countDown();
            }

            @Override
            public void onDownloadStateChange(String url, boolean back) {
            }

            @Override
            public void onDownloadFinish(String bundleName, String path) {
                // The install's numeric result is reported as the code, whether or not it
                // succeeded.
                int result = BundleInstaller.installBundle2(path, lightApkContext.context);
                // a result of 40 counts as a successful install
                LightApkMonitor.commitResult(result == 40, lightApkContext.extras.get(bundleName), result, "install failed");
                try {
                    // Each finished download blocks this callback for five seconds after its
                    // install. An interrupt is only logged, which just ends the pause early.
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
        };
    }
}
