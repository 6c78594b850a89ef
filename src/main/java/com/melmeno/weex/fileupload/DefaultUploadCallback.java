/*
 * Relays the outcome of an OkHttp upload call to an optional result callback, then removes this
 * job's tag from the owning service's mUploadJobHolders. A network failure reports code -2 with
 * the request URL and the exception message. An HTTP response reports its status code, plus the
 * body text on success. Cleanup runs in finally blocks, so the tag is dropped even when the result
 * callback throws.
 */
package com.melmeno.weex.fileupload;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

class DefaultUploadCallback implements Callback {

    final String tag;
    final IUploadService.UploadResultCallback resultCallback;
    final DefaultUploadService service;

    DefaultUploadCallback(DefaultUploadService service, IUploadService.UploadResultCallback callback, String tag) {
        this.service = service;
        this.resultCallback = callback;
        this.tag = tag;
    }

    @Override
    public void onFailure(Request request, IOException e) {
        try {
            if (resultCallback != null) {
                // -2 keeps transport failures apart from HTTP status codes; the message reads
                // "<url> | <exception message>".
                resultCallback.onUploadFailed(-2, new StringBuilder(256).append(request.urlString()).append(" | ").append(e.getMessage()).toString());
            }
        } finally {
            service.mUploadJobHolders.remove(tag);
        }
    }

    @Override
    public void onResponse(Response response) throws IOException {
        try {
            if (resultCallback != null) {
                if (response.isSuccessful()) {
                    // isSuccessful covers 200–299 codes; string() reads the whole body into
                    // memory.
                    resultCallback.onUploadSuccess(response.code(), response.body() != null ? response.body().string() : null);
                } else {
                    resultCallback.onUploadFailed(response.code(), "upload failed");
                }
            }
        } finally {
            // Removing the tag ends the job's registration, whether the result was success or
            // failure.
            service.mUploadJobHolders.remove(tag);
            // Closing the body releases the connection, including on non-2xx responses whose body
            // was never read.
            if (response.body() != null) {
                response.body().close();
            }
        }
    }
}
