// Stand-in for the web container's worker pool.
package android.taobao.windvane.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class WVThreadPool {
    private static final WVThreadPool INSTANCE = new WVThreadPool();
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static WVThreadPool getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
