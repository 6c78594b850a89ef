// Stand-in for the web container's cross-process lock: a file lock on the given path.
package android.taobao.windvane.extra.uc;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;

public class ProcessLockUtil {
    private final String path;
    private RandomAccessFile file;
    private FileLock lock;

    public ProcessLockUtil(String path) {
        this.path = path;
    }

    public void lock() {
        try {
            file = new RandomAccessFile(path, "rw");
            lock = file.getChannel().lock();
        } catch (IOException ignored) {
        }
    }

    public void unlock() {
        try {
            if (lock != null) lock.release();
            if (file != null) file.close();
        } catch (IOException ignored) {
        }
    }
}
