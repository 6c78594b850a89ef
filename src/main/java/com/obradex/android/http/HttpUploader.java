/*
 * Sends an HttpRequest as a multipart POST with file parts, either blocking for an UploadResult or
 * asynchronously through an UploadCallback. File parts are added by rebuilding the stored request.
 * Both upload methods then force method POST and content type MULTIPART_FORM_DATA on that request
 * object before opening a connection through HttpClient, and the latest connection is kept for
 * cancel.
 */
package com.obradex.android.http;

import android.net.Uri;

import com.obradex.android.utility.StringUtil;

import java.io.File;

public class HttpUploader {

    private final String TAG = HttpUploader.class.getSimpleName();

    private HttpRequest mHttpRequest;

    private ProgressListener mProgressListener;

    private UploadCallback mUploadCallback;

    private HttpConnection mHttpConnection;

    public HttpUploader(HttpRequest httpRequest) {
        this.mHttpRequest = httpRequest;
    }

    public HttpUploader(HttpRequest httpRequest, ProgressListener progressListener) {
        this.mHttpRequest = httpRequest;
        this.mProgressListener = progressListener;
    }

    public void addFilePart(String key, String filePath) {
        if (StringUtil.startWith(filePath, "file:")) {
            this.addFilePart(key, new File(Uri.parse(filePath).getPath()));
        } else {
            this.addFilePart(key, new File(filePath));
        }
    }

    public void addFilePart(String key, File file) {
        // newBuilder shares the request's RequestBody, so the part lands in the same body object
        // that the caller's original request holds.
        mHttpRequest = mHttpRequest.newBuilder().body(key, file).build();
    }

    /**
     * Sets POST and multipart on the stored request object itself. A non-success status throws an
     * HttpException naming the status; any other exception is wrapped, so only HttpException
     * escapes.
     */
    public UploadResult upload() throws HttpException {
        try {
            mHttpRequest.setMethod(HttpMethod.POST);
            mHttpRequest.setContentType(ContentType.MULTIPART_FORM_DATA);
            mHttpConnection = HttpClient.connect(mHttpRequest, mProgressListener);
            HttpResponse httpResponse = mHttpConnection.execute();
            if (!httpResponse.isSuccessful()) {
                throw new HttpException("Upload failed: " + httpResponse.getStatus());
            }
            return new UploadResult(httpResponse);
        } catch (HttpException e) {
            throw e;
        } catch (Exception e) {
            throw new HttpException(e);
        }
    }

    /**
     * Failures while connecting go to uploadCallback.onError rather than being thrown, and are
     * dropped when the callback is null.
     */
    public void upload(final UploadCallback uploadCallback) {
        try {
            mUploadCallback = uploadCallback;
            mHttpRequest.setMethod(HttpMethod.POST);
            mHttpRequest.setContentType(ContentType.MULTIPART_FORM_DATA);
            mHttpConnection = HttpClient.connect(mHttpRequest, mProgressListener);
            HttpCallback httpCallback = new HttpCallback() {
                @Override
                public void onResponse(HttpResponse response) {
                    // The else branch is reached only with a non-null callback; without a callback
                    // every response is ignored.
                    if (response.isSuccessful() || mUploadCallback == null) {
                        if (mUploadCallback != null) {
                            mUploadCallback.onSuccess(new UploadResult(response));
                        }
                    } else {
                        mUploadCallback.onError(new HttpException("Upload failed: " + response.getStatus()));
                    }
                }

                @Override
                public void onRestore(HttpResponse response) {

                }

                @Override
                public void onError(HttpException e) {
                    if (mUploadCallback != null) {
                        mUploadCallback.onError(e);
                    }
                }
            };
            mHttpConnection.execute(httpCallback);
        } catch (Exception e) {
            if (mUploadCallback != null) {
                mUploadCallback.onError(new HttpException(e));
            }
        }
    }

    public void cancel() {
        if (mHttpConnection != null) {
            mHttpConnection.cancel();
        }
    }
}
