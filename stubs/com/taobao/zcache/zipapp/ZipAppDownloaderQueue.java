// Stand-in for the offline-package download queue: counts update requests; there is no package to fetch.
package com.taobao.zcache.zipapp;

public class ZipAppDownloaderQueue {
    private static final ZipAppDownloaderQueue INSTANCE = new ZipAppDownloaderQueue();

    public volatile int updateRequests;

    public static ZipAppDownloaderQueue getInstance() {
        return INSTANCE;
    }

    public void startUpdateAppsTask() {
        updateRequests++;
    }
}
