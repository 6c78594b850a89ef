/*
 * Wraps the HttpResponse of an upload for delivery through UploadCallback.onSuccess.
 */
package com.obradex.android.http;

public class UploadResult {

    private HttpResponse mHttpResponse;

    public UploadResult(HttpResponse response) {
        mHttpResponse = response;
    }

    public HttpResponse getHttpResponse() {
        return mHttpResponse;
    }
}
