/*
 * Builds a multipart/form-data POST from UploadParams and sends it asynchronously through one
 * shared OkHttpClient. upload checks the URL and file, picks a MIME type, and wraps the file body
 * for progress only when a progress callback is given. It then stores the Call in
 * mUploadJobHolders under a random UUID token, which is also set as the request tag. cancel uses
 * that token to find and cancel the Call. DefaultUploadCallback receives the service, the result
 * callback and the token, and reports the outcome.
 */
package com.melmeno.weex.fileupload;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.squareup.okhttp.Call;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * multipart/form-data 文件上传（okhttp）。表单字段在前，文件字段名为 name（缺省 "file"）。
 * 每个上传有一个 token，可用来取消；结果与进度在 okhttp 的线程上回调。
 */
public class DefaultUploadService implements IUploadService {

    /**
     * Used when the caller gives no MIME type and the file's extension maps to nothing.
     */
    private static final String DEFAULT_MIME = "application/octet-stream";

    /**
     * Maps each token returned by upload to its Call so cancel can find it; a concurrent map
     * because entries are added and removed from different call sites.
     */
    final Map<String, Call> mUploadJobHolders = new ConcurrentHashMap<>();

    private final OkHttpClient mClient = new OkHttpClient();

    /**
     * 地址为空或文件不存在时直接回调失败（-1）并返回 null。
     */
    @Override
    public String upload(@NonNull UploadParams params,
                         @Nullable UploadResultCallback resultCallback,
                         @Nullable UploadProgressCallback progressCallback) {
        // An empty path gives null rather than a File, so the single check below rejects an empty
        // URL, an empty path, a missing file and a directory alike.
        File file = TextUtils.isEmpty(params.uploadFilePath) ? null : new File(params.uploadFilePath);
        if (TextUtils.isEmpty(params.serverUrl) || file == null || !file.isFile()) {
            if (resultCallback != null) {
                resultCallback.onUploadFailed(-1, "invalid url or file: " + params.serverUrl + " | " + params.uploadFilePath);
            }
            return null;
        }

        // FORM makes the body multipart/form-data; the extra fields are added first, so they come
        // before the file part in the body.
        MultipartBuilder multipart = new MultipartBuilder().type(MultipartBuilder.FORM);
        if (params.extendsFormDataMap != null) {
            for (Map.Entry<String, String> entry : params.extendsFormDataMap.entrySet()) {
                multipart.addFormDataPart(entry.getKey(), entry.getValue());
            }
        }
        // For example, "photo.jpg" with no mimeType gets the type MimeTypeMap returns for "jpg".
        RequestBody fileBody = RequestBody.create(MediaType.parse(getMimeType(params.mimeType, file)), file);
        // The part's filename is only the file's own name, not its directory path.
        multipart.addFormDataPart(TextUtils.isEmpty(params.name) ? "file" : params.name, file.getName(),
                progressCallback == null ? fileBody : new ProgressRequestBody(fileBody, progressCallback));

        // The same token goes into the request tag, the job map and the callback, so all three
        // refer to one upload.
        String token = UUID.randomUUID().toString();
        Request.Builder builder = new Request.Builder().url(params.serverUrl).post(multipart.build()).tag(token);
        if (params.httpHeaders != null) {
            for (Map.Entry<String, String> entry : params.httpHeaders.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }

        // The Call is stored before enqueue, so the entry already exists when an okhttp thread
        // starts to report on it.
        Call call = mClient.newCall(builder.build());
        mUploadJobHolders.put(token, call);
        call.enqueue(new DefaultUploadCallback(this, resultCallback, token));
        return token;
    }

    /**
     * 取消后结果回调收到失败（-2）。
     */
    @Override
    public void cancel(@NonNull String jobToken) {
        // remove rather than get, so a second cancel with the same token finds nothing and does
        // nothing; an unknown token is also a no-op.
        Call call = mUploadJobHolders.remove(jobToken);
        if (call != null) {
            call.cancel();
        }
    }

    private static String getMimeType(String mimeType, File file) {
        if (!TextUtils.isEmpty(mimeType)) {
            return mimeType;
        }
        // A name with no extension gives an empty string, which skips the lookup and falls through
        // to DEFAULT_MIME.
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String guessed = TextUtils.isEmpty(extension) ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        return guessed == null ? DEFAULT_MIME : guessed;
    }

    /**
     * 写出请求体时统计已发送字节并回调进度
     */
    private static class ProgressRequestBody extends RequestBody {

        private final RequestBody delegate;
        private final UploadProgressCallback callback;

        ProgressRequestBody(RequestBody delegate, UploadProgressCallback callback) {
            this.delegate = delegate;
            this.callback = callback;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return delegate.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            // Read once per write; if the length is unknown and not positive, progress is reported
            // as 0 instead of dividing by it.
            final long total = contentLength();
            // Counts bytes only after each write has passed through; sent starts at 0 on every
            // writeTo call. For example, with total 1000, writes of 512 and 488 report 0.512 and
            // then 1.0.
            Sink counting = new ForwardingSink(sink) {

                private long sent;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    sent += byteCount;
                    callback.onProgress(sent, total, total > 0 ? (double) sent / total : 0);
                }
            };
            // The buffer sits in front of the counting sink; the flush pushes the last buffered
            // bytes through it, so the final progress call happens before writeTo returns.
            BufferedSink buffered = Okio.buffer(counting);
            delegate.writeTo(buffered);
            buffered.flush();
        }
    }
}
