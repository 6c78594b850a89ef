/*
 * Runs on the UI thread when the analytics loop starts and launches an IpLocationTask with the
 * owner's context and widget app id, both read at the moment the task runs.
 */
package org.sytavik.wbpalmstar.platform.emmnative.analytics;

import android.content.Context;

final class StartupTask implements Runnable {
    /**
     * Owning outer instance.
     */
    final AnalyticsThread owner;

    /**
     * @param outer owning instance
     */
    StartupTask(AnalyticsThread outer) {
        owner = outer;
    }

    @Override
    public final void run() {
        Context context = owner.context;
        String widgetAppId = owner.widgetData.appId;
        (new IpLocationTask(context, widgetAppId)).execute(new Void[0]);
    }
}
