// Stand-in for the TalkingData analytics SDK (not served by any registry): records the events and
// pages it is handed, in memory, and sends nothing.
package com.tendcloud.tenddata;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class TCAgent {
    /** Each entry: {eventId, label, map} (label and map may be null). */
    public static final List<Object[]> events = new ArrayList<Object[]>();
    public static final List<String> pages = new ArrayList<String>();

    private TCAgent() {
    }

    public static synchronized void onEvent(Context context, String eventId) {
        events.add(new Object[] {eventId, null, null});
    }

    public static synchronized void onEvent(Context context, String eventId, String label, Map map) {
        events.add(new Object[] {eventId, label, map});
    }

    public static synchronized void onPageStart(Context context, String page) {
        pages.add(page);
    }

    public static synchronized void onPageEnd(Context context, String page) {
        pages.remove(page);
    }
}
