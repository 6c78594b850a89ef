// Stand-in for the downloader's request: the files to fetch and the parameters.
package com.taobao.downloader.request;

import java.util.List;

public class DownloadRequest {
    public List<Item> downloadList;
    public Param downloadParam;
}
