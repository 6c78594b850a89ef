/*
 * Receives an upload's outcome: an UploadResult on success, or else an HttpException.
 */
package com.obradex.android.http;

public interface UploadCallback {

    void onSuccess(UploadResult result);

    void onError(HttpException error);

}
