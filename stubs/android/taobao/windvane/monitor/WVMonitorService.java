// Stand-in for the web container's monitor registry: no performance monitor is set.
package android.taobao.windvane.monitor;

public class WVMonitorService {

    public interface WVPerformanceMonitorInterface {
        void commitCoreInitTime(long time, String policy);
    }

    private static WVPerformanceMonitorInterface monitor;

    public static WVPerformanceMonitorInterface getWvMonitorInterface() {
        return monitor;
    }
}
