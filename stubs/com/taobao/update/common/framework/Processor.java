// Stand-in for the update framework's processor: one step of a flow working on its task context.
package com.taobao.update.common.framework;

public interface Processor<T extends TaskContext> {
    void execute(T context);
}
