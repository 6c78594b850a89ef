/*
 * Picks the directory that patch downloads go to and stores its absolute path in downloadDir.
 * Internal storage under files/bundleupdate is preferred. When it lacks room, the app's external
 * bundleupdate directories are tried, and if none is usable the context fails with -21 and a
 * no-space message.
 */
package com.taobao.update.bundle.processor;

import android.support.v4.content.ContextCompat;
import android.support.v4.os.EnvironmentCompat;
import android.util.Log;

import com.taobao.update.bundle.BundleUpdateContext;
import com.taobao.update.bundle.R;
import com.taobao.update.common.framework.Processor;
import com.taobao.update.common.utils.UpdateUtils;

import java.io.File;

public class DiskCheckProcessor implements Processor<BundleUpdateContext> {

    @Override
    public void execute(BundleUpdateContext updateContext) {
        File baseDir=new File(updateContext.context.getFilesDir().toString(), File.separator+"bundleupdate"+File.separator);
        if(!baseDir.exists()){
            baseDir.mkdirs();
        }
        // Enough room means more than the patch size plus 60 MiB (62914560 bytes) free, so a 10
        // MiB patch needs over 70 MiB usable.
        boolean enoughSpace =
            baseDir.getUsableSpace() > (updateContext.bundleUpdateData.size + (60L*1024*1024));
        File targetDir=null;
        if(enoughSpace){
            //use system disk
            targetDir=baseDir;
        }else{
            Log.e("DiskCheckProcessor","low disk");
            //check external if exist
            File[] files=ContextCompat.getExternalFilesDirs(updateContext.context, "bundleupdate");
            if(files!=null && files.length>0){
                long predictSize=updateContext.bundleUpdateData.size + (60L*1024*1024);
                // Every mounted directory with enough room overwrites targetDir, so the last
                // qualifying one in the returned order wins.
                for(File dir:files){
                    if(EnvironmentCompat.getStorageState(dir).equals("mounted")) {
                        long available = dir.getUsableSpace();
                        if (available > predictSize) {
                            targetDir = dir;
                        }
                    }
                }
                // A chosen directory is created if missing; it must then exist and be writable, or
                // the step fails.
                if(targetDir!=null && !targetDir.exists()){
                    targetDir.mkdirs();
                }
                if(targetDir==null || !targetDir.exists() || !targetDir.canWrite()){
                    updateContext.success=false;
                    updateContext.errorCode= -21;
                    updateContext.errorMsg= UpdateUtils.getString(R.string.update_no_sdcard_space);
                    return;
                }
            }
        }
        updateContext.downloadDir=targetDir.getAbsolutePath();
    }

    private File getExternalDir(BundleUpdateContext updateContext){
        return updateContext.context.getExternalFilesDir("bundleupdate");
    }
}
