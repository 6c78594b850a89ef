/*
 * Installs the merged bundles using the updateBundles and updateInfo that the merge step stores in
 * the context. A BundleException marks the context failed and returns early, leaving the download
 * directory in place; only a successful install clears that directory.
 */
package com.taobao.update.bundle.processor;

import com.taobao.atlas.update.util.PatchCleaner;
import com.taobao.atlas.update.util.PatchInstaller;
import com.taobao.update.bundle.BundleUpdateContext;
import com.taobao.update.common.framework.Processor;
import com.taobao.update.common.framework.UpdateRuntime;

import org.osgi.framework.BundleException;

public class BundleInstallProcessor implements Processor<BundleUpdateContext> {
    @Override
    public void execute(BundleUpdateContext updateContext) {
        PatchInstaller installer = new PatchInstaller(updateContext.updateBundles,updateContext.updateInfo);
        try {
            installer.install();
        } catch (BundleException e) {
            UpdateRuntime.log("install patch exception",e);
            updateContext.success = false;
            return;
        }
        PatchCleaner cleaner = new PatchCleaner();
        //clean the update file
        cleaner.clearUpdatePath(updateContext.downloadDir);
    }
}
