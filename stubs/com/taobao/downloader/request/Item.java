// Stand-in for the downloader's item: one file to fetch (url, expected md5 and size, file name).
package com.taobao.downloader.request;

public class Item {
    public String url;
    public String md5;
    public String name;
    public long size;

    public Item() {
    }

    public Item(String url) {
        this.url = url;
    }
}
