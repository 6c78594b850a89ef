/*
 * Pairs a finished download's HTTP response with the local file path it was stored under. Both
 * values are set only by the constructor.
 */
package com.obradex.android.http;

public class DownloadResult {

    private String mFilePath;
    private HttpResponse mHttpResponse;

    public DownloadResult(HttpResponse httpResponse, String filePath) {
        this.mHttpResponse = httpResponse;
        this.mFilePath = filePath;
    }

    public HttpResponse getHttpResponse() {
        return mHttpResponse;
    }

    public String getFilePath() {
        return mFilePath;
    }
}
