// Stand-in for the EMM push reporter (not served by any registry): records the badge count and the
// last push report it was handed, sends nothing.
package org.sytavik.wbpalmstar.platform.push.report;

import android.content.Context;

public final class PushReporter {
    public static int badgeCount;
    public static String[] lastReport;

    private PushReporter() {
    }

    public static void updateBadge(Context context, int count) {
        badgeCount = count;
    }

    public static void reportPush(Context context, String pushId, String mamId, String appId,
            String appKey) {
        lastReport = new String[] {pushId, mamId, appId, appKey};
    }
}
