/*
 * Checks that an APK update can go ahead: there must be a network, the context's network condition
 * must be met, and the store path must have room for the package. The first check that fails sets
 * success to false, records its error code (-22, -23 or -21) and message, and stops. A non-empty
 * skipReason bypasses every check.
 */
package com.taobao.update.apk.processor;

import android.text.TextUtils;

import com.taobao.update.apk.ApkUpdateContext;
import com.taobao.update.common.framework.Processor;
import com.taobao.update.common.framework.TaskContext;
import com.taobao.update.common.utils.UpdateUtils;
import com.taobao.update.main.R;

public class PreCheckProcessor implements Processor {
    @Override
    public void execute(TaskContext context) {
        ApkUpdateContext updateContext = (ApkUpdateContext)context;
        checkEnvironment(updateContext);
    }

    public void checkEnvironment(ApkUpdateContext context){
        if(!TextUtils.isEmpty(context.skipReason)){
            return;
        }
        if(UpdateUtils.getNetworkType() == UpdateUtils.NETWORK_NONE){
            context.success = false;
            context.errorCode = -22;
            context.errorMsg = UpdateUtils.getString(R.string.notice_update_err_nonetwork);
            return;
        }

        if(context.isNetworkConditionUnmet()){
            context.success = false;
            context.errorCode = -23;
            context.errorMsg = "不满足网络条件";
            return;
        }


        String path = UpdateUtils.getStorePath(context.context);
        // fall back to 100 MB when the package size is unknown
        long size = 100 * 1024 * 1024;
        // Any nonzero size replaces the default; for example, a 30 MB package only needs 30 MB
        // free.
        if(context.updateData.size != 0){
            size = context.updateData.size;
        }
        if(!UpdateUtils.hasEnoughSpace(path, size)){
            context.success = false;
            context.errorCode = -21;
            context.errorMsg = UpdateUtils.getString(R.string.update_no_sdcard_space);
        }
    }
}
