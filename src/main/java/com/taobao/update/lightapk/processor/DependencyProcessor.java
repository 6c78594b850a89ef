/*
 * Expands the context's entry bundle into the list of bundles it needs. The listing's total
 * dependencies of bundleName are appended to bundleNames, followed by the bundle itself. An empty
 * name fails the task. An empty result, as when no listing is loaded, fails it with error code
 * -61.
 */
package com.taobao.update.lightapk.processor;

import android.taobao.atlas.bundleInfo.AtlasBundleInfoManager;
import android.taobao.atlas.bundleInfo.BundleListing;
import android.text.TextUtils;

import com.taobao.update.common.framework.Processor;
import com.taobao.update.common.framework.TaskContext;
import com.taobao.update.lightapk.LightApkContext;

import java.util.ArrayList;
import java.util.List;

public class DependencyProcessor implements Processor {

    @Override
    public void execute(TaskContext data) {
        applyDependencies((LightApkContext) data);
    }

    public void applyDependencies(final LightApkContext taskContext) {
        if (TextUtils.isEmpty(taskContext.bundleName)) {
            taskContext.success = false;
            return;
        }

        List<String> targetBundles = collectDependencies(taskContext.bundleName);

        if (targetBundles == null || targetBundles.isEmpty()) {
            taskContext.success = false;
            taskContext.errorCode = -61;
            return;
        }
        // Appends without removing duplicates, so repeated calls accumulate names.
        taskContext.bundleNames.addAll(targetBundles);
    }

    private List<String> collectDependencies(String targetBundle) {
        List<String> preDeps = new ArrayList<String>();
        BundleListing localBundleListing = AtlasBundleInfoManager.instance().getBundleInfo();
        if (localBundleListing != null && localBundleListing.getBundles() != null) {
            BundleListing.BundleInfo bundleInfo = localBundleListing.getBundles().get(targetBundle);
            preDeps.addAll(bundleInfo.getTotalDependency());
            // For target t with dependencies [x, y] this gives [x, y, t]; t is not added twice if
            // it is already listed.
            if (!preDeps.contains(targetBundle)) {
                preDeps.add(targetBundle);
            }
        }
        return preDeps;
    }
}
