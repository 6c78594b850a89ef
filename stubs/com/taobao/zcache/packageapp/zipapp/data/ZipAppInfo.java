// Stand-in for the offline-package engine's installed-package info.
package com.taobao.zcache.packageapp.zipapp.data;

public class ZipAppInfo {
    public String name;
    public String installedVersion;
    public long installedSeq;
}
