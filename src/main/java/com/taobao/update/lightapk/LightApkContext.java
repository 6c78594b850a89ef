/*
 * Carries state between install stages: bundleName holds one package name, bundleNames a list set
 * by a flow or stage, and extras starts empty.
 */
package com.taobao.update.lightapk;

import com.taobao.downloader.request.Item;
import com.taobao.update.bundle.BundleUpdateContext;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LightApkContext extends BundleUpdateContext {
    public String bundleName;
    public List<String> bundleNames;
    public List<Item> items;
    public Map<String, String> extras = new HashMap<>();
}
