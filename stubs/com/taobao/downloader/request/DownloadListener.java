// Stand-in for the downloader's listener: progress over the whole request, one finish or error
// per file, and always a final onFinish.
package com.taobao.downloader.request;

public interface DownloadListener {
    void onDownloadProgress(int percent);

    void onDownloadError(String url, int errorCode, String msg);

    void onDownloadFinish(String url, String filePath);

    void onFinish(boolean allSuccess);

    void onDownloadStateChange(String url, boolean downloading);

    void onNetworkLimit(int netType, Param param, NetworkLimitCallback callback);

    interface NetworkLimitCallback {
        void hint(boolean allow);
    }
}
