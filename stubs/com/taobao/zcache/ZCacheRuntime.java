// Stand-in for the offline-package runtime: no package is installed, so no url is served from one.
package com.taobao.zcache;

import com.taobao.zcache.packageapp.zipapp.data.ZipAppInfo;
import com.taobao.zcache.zipapp.ZCacheResourceResponse;

public class ZCacheRuntime {

    public static ZCacheResourceResponse getZCacheResourceResponse(String url) {
        return null;
    }

    public static ZipAppInfo getAppInfoByUrl(String url) {
        return null;
    }
}
