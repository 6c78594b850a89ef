/*
 * Singleton that picks which bundle names should be fetched. getHighPriorityBundles joins the
 * fixed preload list with a comma-separated list stored in default shared preferences.
 * getBundlesToDownload walks the local Atlas bundle listing and keeps the package names that are
 * neither internal nor already installed at their unique tag.
 */
package com.taobao.update.lightapk.bundle;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.taobao.atlas.bundleInfo.AtlasBundleInfoManager;
import android.taobao.atlas.bundleInfo.BundleListing;
import android.taobao.atlas.framework.Framework;
import android.text.TextUtils;

import com.taobao.update.common.framework.UpdateRuntime;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DownloadBundleSelector {

    private static DownloadBundleSelector INSTANCE = new DownloadBundleSelector();

    private DownloadBundleSelector(){}

    public static DownloadBundleSelector getInstance(){
        return INSTANCE;
    }

    /**
     * Empty, so the high-priority list comes only from preferences.
     */
    public final String[] preloadBundles = new String[]{};

    public final String highPriorityKey = "HIGH_PRIORITY_BUNDLES_FORDOWNLOAD";

    public final String tag = "BundleInfoManager";

    public List<String> getHighPriorityBundles(){
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(UpdateRuntime.getContext());
        // A missing key yields the empty default, and then no names are added.
        String highPriorities = sp.getString(highPriorityKey,"");
        List<String> bundles = new ArrayList<>();

        for (String bundle : preloadBundles) {
            bundles.add(bundle);
        }

        if (!TextUtils.isEmpty(highPriorities)) {
            // The split is literal: "a,b" gives [a, b], with no trimming and no removal of
            // duplicates.
            String[] array = highPriorities.split(",");
            bundles.addAll(Arrays.asList(array));
        }
        return bundles;
    }

    /**
     * Internal bundles are never downloaded; otherwise the lookup for an installed copy uses the
     * listing's unique tag as its version.
     */
    private boolean isDownloadable(String bundleName, String version){
        BundleListing.BundleInfo info = AtlasBundleInfoManager.instance().getBundleInfo(bundleName);

        if (info.isInternal() || null != Framework.getInstalledBundle(bundleName, version)){
            return false;
        }
        return true;
    }

    public List<String> getBundlesToDownload(){
        BundleListing localBundleListing = AtlasBundleInfoManager.instance().getBundleInfo();

        List<String> lightPageInfos = new ArrayList<String>();
        // No listing or no bundle map yields an empty list, not null.
        if (localBundleListing==null||localBundleListing.getBundles() == null) {
            return lightPageInfos;
        }

        Set<Map.Entry<String, BundleListing.BundleInfo>> bundleInfos =  localBundleListing.getBundles().entrySet();
        for (Map.Entry<String,BundleListing.BundleInfo> bundle : bundleInfos) {
            BundleListing.BundleInfo info = bundle.getValue();

            // Entries without a package name are skipped, and the result follows the map's
            // iteration order.
            if (info != null && info.getPkgName() != null) {

                if (isDownloadable(info.getPkgName(), info.getUnique_tag())){
                    lightPageInfos.add(info.getPkgName());
                }
            }
        }
        return lightPageInfos;
    }
}
