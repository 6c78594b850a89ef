/*
 * Pairs the raw response text with the dynamic bundle data parsed from it.
 */
package com.taobao.update.test.api.dynamic;

import com.taobao.update.bundle.BundleUpdateData;

public class BundleUpdateResult {
    public BundleUpdateData bundleData;
    public String response;
}
