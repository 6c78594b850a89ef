// Stand-in for the UC web core's package info: where a loaded core keeps its data.
package com.uc.webview.export.internal.setup;

public class UCMPackageInfo {
    public String dataDir;
}
