// Stand-in for the analytics SDK's tracker: records each hit it is handed; nothing is uploaded.
package com.ut.mini;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class UTTracker {
    public final List<Map<String, String>> sent = new CopyOnWriteArrayList<>();

    public void send(Map<String, String> hit) {
        sent.add(new HashMap<>(hit));
    }
}
