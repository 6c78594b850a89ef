/*
 * Pipeline step that narrows the context's bundle list to bundles that are not yet ready and
 * records where to fetch each one. Ready bundles, as judged by BundleInstaller.isBundleReady, are
 * removed from bundleNames in place, so later steps see only the rest. Each remaining name is then
 * stored in extras under its listing URL. The step fails when the local listing is missing or when
 * any remaining bundle has no listing entry or no URL.
 */
package com.taobao.update.lightapk.processor;

import android.taobao.atlas.bundleInfo.AtlasBundleInfoManager;
import android.taobao.atlas.bundleInfo.BundleListing;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.update.common.framework.Processor;
import com.taobao.update.common.framework.TaskContext;
import com.taobao.update.common.framework.UpdateRuntime;
import com.taobao.update.lightapk.LightApkContext;
import com.taobao.update.lightapk.bundle.BundleInstaller;

import java.util.ArrayList;
import java.util.List;

public class BundleUrlProcessor implements Processor {

    @Override
    public void execute(TaskContext data) {
        validateBundles((LightApkContext) data);
    }

    public void validateBundles(final LightApkContext apkContext) {
        List<String> targetBundles = apkContext.bundleNames;
        BundleListing localBundleListing = AtlasBundleInfoManager.instance().getBundleInfo();

        List<String> downloadExistedBundles = new ArrayList<String>();
        for (String bundle : targetBundles) {
            if (BundleInstaller.isBundleReady(bundle)) {
                downloadExistedBundles.add(bundle);
            }
        }

        // For example, bundleNames [a, b] with a ready becomes [b].
        targetBundles.removeAll(downloadExistedBundles);
        if (targetBundles != null && localBundleListing != null) {
            if (!fillDownloadUrls(targetBundles, localBundleListing, apkContext)) {
                apkContext.success = false;
                return;
            }
            return;
        }

        apkContext.success = false;
    }


    /**
     * Returns true for an empty list, since the loop never runs.
     */
    public boolean fillDownloadUrls(List<String> targetBundles, BundleListing localBundleListing, LightApkContext apkContext) {
        for (String key : targetBundles) {
            BundleListing.BundleInfo bundleInfo = localBundleListing.getBundles().get(key);
            if (bundleInfo != null && !TextUtils.isEmpty(bundleInfo.getUrl())) {
                apkContext.extras.put(bundleInfo.getUrl(), key);
            } else {
                UpdateRuntime.log("bundleInfo exception :" +  JSON.toJSONString(bundleInfo));

                // Stops at the first bad entry; URLs already put into extras stay there.
                return false;
            }
        }

        return true;
    }
}
