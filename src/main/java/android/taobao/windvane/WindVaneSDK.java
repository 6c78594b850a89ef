/*
 * Sets the global log switch and environment, and collects initialization tasks that run once a
 * context is given. InitTaskBuilder.init stores the context and the app parameters in GlobalConfig
 * before any task starts, so tasks can read both.
 */
package android.taobao.windvane;

import android.content.Context;
import android.taobao.windvane.basic.WVBaseTask;
import android.taobao.windvane.config.EnvEnum;
import android.taobao.windvane.config.GlobalConfig;
import android.taobao.windvane.config.WVAppParams;
import android.taobao.windvane.util.TaoLog;

import java.util.ArrayList;
import java.util.List;

/**
 * WindVane 初始化入口：日志开关、环境，以及按顺序执行的初始化任务。
 */
public class WindVaneSDK {

    public static void openLog(boolean open) {
        TaoLog.setLogSwitcher(open);
    }

    public static void setEnvMode(EnvEnum env) {
        GlobalConfig.env = env;
    }

    public static class InitTaskBuilder {
        /**
         * Tasks run on the calling thread in the order they were added.
         */
        private final List<WVBaseTask<?>> tasks = new ArrayList<>();

        public InitTaskBuilder addTask(WVBaseTask<?> task) {
            // A null task is dropped silently; returning the builder lets addTask calls be
            // chained.
            if (task != null) {
                tasks.add(task);
            }
            return this;
        }

        /**
         * 保存上下文与应用参数，然后依次执行各任务（每个任务只成功执行一次）。
         */
        public void init(Context context, WVAppParams params) {
            // Without a context, nothing is stored in GlobalConfig and no task runs.
            if (context == null) {
                TaoLog.e("WindVaneSDK", "init error, context is null");
                return;
            }
            GlobalConfig.context = context;
            GlobalConfig.getInstance().initParams(params);
            for (WVBaseTask<?> task : tasks) {
                task.run();
            }
        }
    }
}
