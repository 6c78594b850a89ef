/*
 * Downloads and installs a list of bundles without user interaction, run by LightApkUpdater on its
 * handler thread. The stages share one LightApkContext: environment check, PackageListProcessor
 * filling bundleNames, URL validation, sorting, then DownloadStage. The flow stops early, with
 * only a log line, when a check fails or the package list comes back empty, and no errorMsg is set
 * along the way.
 */
package com.taobao.update.lightapk;

import com.taobao.update.bundle.processor.EnvCheckProcessor;
import com.taobao.update.common.framework.UpdateRuntime;
import com.taobao.update.lightapk.processor.BundleUrlProcessor;
import com.taobao.update.lightapk.processor.SortProcessor;
import com.taobao.update.lightapk.download.step.DownloadStage;
import com.taobao.update.lightapk.download.step.PackageListProcessor;

public class SilentInstallFlow {

    public LightApkContext installSilently() {
        LightApkContext updateContext = new LightApkContext();
        updateContext.context = UpdateRuntime.getContext();
        UpdateRuntime.log("BundleSilentInstallFlowController start to execute  ");
        EnvCheckProcessor envCheckProcessor = new EnvCheckProcessor();
        envCheckProcessor.execute(updateContext);
        if (!updateContext.success) {
            UpdateRuntime.log(
                "BundleSilentInstallFlowController fail to pass EnvCheckProcessor  " + updateContext);
            return updateContext;
        }
        PackageListProcessor packageListProcessor = new PackageListProcessor();
        packageListProcessor.fillPackageList(updateContext);
        // A null or empty list stops the flow just like a failure, even when success is true.
        if (!updateContext.success || updateContext.bundleNames == null || updateContext.bundleNames.size() == 0) {
            UpdateRuntime.log(
                "BundleSilentInstallFlowController fail to pass BundleFindProcessor  " + updateContext);
            return updateContext;
        }
        BundleUrlProcessor bundleInfoAddProcessor = new BundleUrlProcessor();
        bundleInfoAddProcessor.validateBundles(updateContext);
        if (!updateContext.success) {
            UpdateRuntime.log(
                "BundleSilentInstallFlowController fail to pass BundleInfoAddProcessor  " + updateContext);
            return updateContext;
        }
        // Neither the sort outcome nor the DownloadStage outcome is checked here; the context is
        // returned as those stages left it.
        SortProcessor sortProcessor = new SortProcessor();
        sortProcessor.sortBundles(updateContext);
        UpdateRuntime.log("BundleSilentInstallFlowController start to do BundleDownloadAndInstallProcessor  ");
        DownloadStage downloadStage = new DownloadStage();
        downloadStage.runTask(updateContext);
        UpdateRuntime.log(
            "BundleSilentInstallFlowController finish BundleDownloadAndInstallProcessor with result  "
                + updateContext);
        return updateContext;
    }
}
