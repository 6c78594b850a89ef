/*
 * Serializable request for the pull API that fetches one bundle's dynamic package; the constructor
 * fixes the API name and version and turns off login and session, leaving versionName, bundleName,
 * packageName and group to callers.
 */
package com.taobao.update.test.api.request;

import java.io.Serializable;

public class GetDynamicPackageRequest implements Serializable {
    public String apiName;
    public String apiVersion;
    public String versionName;
    public String bundleName;
    public String packageName;
    public String group;
    public boolean needSession;
    public boolean needLogin;
    public GetDynamicPackageRequest(){
        apiName = "mtop.taobao.mupp.getdynamicpackage";
        apiVersion = "1.0";
        needLogin = false;
        needSession = false;
        group = null;
    }
}
