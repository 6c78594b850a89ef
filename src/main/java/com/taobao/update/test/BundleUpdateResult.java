/*
 * Pairs the raw HTTP response text with the bundle update data parsed from it.
 */
package com.taobao.update.test;

import com.taobao.update.bundle.BundleUpdateData;

public class BundleUpdateResult {
    public BundleUpdateData bundleData;
    public String response;
}
