/*
 * Contract for processing a task context, either normally or in query mode.
 */
package com.obradex.android.update;

import com.taobao.update.common.framework.TaskContext;

public interface CustomProcessor<T extends TaskContext> {

    void execute(T taskContext);

    void execute(T taskContext, boolean isQuering);
}
