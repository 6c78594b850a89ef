// Stand-in for Atlas' baseline info: no cold dexpatch installed; counts the rollbacks asked for.
package android.taobao.atlas.versionInfo;

import java.util.HashMap;
import java.util.Map;

public class BaselineInfoManager {
    private static final BaselineInfoManager instance = new BaselineInfoManager();
    public int rollbacks;

    public static BaselineInfoManager instance() {
        return instance;
    }

    public synchronized void rollback() {
        rollbacks++;
    }

    public Map<String, Long> getDexPatchBundles() {
        return new HashMap<String, Long>();
    }

    public long getDexPatchBundleVersion(String bundleName) {
        return -1;
    }
}
