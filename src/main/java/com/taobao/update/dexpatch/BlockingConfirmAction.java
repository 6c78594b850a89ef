/*
 * Turns the asynchronous confirm dialog into a blocking call: confirm hands a fresh instance to
 * UpdateRuntime as its UserAction, waits on that instance's one-count latch, and returns whichever
 * answer onConfirm or onCancel recorded before counting down.
 */
package com.taobao.update.dexpatch;

import com.taobao.update.adapter.UserAction;
import com.taobao.update.common.framework.UpdateRuntime;

import java.util.concurrent.CountDownLatch;

/**
 * 同步弹框确认类，阻塞调用线程直到用户做出选择
 */
public class BlockingConfirmAction implements UserAction {
    private boolean confirmed = false;
    private CountDownLatch latch = new CountDownLatch(1);

    public static boolean confirm(String content) {
        BlockingConfirmAction confirmAction = new BlockingConfirmAction();
        UpdateRuntime.doUIAlertForConfirm(content, confirmAction);
        try {
            // An interruption ends the wait early and returns whatever confirmed holds at that
            // moment, which is false if no callback has run yet.
            confirmAction.latch.await();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return confirmAction.confirmed;
    }

    @Override
    public void onConfirm() {
        confirmed = true;
        latch.countDown();
    }

    @Override
    public void onCancel() {
        confirmed = false;
        latch.countDown();
    }

    @Override
    public String getConfirmText() {
        return "确定";
    }

    @Override
    public String getCancelText() {
        return "取消";
    }

    @Override
    public String getTitleText() {
        return "提示";
    }
}
