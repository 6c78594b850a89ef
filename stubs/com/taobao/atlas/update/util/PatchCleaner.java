// Stand-in for Atlas' patch cleaner: deletes the update's download folder.
package com.taobao.atlas.update.util;

import android.taobao.atlas.framework.Framework;

import java.io.File;

public class PatchCleaner {
    public void clearUpdatePath(String path) {
        Framework.deleteDirectory(new File(path));
    }
}
