/*
 * Validates the downloaded patch, then merges it against the current app version in a per-version
 * work directory. The version and library checkers run first and signal failure through the
 * context's success flag, which execute reads instead of the returned boolean. A successful merge
 * adds its outputs to updateBundles and stores the UpdateInfo for the install step, while any
 * exception fails the context with -41. Once merging is attempted, the dexmerge helper process is
 * killed afterwards, whatever the outcome.
 */
package com.taobao.update.bundle.processor;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.taobao.atlas.runtime.RuntimeVariables;

import com.taobao.atlas.dexmerge.MergeCallback;
import com.taobao.atlas.update.model.UpdateInfo;
import com.taobao.atlas.update.util.PatchMerger;
import com.taobao.update.bundle.BundleUpdateContext;
import com.taobao.update.bundle.checker.LibraryChecker;
import com.taobao.update.bundle.checker.VersionChecker;
import com.taobao.update.common.framework.Processor;
import com.taobao.update.common.framework.UpdateRuntime;
import com.taobao.update.common.utils.UpdateUtils;

import java.io.File;
import java.util.List;

public class PatchMergeProcessor implements Processor<BundleUpdateContext> {
    @Override
    public void execute(BundleUpdateContext updateContext) {
        checkTPatchValid(updateContext.downloadPath,updateContext);
        if(!updateContext.success){
            return;
        }
        //merge changed bundles
        File workDir = new File(updateContext.downloadDir,"bundle_patch_"+UpdateUtils.getVersionName());
        UpdateInfo updateInfo = new UpdateInfo();
        updateInfo.workDir = workDir;
        updateInfo.baseVersion = UpdateUtils.getVersionName();
        updateInfo.updateVersion = updateContext.bundleUpdateData.getUpdateVersion();
        updateInfo.updateBundles = updateContext.bundleUpdateData.updateBundles;
        // Low-disk mode is set when the download directory lies outside the app's internal files
        // directory, or when it has under 50 MiB (52428800 bytes) usable.
        if(!updateContext.downloadDir.startsWith(RuntimeVariables.androidApplication.getFilesDir().getAbsolutePath())
                || new File(updateContext.downloadDir).getUsableSpace() < 50 * 1024 * 1024){
                   //lowdisk
                   updateInfo.lowDisk = true;
        }
        PatchMerger merger =null;
        try {
            merger = new PatchMerger(updateInfo,new File(updateContext.downloadPath),new TaoMergeCallback(updateContext.dev));
            merger.merge();
            updateContext.updateBundles.putAll(merger.mergeOutputs);
            updateContext.updateInfo = updateInfo;
        }catch (Exception e){
            UpdateRuntime.log("merge bundle exception",e);
            updateContext.success = false;
            updateContext.errorCode = -41;
            return;
        }finally{
            killMergeProcess(updateContext.context);
        }
    }


    /**
     * Finds the first running process with this app's uid whose name ends in ":dexmerge" and kills
     * it; any error is swallowed, so this cleanup never changes the update result.
     */
    private void killMergeProcess(Context context){
        try {
            long uid = context.getApplicationInfo().uid;
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> runningProList = am.getRunningAppProcesses();
            for (int i = 0; i < runningProList.size(); i++) {
                ActivityManager.RunningAppProcessInfo process = runningProList.get(i);
                if (process.uid == uid && process.processName.endsWith(":dexmerge")) {
                   Process.killProcess(process.pid);
                   break;
                }
            }
        } catch (Exception e) {
        }
    }

    public boolean checkTPatchValid(String patchPath,BundleUpdateContext ctx){
        File patchFile = new File(patchPath);
        // The file-name version is checked first, then the zip's library entries; either check can
        // stop the chain.
        VersionChecker versionChecker = new VersionChecker(new LibraryChecker(null));
        return versionChecker.check(patchFile,ctx);

    }

    /**
     * Reports each bundle's merge result as a toast, but only in dev mode.
     */
    public static class TaoMergeCallback implements MergeCallback{

        private boolean dev;

        public TaoMergeCallback(boolean dev){
            this.dev = dev;
        }

        @Override
        public void onMergeResult(boolean isSuccess, String bundleName) {
            if(dev) {
                UpdateRuntime.toast("合并 bundle:" + bundleName + (isSuccess ? "成功!" : "失败!"));
            }
        }
    }


}
