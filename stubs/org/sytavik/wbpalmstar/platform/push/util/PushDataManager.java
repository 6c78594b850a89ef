// Stand-in for the EMM push data store (not served by any registry): records the push token the
// startup report hands it.
package org.sytavik.wbpalmstar.platform.push.util;

import android.content.Context;

import org.sytavik.wbpalmstar.platform.emmnative.WWidgetData;

public final class PushDataManager {
    private static PushDataManager instance;
    public static String pushToken;

    private PushDataManager() {
    }

    public static synchronized PushDataManager getInstance() {
        if (instance == null) {
            instance = new PushDataManager();
        }
        return instance;
    }

    public static void save(WWidgetData widgetData, Context context, String token) {
        pushToken = token;
    }
}
