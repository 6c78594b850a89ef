// Stand-in for Atlas' patch merger: records the update info and patch file it is handed. It merges
// nothing, so mergeOutputs (bundle -> merged file) stays empty.
package com.taobao.atlas.update.util;

import android.util.Pair;

import com.taobao.atlas.dexmerge.MergeCallback;
import com.taobao.atlas.update.model.UpdateInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PatchMerger {
    public static final List<String> merged = new ArrayList<String>();
    public Map<String, Pair<String, String>> mergeOutputs = new HashMap<String, Pair<String, String>>();
    private final UpdateInfo updateInfo;
    private final File patchFile;

    public PatchMerger(UpdateInfo updateInfo, File patchFile, MergeCallback callback) {
        this.updateInfo = updateInfo;
        this.patchFile = patchFile;
    }

    public void merge() {
        synchronized (merged) {
            merged.add(patchFile.getName() + " " + updateInfo.baseVersion + "->" + updateInfo.updateVersion);
        }
    }
}
