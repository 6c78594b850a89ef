/*
 * Contract for an initialization task: a pre step, a main step, a post step given a typed result,
 * a name and typed parameters.
 */
package android.taobao.windvane.basic;

/**
 * 初始化任务：前置任务、任务、后置任务。
 */
public interface IWVTask<T> {
    String TAG = "IWVTask";

    boolean beforeTask();

    boolean task();

    boolean afterTask(T result);

    String getTaskName();

    T getParams();
}
