/*
 * Asks the user, through a blocking confirm dialog, whether to install the dynamic deployment for
 * the update version. The message shows the current version name, a debug marker in a debug build,
 * and the target version. Confirming only releases the wait, while cancelling also sets success to
 * false.
 */
package com.taobao.update.bundle.processor;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.taobao.update.adapter.UserAction;
import com.taobao.update.bundle.BundleUpdateContext;
import com.taobao.update.common.framework.Processor;
import com.taobao.update.common.framework.UpdateRuntime;
import com.taobao.update.datasource.UpdateUtils;

import java.util.concurrent.CountDownLatch;

public class NotifyUpdateProcessor implements Processor<BundleUpdateContext>{
    @Override
    public void execute(final BundleUpdateContext updateContext) {
        final CountDownLatch countDownLatch=new CountDownLatch(1);
        UpdateRuntime.doUIAlertForConfirm("当前版本号："+ com.taobao.update.common.utils.UpdateUtils.getVersionName()+(UpdateUtils.isDebug(UpdateRuntime.getContext()) ? "(debug)" : "")+"，需要安装版本为"
                                             + updateContext.bundleUpdateData.getUpdateVersion() +"的动态部署吗？", new UserAction() {
            @Override
            public void onConfirm() {
                countDownLatch.countDown();
            }

            @Override
            public String getConfirmText() {
                return null;
            }

            @Override
            public String getCancelText() {
                return null;
            }

            @Override
            public String getTitleText() {
                return null;
            }

            @Override
            public void onCancel() {
                updateContext.success=false;
                countDownLatch.countDown();
            }
        });

        try {
            // Holds the calling thread until the user answers; an interrupt is printed and execute
            // returns without changing success.
            countDownLatch.await();
        } catch (InterruptedException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
