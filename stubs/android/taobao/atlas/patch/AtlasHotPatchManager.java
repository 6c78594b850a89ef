// Stand-in for Atlas' hot-patch manager: no hot patch installed; keeps the listener it is handed.
package android.taobao.atlas.patch;

import java.util.HashMap;
import java.util.Map;

public class AtlasHotPatchManager {
    private static final AtlasHotPatchManager instance = new AtlasHotPatchManager();
    public OnPatchActivatedListener listener;

    public static AtlasHotPatchManager getInstance() {
        return instance;
    }

    public Map<String, Long> getAllInstallPatch() {
        return new HashMap<String, Long>();
    }

    public void setPatchListener(OnPatchActivatedListener listener) {
        this.listener = listener;
    }

    public interface OnPatchActivatedListener {
        void onPatchActivated(String bundleName, String version, long versionCode);
    }
}
