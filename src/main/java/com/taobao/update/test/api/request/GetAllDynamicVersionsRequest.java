/*
 * Serializable request for the pull API that lists all dynamic versions; the constructor fixes the
 * API name and version and turns off login and session, leaving versionName, packageName and group
 * to the caller.
 */
package com.taobao.update.test.api.request;

import java.io.Serializable;

public class GetAllDynamicVersionsRequest implements Serializable {
    public String apiName;
    public String apiVersion;
    public String versionName;
    public String packageName;
    public String group;
    public boolean needSession;
    public boolean needLogin;

    public GetAllDynamicVersionsRequest(){
        apiName = "mtop.taobao.mupp.getalldynamicversions";
        apiVersion = "1.0";
        needLogin = false;
        needSession = false;
        group = null;
    }

}
