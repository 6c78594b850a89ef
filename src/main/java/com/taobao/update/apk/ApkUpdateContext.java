/*
 * Extends the shared task context with the full-package update data and an optional skip reason,
 * and derives two decisions from updateData.remindStrategy.
 */
package com.taobao.update.apk;

import com.taobao.update.common.framework.TaskContext;
import com.taobao.update.common.utils.UpdateUtils;

/**
 * 整包更新流程的上下文。
 */
public class ApkUpdateContext extends TaskContext {
    public MainUpdateData updateData;
    /** 不为空时跳过环境检查 */
    public String skipReason;

    /**
     * updateData must be set before either check runs, or the field access throws
     * NullPointerException; a strategy of 2 returns true here.
     */
    public boolean isForceUpdate() {
        return updateData.remindStrategy == 2;
    }

    /** 仅 Wi-Fi 下提醒的更新，当前不在 Wi-Fi */
    public boolean isNetworkConditionUnmet() {
        // The && short-circuits, so the network type is queried only for strategy 4; strategy 4 on
        // a mobile network or with no network returns true.
        return updateData.remindStrategy == 4 && UpdateUtils.getNetworkType() != UpdateUtils.NETWORK_WIFI;
    }
}
