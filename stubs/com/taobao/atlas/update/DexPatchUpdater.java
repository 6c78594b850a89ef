// Stand-in for Atlas' dexpatch installer: records each hot and cold patch it is asked to install
// (bundle name -> dexpatch version); an item needs patching unless that version is installed.
package com.taobao.atlas.update;

import com.taobao.atlas.update.model.UpdateInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DexPatchUpdater {
    public static final Map<String, Long> hotInstalled = new HashMap<String, Long>();
    public static final Map<String, Long> coldInstalled = new HashMap<String, Long>();

    public static List<UpdateInfo.Item> filterNeedColdPatchList(List<UpdateInfo.Item> items) {
        return filter(items, coldInstalled);
    }

    public static List<UpdateInfo.Item> filterNeedHotPatchList(List<UpdateInfo.Item> items) {
        return filter(items, hotInstalled);
    }

    /**
     * Only records each bundle's dexpatch version: the patch file is never read and the monitor
     * never called, unlike Atlas, which merges and installs the patch and reports each step to the
     * monitor.
     */
    public static void installColdPatch(UpdateInfo updateInfo, File patchFile, AtlasUpdater.IDexpatchMonitor monitor) {
        record(updateInfo.updateBundles, coldInstalled);
    }

    public static void installHotPatch(String baseVersion, List<UpdateInfo.Item> items, File patchFile,
                                       AtlasUpdater.IDexpatchMonitor monitor) {
        record(items, hotInstalled);
    }

    private static synchronized List<UpdateInfo.Item> filter(List<UpdateInfo.Item> items, Map<String, Long> installed) {
        List<UpdateInfo.Item> result = new ArrayList<UpdateInfo.Item>();
        for (UpdateInfo.Item item : items) {
            Long version = installed.get(item.name);
            if (version == null || version < item.dexpatchVersion) {
                result.add(item);
            }
        }
        return result;
    }

    private static synchronized void record(List<UpdateInfo.Item> items, Map<String, Long> installed) {
        for (UpdateInfo.Item item : items) {
            installed.put(item.name, item.dexpatchVersion);
        }
    }
}
