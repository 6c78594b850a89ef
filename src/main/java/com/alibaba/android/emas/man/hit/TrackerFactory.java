/*
 * Every call returns the default tracker of the shared UTAnalytics instance.
 */
package com.alibaba.android.emas.man.hit;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTTracker;

/**
 * 埋点使用的 Tracker
 */
public class TrackerFactory {

    public static UTTracker getTracker() {
        return UTAnalytics.getInstance().getDefaultTracker();
    }
}
