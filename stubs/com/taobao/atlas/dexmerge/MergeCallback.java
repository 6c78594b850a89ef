// Stand-in for Atlas' merge callback: told the result of each merged bundle.
package com.taobao.atlas.dexmerge;

public interface MergeCallback {
    void onMergeResult(boolean success, String bundleName);
}
