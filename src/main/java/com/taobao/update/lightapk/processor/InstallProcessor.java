/*
 * Final step that installs the task's bundles and records the first failing code. Internal bundles
 * in bundleNames are installed through Atlas together with their dependencies. Then the stored
 * file of each download item, found in updateBundles by the item's URL, goes through
 * BundleInstaller.installBundle2. Any code other than 40 stops the loop and becomes the context's
 * errorCode.
 */
package com.taobao.update.lightapk.processor;

import android.content.Context;
import android.taobao.atlas.bundleInfo.AtlasBundleInfoManager;
import android.taobao.atlas.framework.Atlas;
import android.text.TextUtils;

import com.taobao.downloader.request.Item;
import com.taobao.update.common.framework.Processor;
import com.taobao.update.common.framework.TaskContext;
import com.taobao.update.lightapk.LightApkContext;
import com.taobao.update.lightapk.bundle.BundleInstaller;

import java.util.List;

public class InstallProcessor implements Processor {

    @Override
    public void execute(TaskContext data) {
        verifyInstall((LightApkContext) data);
    }

    public void verifyInstall(final LightApkContext loadContext) {
        int verifyErrorCode = installBundles(loadContext, loadContext.items,loadContext.context);
        if (40 != verifyErrorCode) {
            loadContext.success = false;
            loadContext.errorCode = verifyErrorCode;
            return;
        }
    }

    private int installBundles(LightApkContext apkContext,List<Item> items, Context applicationContext) {
        int errorCode = 40;
        // 安装入口bundle的依赖
        if (!TextUtils.isEmpty(apkContext.bundleName)&&apkContext.bundleNames!=null&&apkContext.bundleNames.size()>0) {
            for (String bundle : apkContext.bundleNames) {
                if (AtlasBundleInfoManager.instance().isInternalBundle(bundle)) {
                    Atlas.getInstance().installBundleWithDependency(bundle);
                }
            }
        }
        for (Item downloadItem : items) {
            String path = apkContext.updateBundles.get(downloadItem.url).first;
            errorCode = BundleInstaller.installBundle2(path, applicationContext);

            if (40 != errorCode) {
                return errorCode;
            }
        }
        // With no items this stays 40, which counts as success.
        return errorCode;
    }
}
