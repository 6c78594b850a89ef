// Stand-in for the update framework's monitor (statistics upload): keeps every point it is handed,
// one line each, so a run can read them back.
package com.taobao.update.adapter;

import java.util.ArrayList;
import java.util.List;

public class UpdateMonitor {
    public final List<String> points = new ArrayList<String>();

    public synchronized void add(String point, boolean success, String arg, String errorCode, String errorMsg,
                                 String fromVersion, String toVersion, String url) {
        points.add(point + "|" + arg + "|" + success + "|" + errorCode + "|" + errorMsg + "|" + fromVersion + "|" + toVersion);
    }

    public synchronized void add(String point, boolean success, String arg, String errorCode, String errorMsg,
                                 String version, String url, long length, long elapsed) {
        points.add(point + "|" + arg + "|" + success + "|" + errorCode + "|" + errorMsg + "|" + version);
    }

    public synchronized void commit(String point) {
        points.add(point + "|commit");
    }

    public synchronized void commitSuccess(String module, String point, String arg) {
        points.add(point + "|" + arg + "|true");
    }

    public synchronized void commitFail(String module, String point, String errorCode, String arg) {
        points.add(point + "|" + arg + "|false|" + errorCode);
    }
}
