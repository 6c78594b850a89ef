/*
 * Runs the parent dependency expansion once per queued bundle, in queue order, so bundleNames
 * collects the dependencies of every queued bundle.
 */
package com.taobao.update.lightapk.processor;

import com.taobao.update.common.framework.TaskContext;
import com.taobao.update.lightapk.LightApkContext;

import java.util.ArrayList;
import java.util.List;

public class MultiDependencyProcessor extends DependencyProcessor{

    private List<String> bundleQueue = new ArrayList<String>();


    public MultiDependencyProcessor(List<String> queue){
        this.bundleQueue = queue;
    }

    @Override
    public void execute(TaskContext data) {
        applyDependencies((LightApkContext) data);
    }

    @Override
    public void applyDependencies(LightApkContext taskContext) {

        // A failing bundle marks the task failed, but later bundles are still expanded; bundleName
        // ends as the last queued one.
        for (String bundle : bundleQueue) {
            taskContext.bundleName = bundle;
            super.applyDependencies(taskContext);
        }


    }


}
