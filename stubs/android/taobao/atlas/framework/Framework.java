// Stand-in for the Atlas framework: no update has happened yet, not in debug mode; a bundle counts
// as installed once Atlas was asked to install it.
package android.taobao.atlas.framework;

import java.io.File;

public class Framework {
    public static boolean updateHappend = false;

    public static boolean isUpdated() {
        return false;
    }

    public static boolean isDeubgMode() {
        return false;
    }

    public static File getInstalledBundle(String location, String uniqueTag) {
        synchronized (Atlas.getInstance()) {
            return Atlas.getInstance().installed.get(location);
        }
    }

    public static File restoreFromExistedBundle(String location) {
        return null;
    }

    public static void deleteDirectory(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                deleteDirectory(file);
            }
        }
        dir.delete();
    }
}
