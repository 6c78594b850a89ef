/*
 * Contract for starting and cancelling file uploads: upload takes UploadParams plus optional
 * result and progress callbacks, and returns a string token that cancel accepts. UploadParams is a
 * plain mutable holder in which any field may be null. The result callback gets a status or error
 * code with optional text. The progress callback gets bytes sent, bytes expected and a completion
 * fraction.
 */
package com.melmeno.weex.fileupload;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Map;

public interface IUploadService {

    /**
     * The returned token is the value cancel expects for this job.
     */
    String upload(@NonNull UploadParams params,
                  @Nullable IUploadService.UploadResultCallback resultCallback,
                  @Nullable IUploadService.UploadProgressCallback progressCallback);

    void cancel(@NonNull String jobToken);

    class UploadParams {
        public String serverUrl;
        public String uploadFilePath;
        public String name;
        public String mimeType;
        public Map<String, String> httpHeaders;
        public Map<String, String> extendsFormDataMap;

        /**
         * Stores each argument as given: there is no validation, and the maps are kept by
         * reference, not copied.
         */
        public static UploadParams create(@Nullable String serverUrl,
                                          @Nullable String uploadFilePath,
                                          @Nullable String name,
                                          @Nullable String mimeType,
                                          @Nullable Map<String, String> httpHeaders,
                                          @Nullable Map<String, String> extendsFormDataMap) {
            UploadParams uploadParams = new UploadParams();
            uploadParams.serverUrl = serverUrl;
            uploadParams.uploadFilePath = uploadFilePath;
            uploadParams.name = name;
            uploadParams.mimeType = mimeType;
            uploadParams.httpHeaders = httpHeaders;
            uploadParams.extendsFormDataMap = extendsFormDataMap;

            return uploadParams;
        }
    }

    interface UploadResultCallback {
        void onUploadSuccess(int statusCode, @Nullable String data);

        /**
         * errorCode may be an HTTP status, or -2, which DefaultUploadCallback uses for transport
         * failures.
         */
        void onUploadFailed(int errorCode, @Nullable String errorMsg);
    }

    interface UploadProgressCallback {
        void onProgress(long totalBytesSent, long totalBytesExpectedToSend, double fractionCompleted);
    }
}
