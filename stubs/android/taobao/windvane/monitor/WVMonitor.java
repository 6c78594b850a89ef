// Stand-in for the web container's monitor switch: records that monitoring was started.
package android.taobao.windvane.monitor;

public class WVMonitor {
    public static boolean started;

    public static void init() {
        started = true;
    }
}
