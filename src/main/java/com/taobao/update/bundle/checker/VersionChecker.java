/*
 * Checks that the version embedded in a patch file name equals the running app's versionName. On
 * mismatch it clears the update data source cache and fails the context with -45; otherwise it
 * defers to the next checker or returns true.
 */
package com.taobao.update.bundle.checker;

import android.taobao.atlas.runtime.RuntimeVariables;
import android.taobao.atlas.util.WrapperUtil;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.update.bundle.BundleUpdateContext;
import com.taobao.update.datasource.UpdateDataSource;

import java.io.File;
import java.net.URLDecoder;

public class VersionChecker implements FileChecker {
    private FileChecker next;
    public VersionChecker(FileChecker next){
        this.next = next;
    }
    @Override
    public boolean check(File patchFile,BundleUpdateContext ctx) {
        String fileName = URLDecoder.decode(patchFile.getName());
        String bundleNameAndVerion = fileName.substring(6,fileName.length()-7);
        if(!TextUtils.isEmpty(bundleNameAndVerion)){
            String[] array = bundleNameAndVerion.split("@");
            // Unless the split gives exactly two parts, or when nothing is left after trimming,
            // the comparison is skipped and the check passes.
            if(array.length == 2){
                String version = array[1];
                //compare version
                if(!(WrapperUtil.getPackageInfo(RuntimeVariables.androidApplication).versionName.equals(version))){
                    UpdateDataSource.getInstance().clearCache();
                    Log.e("PatchMergeProcessor","tpatch mismatch");
                    ctx.success = false;
                    ctx.errorCode = -45;
                    ctx.errorMsg = "tpatch mismatch";
                    return false;
                }
            }
        }
        if(next == null) {
            return true;
        }else{
            return next.check(patchFile,ctx);
        }
    }
}
