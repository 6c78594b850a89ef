/*
 * State passed between the steps of a full-package update: the update data, where the downloaded
 * apk is, whether the user has been prompted, and a download error flag. Its three predicates all
 * read remindStrategy, and force update takes precedence over the other two.
 */
package com.obradex.android.update.upgrade;

import com.taobao.update.apk.MainUpdateData;
import com.taobao.update.common.framework.TaskContext;
import com.taobao.update.common.utils.UpdateUtils;

/**
 * 整包更新流程的上下文。
 * mode 为数据源传入的强制更新标记（1 为必须更新）；mainUpdate.remindStrategy 见 MainUpdateData。
 */
public class ApkUpdateContext extends TaskContext {
    public int mode;
    public MainUpdateData mainUpdate;
    /** 下载完成的 apk 路径 */
    public String apkPath;
    /** 用户已确认更新，下载时展示进度 */
    public boolean hasNotified;
    public boolean isDownloadError;

    public boolean isForceUpdate() {
        // Either source alone forces the update: mode 1 or remindStrategy 2.
        return mode == 1 || mainUpdate.remindStrategy == 2;
    }

    /**
     * 普通提醒更新：下载完成后通过通知栏安装，不再弹窗。
     */
    public boolean isDefaultUpdate() {
        return !isForceUpdate() && mainUpdate.remindStrategy == 1;
    }

    /**
     * 仅 Wi-Fi 下提醒的更新，当前不在 Wi-Fi 时跳过。
     */
    public boolean skipUpdate() {
        // Also reads the current network type, so the result can change from one call to the next.
        return !isForceUpdate() && mainUpdate.remindStrategy == 4 && UpdateUtils.getNetworkType() != UpdateUtils.NETWORK_WIFI;
    }
}
