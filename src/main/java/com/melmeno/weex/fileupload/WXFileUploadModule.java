/*
 * Weex module "file-uploader" that exposes uploadFile and cancel to JavaScript. uploadFile turns
 * the JS parameter map into UploadParams and lazily creates a DefaultUploadService. It wraps the
 * JS callbacks in result and progress callbacks that build small result maps. The token from
 * upload goes back to JS, which passes it to cancel. destroy drops the service, so a later call
 * creates a fresh one.
 */
package com.melmeno.weex.fileupload;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.weex.plugin.annotation.WeexModule;
import com.melmeno.weex.fileupload.IUploadService.UploadParams;
import com.melmeno.weex.fileupload.IUploadService.UploadProgressCallback;
import com.melmeno.weex.fileupload.IUploadService.UploadResultCallback;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.utils.WXUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

@WeexModule(name = "file-uploader")
public class WXFileUploadModule extends WXSDKEngine.DestroyableModule {

    private IUploadService mUploadService;

    /**
     * uiThread=false keeps this call off the UI thread, since it only starts a background upload
     * and returns its token.
     */
    @JSMethod(uiThread = false)
    public String uploadFile(@Nullable Map<String, Object> params,
                             @Nullable final JSCallback successCallback,
                             @Nullable final JSCallback failedCallback,
                             @Nullable final JSCallback progressCallback) {
        // A null map returns a null token; no upload starts and no callback fires.
        if (params == null) {
            return null;
        }
        // Created on first upload and shared by later uploads and cancel until destroy clears it.
        if (mUploadService == null) {
            mUploadService = new DefaultUploadService();
        }

        UploadParams uploadParams = resolveFrom(params);

        // The result wrapper is always created; each of its methods checks its own JS callback.
        return mUploadService.upload(uploadParams, new UploadResultCallback() {
            @Override
            public void onUploadSuccess(int statusCode, @Nullable String data) {
                if (successCallback == null) {
                    return;
                }
                Map<String, Object> result = new HashMap<>(4);
                result.put("result", "success");
                // Null or empty data becomes the string "null", so JS always sees a string; an
                // empty response body gives data "null".
                result.put("data", TextUtils.isEmpty(data) ? "null" : data);
                result.put("statusCode", statusCode);

                // invoke fires once and releases the JS callback, which fits a single final
                // result.
                successCallback.invoke(result);
            }

            @Override
            public void onUploadFailed(int errorCode, @Nullable String errorMsg) {
                if (failedCallback == null) {
                    return;
                }
                Map<String, Object> result = new HashMap<>(4);
                result.put("result", "failed");
                result.put("data", TextUtils.isEmpty(errorMsg) ? "null" : errorMsg);
                // errorCode is an HTTP status, or -2 for a transport failure.
                result.put("statusCode", errorCode);

                failedCallback.invoke(result);
            }
        }, progressCallback == null ? null : new UploadProgressCallback() {
            @Override
            public void onProgress(long totalBytesSent, long totalBytesExpectedToSend, double fractionCompleted) {
                Map<String, Object> result = new HashMap<>(4);
                result.put("progress", fractionCompleted);
                result.put("totalBytesSent", totalBytesSent);
                result.put("totalBytesExpectedToSend", totalBytesExpectedToSend);
                // invokeAndKeepAlive keeps the JS callback registered so it can receive repeated
                // progress events.
                progressCallback.invokeAndKeepAlive(result);
            }
        });
    }

    @JSMethod(uiThread = false)
    public void cancel(@Nullable String uploadToken) {
        // cancel before any upload, after destroy, or with an empty token does nothing.
        if (mUploadService == null || TextUtils.isEmpty(uploadToken)) {
            return;
        }
        mUploadService.cancel(uploadToken);
    }

    @Override
    public void destroy() {
        // This only clears the reference; a later uploadFile creates a new service.
        mUploadService = null;
    }

    @NonNull
    private UploadParams resolveFrom(@NonNull Map<String, Object> jsonParams) {
        // Missing keys yield null fields; a map with only "url" and "filePath" gives null name and
        // mimeType.
        String serverUrl = WXUtils.getString(jsonParams.get("url"), null);
        String uploadFilePath = WXUtils.getString(jsonParams.get("filePath"), null);
        String name = WXUtils.getString(jsonParams.get("name"), null);
        String mimeType = WXUtils.getString(jsonParams.get("mime"), null);
        Map<String, String> httpHeaders = null;
        Object header = jsonParams.get("header");
        // Only String-to-String entries are copied and others are dropped; header {"A":"x","B":3}
        // keeps only "A". A non-map value leaves the headers null.
        if (header != null && header instanceof Map) {
            httpHeaders = new HashMap<>();
            Set<Map.Entry> entries = ((Map) header).entrySet();
            for (Map.Entry entry : entries) {
                if (entry.getKey() instanceof String && entry.getValue() instanceof String) {
                    httpHeaders.put((String) entry.getKey(), ((String) entry.getValue()));
                }
            }
        }
        Map<String, String> extendsFormDataMap = null;
        Object formData = jsonParams.get("formData");
        // Same filtering as the headers; a missing or non-map "formData" leaves the map null.
        if (formData != null && formData instanceof Map) {
            extendsFormDataMap = new HashMap<>();
            Set<Map.Entry> entries = ((Map) formData).entrySet();
            for (Map.Entry entry : entries) {
                if (entry.getKey() instanceof String && entry.getValue() instanceof String) {
                    extendsFormDataMap.put((String) entry.getKey(), ((String) entry.getValue()));
                }
            }
        }

        return UploadParams.create(serverUrl, uploadFilePath,
                name, mimeType, httpHeaders, extendsFormDataMap);
    }
}
