/*
 * Installs a list of bundles by passing one LightApkContext through five stages in fixed order:
 * environment check, MultiDependencyProcessor for the given names, URL validation, download with
 * progress, and install verification. Each stage reads and writes the shared context and reports
 * through its success field. The first failure stops the flow, gets a user-facing errorMsg and a
 * log line, and its context is returned. The download processor is kept in a field so that cancel
 * can stop a download already running.
 */
package com.taobao.update.lightapk;

import android.text.TextUtils;

import com.taobao.update.bundle.processor.EnvCheckProcessor;
import com.taobao.update.common.framework.UpdateRuntime;
import com.taobao.update.lightapk.processor.BundleUrlProcessor;
import com.taobao.update.lightapk.processor.DownloadProcessor;
import com.taobao.update.lightapk.processor.InstallProcessor;
import com.taobao.update.lightapk.processor.MultiDependencyProcessor;

import java.util.ArrayList;
import java.util.List;

public class BundleListInstallFlow {
    /**
     * volatile so that cancel, called from another thread, sees the processor that install set.
     * Before the download stage starts the field is null and cancel does nothing.
     */
    private volatile DownloadProcessor installer;

    public BundleListInstallFlow() {
    }

    public LightApkContext install(List<String> names, LightApkInstallFlow.ProgressListener2 listener) {
        // An empty list returns a new context without running any stage, so its context and
        // bundleNames stay unset.
        if (names.size() == 0) {
            return new LightApkContext();
        }
        LightApkContext updateContext = new LightApkContext();
        updateContext.context = UpdateRuntime.getContext();
        updateContext.bundleNames = new ArrayList<>();
        UpdateRuntime.log("BundleInstallFlowController start to execute  ");
        EnvCheckProcessor envCheckProcessor = new EnvCheckProcessor();
        envCheckProcessor.execute(updateContext);
        if (!updateContext.success) {
            // Error code -22 gets the first message; any other code gets the second.
            updateContext.errorMsg = updateContext.errorCode == -22?"网络连接不通畅":"系统空间不足";
            UpdateRuntime.log(
                "BundleInstallFlowController fail to pass EnvCheckProcessor  " + updateContext);
            return updateContext;
        }
        // The names go to the processor's constructor, while the context's bundleNames starts as
        // an empty list.
        MultiDependencyProcessor taskFlow = new MultiDependencyProcessor(names);
        taskFlow.applyDependencies(updateContext);
        if (!updateContext.success) {
            updateContext.errorMsg = "模块信息查找失败";
            UpdateRuntime.log(
                "BundleInstallFlowController fail to pass BundleFindProcessor  " + updateContext);
            return updateContext;
        }
        BundleUrlProcessor bundleInfoAddProcessor = new BundleUrlProcessor();
        bundleInfoAddProcessor.validateBundles(updateContext);
        if (!updateContext.success) {
            // Only this stage overwrites the error code, setting it to -63.
            updateContext.errorCode = -63;
            updateContext.errorMsg = "模块信息查找失败";
            UpdateRuntime.log(
                "BundleInstallFlowController fail to pass BundleInfoAddProcessor  " + updateContext);
            return updateContext;
        }
        installer = new DownloadProcessor();
        installer.setProgressCallback(listener);
        installer.runTask(updateContext);
        if (!updateContext.success) {
            // A message the download processor set is kept; the generic one is used only when the
            // message is empty.
            if (TextUtils.isEmpty(updateContext.errorMsg)) {
                updateContext.errorMsg = "模块下载失败";
            }
            UpdateRuntime.log(
                "BundleInstallFlowController fail to pass BundleDownloadProcessor  " + updateContext);
            return updateContext;
        }
        InstallProcessor bundleInstallProcessor = new InstallProcessor();
        // This stage runs only after a successful download, and its failure replaces any message
        // with the install one.
        bundleInstallProcessor.verifyInstall(updateContext);
        if (!updateContext.success) {
            updateContext.errorMsg = "模块安装失败";
            UpdateRuntime.log(
                "BundleInstallFlowController fail to pass BundleInstallProcessor  " + updateContext);
            return updateContext;
        }
        UpdateRuntime.log(
            "BundleInstallFlowController finish with result  " + updateContext);
        return updateContext;
    }

    public void cancel() {
        if (installer != null) {
            installer.cancelDownload();
        }
    }
}
