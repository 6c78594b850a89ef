/*
 * Receives a download's outcome: an HttpException on failure, otherwise a DownloadResult.
 */
package com.obradex.android.http;

public interface DownloadCallback {

    void onError(HttpException e);

    void onSuccess(DownloadResult result);
}
