/*
 * Installs a downloaded bundle archive into the Atlas runtime and reports whether a bundle is
 * already usable. installBundle2 reads the archive's package name, installs it only when Atlas
 * holds no bundle under that name, and deletes the file afterwards. It returns 40 for success or
 * nothing to do, -42 for an unreadable archive and -43 when anything throws. isBundleReady accepts
 * a bundle that is installed at its listed unique tag, loaded in Atlas, or marked internal.
 */
package com.taobao.update.lightapk.bundle;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.taobao.atlas.bundleInfo.AtlasBundleInfoManager;
import android.taobao.atlas.framework.Atlas;
import android.taobao.atlas.framework.Framework;
import android.text.TextUtils;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.taobao.update.common.framework.UpdateRuntime;

import java.io.File;

public class BundleInstaller {

    private static final String TAG = "BundleInstallManager";

    /**
     * Synchronized on the class, so concurrent callers install one archive at a time.
     */
    public static synchronized int installBundle2(String path, Context context) {
        File updateFile = new File(path);
        // nothing to install: reported as success
        if (!updateFile.exists() || TextUtils.isEmpty(path) ||
                (path.indexOf("_") == -1)) {
            return 40;
        }

        int code = 40;
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageArchiveInfo(path, 0);

            if (packageInfo == null) {
                // The finally block still deletes the file on this path.
                return -42;
            }

            if (Atlas.getInstance().getBundle(packageInfo.packageName) != null) {
                Log.d(TAG, " bundle exist " + path);
            }else {

                Atlas.getInstance().installBundle(packageInfo.packageName, new File(path));
                UpdateRuntime.log(TAG +"  install bundle success " + path);
            }
        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
            code = -43;
        } finally {
            updateFile.delete();
        }

        return code;
    }

    public static boolean isBundleReady(String key){
        String unique_tag = AtlasBundleInfoManager.instance().getBundleInfo(key).getUnique_tag();

        if (Framework.getInstalledBundle(key, unique_tag) != null) {
            return true;
        }

        if (Atlas.getInstance().getBundle(key) != null) {
            return true;
        }

        if (AtlasBundleInfoManager.instance().isInternalBundle(key)) {
            return true;
        }
        return false;
    }

}
