// Stand-in for the update framework's life-cycle base: every updater made from it is kept by
// UpdateRuntime, which hands on the app's foreground, background and exit.
package com.taobao.update.common.framework;

public abstract class UpdateLifeCycle {

    public UpdateLifeCycle() {
        UpdateRuntime.lifeCycles.add(this);
    }

    public void init() {
    }

    public void onForeground() {
    }

    public void onBackground() {
    }

    public void onExit() {
    }
}
