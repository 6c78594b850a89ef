/*
 * Builds the list of bundles to download and stores it in the LightApkContext. High-priority
 * bundles come first, then any other selected bundles not already listed, minus three fixed names.
 * If nothing remains, the context is marked successful with code 31 and bundleNames is left
 * unchanged.
 */
package com.taobao.update.lightapk.download.step;

import com.taobao.update.common.framework.Processor;
import com.taobao.update.common.framework.TaskContext;
import com.taobao.update.lightapk.LightApkContext;
import com.taobao.update.lightapk.bundle.DownloadBundleSelector;

import java.util.List;

public class PackageListProcessor implements Processor {
    @Override
    public void execute(TaskContext taskContext) {
        // A task context that is not a LightApkContext throws ClassCastException here.
        fillPackageList((LightApkContext) taskContext);
    }

    public void fillPackageList(LightApkContext lightApkContext) {
        DownloadBundleSelector bundleSelector = DownloadBundleSelector.getInstance();
        // This list is appended to and pruned in place, so the selector must return a modifiable
        // list.
        List<String> bundleList = bundleSelector.getHighPriorityBundles();
        for (String bundle : bundleSelector.getBundlesToDownload()) {
            // The contains check keeps the first occurrence and its position, so a name in both
            // lists appears once.
            if (!bundleList.contains(bundle)) {
                bundleList.add(bundle);
            }
        }
        bundleList.remove("com.taobao.barrier");
        bundleList.remove("com.atlas.test");
        bundleList.remove("com.taobao.debugsetting");
        // Checked after the removals, so a list holding only those three names also takes this
        // path.
        if (bundleList == null || bundleList.isEmpty()) {
            // nothing left to download
            lightApkContext.success = true;
            lightApkContext.errorCode = 31;
            return;
        }
        lightApkContext.bundleNames = bundleList;
    }
}
