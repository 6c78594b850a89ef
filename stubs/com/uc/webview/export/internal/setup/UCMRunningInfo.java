// Stand-in for the UC web core's running-core info.
package com.uc.webview.export.internal.setup;

public class UCMRunningInfo {
    public UCMPackageInfo ucmPackageInfo;
}
