/*
 * Runs before an update on any TaskContext and marks it failed when the device has no network or
 * too little free storage. The network check comes first and returns, so a device failing both
 * checks reports -22. When both checks pass, the context is left untouched.
 */
package com.taobao.update.bundle.processor;

import com.taobao.update.bundle.R;
import com.taobao.update.common.framework.Processor;
import com.taobao.update.common.framework.TaskContext;
import com.taobao.update.common.utils.UpdateUtils;

/**
 * 更新前的环境检查：没有网络为 -22，存储空间不足为 -21。
 */
public class EnvCheckProcessor implements Processor<TaskContext> {
    // 包大小未知时按 100M 检查
    private static final long REQUIRED_SPACE = 100 * 1024 * 1024;

    @Override
    public void execute(TaskContext context) {
        if (UpdateUtils.getNetworkType() == UpdateUtils.NETWORK_NONE) {
            context.success = false;
            context.errorCode = -22;
            context.errorMsg = UpdateUtils.getString(R.string.notice_update_err_nonetwork);
            return;
        }
        // Checks the directory from getStorePath, which hasEnoughSpace creates if it is missing,
        // and passes only when usable bytes exceed 104,857,600.
        if (!UpdateUtils.hasEnoughSpace(UpdateUtils.getStorePath(context.context), REQUIRED_SPACE)) {
            context.success = false;
            context.errorCode = -21;
            context.errorMsg = UpdateUtils.getString(R.string.update_no_sdcard_space);
        }
    }
}
