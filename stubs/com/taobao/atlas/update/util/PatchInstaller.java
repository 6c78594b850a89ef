// Stand-in for Atlas' patch installer: records the update it is asked to install.
package com.taobao.atlas.update.util;

import android.util.Pair;

import com.taobao.atlas.update.model.UpdateInfo;

import org.osgi.framework.BundleException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PatchInstaller {
    public static final List<UpdateInfo> installed = new ArrayList<UpdateInfo>();
    private final UpdateInfo updateInfo;

    /**
     * mergeOutputs is ignored here, unlike Atlas, which installs the merged bundle files it lists.
     */
    public PatchInstaller(Map<String, Pair<String, String>> mergeOutputs, UpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
    }

    public void install() throws BundleException {
        synchronized (installed) {
            installed.add(updateInfo);
        }
    }
}
