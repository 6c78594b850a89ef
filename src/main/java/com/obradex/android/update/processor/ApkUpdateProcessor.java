/*
 * Update step that shows a confirm dialog for a new app version and blocks the calling thread
 * until the user answers. The message joins the localized new-version text, a space and the
 * version, plus the release notes on a new line when there are any. Whichever callback runs writes
 * its result into the shared context and releases the latch, and then execute returns.
 */
package com.obradex.android.update.processor;

import android.text.TextUtils;

import com.obradex.android.logger.MULogger;
import com.obradex.android.update.R;
import com.obradex.android.update.upgrade.ApkUpdateContext;
import com.taobao.update.adapter.UserAction;
import com.taobao.update.common.framework.Processor;
import com.taobao.update.common.framework.UpdateRuntime;
import com.taobao.update.common.utils.UpdateUtils;

import java.util.concurrent.CountDownLatch;

/**
 * 提示用户发现新版本，等待用户选择：确认后开始下载，取消则结束本次更新（-51）。
 */
public class ApkUpdateProcessor implements Processor<ApkUpdateContext> {

    private static final String TAG = "ApkUpdateProcessor";

    @Override
    public void execute(final ApkUpdateContext context) {
        // The count is one, so a single answer, either onConfirm or onCancel, releases the wait.
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        String message = UpdateUtils.getString(com.taobao.update.main.R.string.dialog_message_update_newversion)
                + " " + context.mainUpdate.version;
        // Notes are appended only when they are neither null nor empty, so the message otherwise
        // ends with the version.
        if (!TextUtils.isEmpty(context.mainUpdate.info)) {
            message = message + "\n" + context.mainUpdate.info;
        }
        UpdateRuntime.doUIAlertForConfirm(message, new UserAction() {
            @Override
            public void onConfirm() {
                context.hasNotified = true;
                countDownLatch.countDown();
            }

            @Override
            public void onCancel() {
                context.success = false;
                context.errorCode = -51;
                countDownLatch.countDown();
            }

            @Override
            public String getConfirmText() {
                return null;
            }

            @Override
            public String getCancelText() {
                // 强制更新不能取消
                if (context.isForceUpdate()) {
                    return null;
                }
                return UpdateUtils.getString(R.string.update_dialog_install_next_time);
            }

            @Override
            public String getTitleText() {
                return null;
            }
        });
        try {
            // The wait has no timeout: if the user never answers, execute never returns. If the
            // thread is interrupted, the interruption is logged and execute returns with the
            // context as it was, so success and hasNotified are unchanged.
            countDownLatch.await();
        } catch (InterruptedException e) {
            MULogger.warn(TAG, e.getMessage(), e);
        }
    }
}
