/*
 * Runs a task's hooks in order (beforeTask, task, afterTask) and lets each instance succeed at
 * most once. An AtomicBoolean claims the run. A failing hook releases the claim so a later run()
 * can retry, while a full success keeps it so later calls only log.
 */
package android.taobao.windvane.basic;

import android.taobao.windvane.util.TaoLog;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class WVBaseTask<T> implements IWVTask<T> {

    /**
     * Handed to afterTask. It stays null unless a subclass assigns it during the earlier hooks.
     */
    protected T paramsInner; // 参数
    // 防止重复执行，原始状态：false
    private AtomicBoolean initState = new AtomicBoolean(false);

    /** 任务执行流程：
     *  1、前置任务 beforeTask()
     *  2、任务 task()
     *  3、后置任务 afterTask()
     *  任一步骤失败时重置执行状态
     */
    public void run() {
        // compareAndSet admits one caller at a time. While a run is in progress or after one has
        // succeeded, other callers take the else branch.
        if (initState.compareAndSet(false, true)) {
            if (!beforeTask()) {
                TaoLog.e(IWVTask.TAG, getTaskName() + "前置任务执行失败");
                initState.set(false);
                return;
            }
            if (!task()) {
                TaoLog.e(IWVTask.TAG, "任务: [" + getTaskName() + "] 执行失败");
                initState.set(false);
                return;
            }
            if (!afterTask(paramsInner)) {
                TaoLog.e(IWVTask.TAG, getTaskName() + "后置任务执行失败");
                initState.set(false);
                return;
            }

            // task 执行完成
            TaoLog.e(IWVTask.TAG, "任务: [" + getTaskName() + "] 执行成功");
        } else {
            TaoLog.e(IWVTask.TAG, "任务: [" + getTaskName() + "] 已经执行，无需重复执行");
        }
    }

    @Override
    public boolean beforeTask() {
        return true;
    }

    @Override
    public boolean task() {
        return true;
    }

    @Override
    public boolean afterTask(T result) {
        return true;
    }

}
