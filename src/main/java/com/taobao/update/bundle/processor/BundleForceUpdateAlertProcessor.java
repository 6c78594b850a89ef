/*
 * For urgent updates, shows a confirm dialog carrying the urgent message and blocks until the user
 * answers. Confirming tears down the app: the activity stack is cleared, exit is prepared, child
 * processes are killed, and finally the current process is killed. Cancelling only releases the
 * wait and leaves the context unchanged. Non-urgent updates pass straight through.
 */
package com.taobao.update.bundle.processor;

import android.os.Process;
import android.taobao.atlas.runtime.ActivityTaskMgr;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.taobao.update.adapter.UserAction;
import com.taobao.update.bundle.BundleInstalledExitAppReceiver;
import com.taobao.update.bundle.BundleUpdateContext;
import com.taobao.update.bundle.BundleUpdateData;
import com.taobao.update.common.framework.Processor;
import com.taobao.update.common.framework.UpdateRuntime;
import com.taobao.update.common.utils.UpdateUtils;

import java.util.concurrent.CountDownLatch;

public class BundleForceUpdateAlertProcessor implements Processor<BundleUpdateContext> {

    @Override
    public void execute(BundleUpdateContext updateContext) {
        BundleUpdateData update=updateContext.bundleUpdateData;
        if(update.urgent){
            final CountDownLatch countDownLatch=new CountDownLatch(1);
            UpdateRuntime.doUIAlertForConfirm(update.urgentInfo, new UserAction() {
                @Override
                public void onConfirm() {
                    // The latch is released before the teardown steps; the last of those steps
                    // ends this process.
                    countDownLatch.countDown();
                    ActivityTaskMgr.getInstance().clearActivityStack();
                    BundleInstalledExitAppReceiver.prepareExit();
                    UpdateUtils.killChildProcesses(UpdateRuntime.getContext());
                    Process.killProcess(Process.myPid());
                }

                @Override
                public String getConfirmText() {
                    return "重启进行修复";
                }

                @Override
                public String getCancelText() {
                    return "取消";
                }

                @Override
                public String getTitleText() {
                    return "提示";
                }

                @Override
                public void onCancel() {
                    countDownLatch.countDown();
                }
            });

            try {
                // Blocks the processor's thread until either button is pressed; an interrupt is
                // printed and execute returns.
                countDownLatch.await();
            } catch (InterruptedException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }

    }
}
