// Stand-in for the update framework's download-notification adapter, which the app implements.
package com.taobao.update.adapter;

public interface UINotify {
    void notifyDownloadProgress(int progress);

    void notifyDownloadError(String msg);

    void notifyDownloadFinish(String filePath);
}
