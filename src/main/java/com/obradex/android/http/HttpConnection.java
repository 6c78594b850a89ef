/*
 * Turns one HttpRequest into an OkHttp call, either blocking through execute() or queued with
 * results sent to an HttpCallback. The constructor first passes the request through every
 * registered HttpInterceptor; each send then picks the shared OkHttpClient or a copy with the
 * request's timeouts, builds a GET or POST Request with common headers, and keeps the Call in
 * mCall so cancel can stop it. Only the async path uses the disk cache: it may answer from a
 * cached entry before or instead of the network, and saves each network response as JSON under the
 * request's cache key.
 */
package com.obradex.android.http;

import android.os.Build;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.obradex.android.utility.JsonUtil;
import com.obradex.android.utility.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

@NBSInstrumented
@SuppressWarnings({"PMD.TooManyMethods"})
public class HttpConnection {
    private final String TAG = HttpConnection.class.getSimpleName();

    private final String USER_AGENT = "User-Agent";

    // Replaced by each interceptor's result, so it may not be the object given to the constructor.
    private HttpRequest mHttpRequest;
    private ProgressListener mProgressListener;

    // Latest call started by this connection; cancel acts on it, and a second send replaces it.
    private Call mCall;

    protected HttpConnection(HttpRequest request) {
        this.mHttpRequest = request;

        List<HttpInterceptor> httpInterceptors = HttpClient.getInstance().getHttpInterceptors();
        if (httpInterceptors == null) {
            return;
        }

        // Each interceptor gets the previous one's result, in list order; with A then B, B sees
        // A's output.
        for (HttpInterceptor httpInterceptor : httpInterceptors) {
            mHttpRequest = httpInterceptor.onRequest(mHttpRequest);
        }
    }

    protected HttpConnection(HttpRequest request, ProgressListener progressListener) {
        this(request);
        this.mProgressListener = progressListener;
    }

    public HttpResponse execute() throws HttpException {
        return sendRequestSync(mHttpRequest);
    }

    public void execute(final HttpCallback callback) {
        sendRequestAsync(mHttpRequest, callback);
    }

    // A no-op before any send or after a cancel; exceptions are only logged.
    public void cancel() {
        try {
            if (mCall == null) {
                return;
            }

            if (mCall.isCanceled()) {
                return;
            }

            mCall.cancel();

        } catch (Exception ex) {
            Log.d(TAG, "cancel", ex);
        }
    }

    public void sendRequestAsync(final HttpRequest httpRequest, final HttpCallback callback) {
        try {
            // The key is computed once and used both for the cache read here and for the save
            // after the response.
            final String cacheKey = Util.genericCacheKey(httpRequest);
            final HttpResponse cachedHttpResponse = readFromCache(cacheKey, httpRequest);

            // ALWAYS answers from cache and skips the network when an entry exists; HYBRID
            // delivers the cached copy and still fetches, so onRestore and then onResponse may
            // both fire; any other strategy ignores the cache.
            switch (httpRequest.getCacheStrategy()) {
                case ALWAYS:
                    if (cachedHttpResponse != null) {
                        callback.onRestore(cachedHttpResponse);
                        return;
                    }
                    break;
                case HYBRID:
                    if (cachedHttpResponse != null) {
                        callback.onRestore(cachedHttpResponse);
                    }
                    break;
                default:
                    break;
            }

            Request request = buildOkHttpRequest(httpRequest);
            mCall = buildOkHttpClient(httpRequest).newCall(request);
            // OkHttp invokes these methods on its dispatcher threads, not on the caller's thread.
            mCall.enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    callback.onError(new HttpException(e));
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The response is saved before the callback sees it; if wrapping, saving or
                    // callback.onResponse itself throws, the same callback also receives onError.
                    try {
                        HttpResponse httpResponse = new WrappedHttpResponse(response);
                        saveToCache(cacheKey, httpRequest, httpResponse);
                        callback.onResponse(httpResponse);
                    } catch (Exception e) {
                        callback.onError(new HttpException(e));
                    }
                }
            });
        } catch (Exception e) {
            // Failures before enqueue, such as building the request, reach the callback through
            // onError rather than being thrown.
            callback.onError(new HttpException(e));
        }
    }

    // Never reads or writes the cache. A non-2xx status is returned in the wrapped response; only
    // exceptions become HttpException.
    public HttpResponse sendRequestSync(HttpRequest httpRequest) throws HttpException {
        try {
            Request request = buildOkHttpRequest(httpRequest);
            mCall = buildOkHttpClient(httpRequest).newCall(request);
            Response response = mCall.execute();
            return new WrappedHttpResponse(response);

        } catch (Exception e) {
            throw new HttpException(e);
        }
    }

    private OkHttpClient buildOkHttpClient(HttpRequest httpRequest) {
        // Reuses the shared client when all three timeouts equal the global ones. E.g. global
        // 10/10/10 and a request with readTimeout 30 give a copy with a 30-second read and the
        // rest unchanged, keeping the shared client's interceptors, pinner and cookie jar through
        // newBuilder.
        if (HttpClient.getInstance().getConnectTimeout() == httpRequest.getConnectTimeout()
                && HttpClient.getInstance().getReadTimeout() == httpRequest.getReadTimeout()
                && HttpClient.getInstance().getWriteTimeout() == httpRequest.getWriteTimeout()) {
            return HttpClient.sharedInstance();
        }

        OkHttpClient.Builder builder = HttpClient.sharedInstance().newBuilder()
                .connectTimeout(httpRequest.getConnectTimeout(), TimeUnit.SECONDS)
                .readTimeout(httpRequest.getReadTimeout(), TimeUnit.SECONDS)
                .writeTimeout(httpRequest.getWriteTimeout(), TimeUnit.SECONDS);
        if(!(builder instanceof OkHttpClient.Builder)){
            return  builder.build();
        }else {// build through the NBS instrumentation hook
            return NBSOkHttp3Instrumentation.builderInit(builder);
        }
    }

    private Request buildOkHttpRequest(HttpRequest httpRequest) throws Exception {
        // HEAD goes through the GET builder, which calls .get(); methods other than HEAD, GET and
        // POST yield null.
        switch (httpRequest.getMethod()) {
            case HEAD:
            case GET:
                return buildOkHttpGetRequest(httpRequest);
            case POST:
                return buildOkHttpPostRequest(httpRequest);
            default:
                return null;
        }
    }

    private Request buildOkHttpGetRequest(HttpRequest httpRequest) throws Exception {
        String url = Util.createUrl(httpRequest.getUrl(), httpRequest.getQuery());

        Request.Builder builder = new Request.Builder()
                .url(url)
                .get();

        // headers() replaces any headers already on the builder with the request's map.
        if (httpRequest.getHeader() != null && !httpRequest.getHeader().isEmpty()) {
            Headers headers = Headers.of(httpRequest.getHeader().header());
            builder.headers(headers);
        }

        // Runs after the request headers so its values replace any same-named ones set there.
        buildCommonHeader(builder);

        return builder.build();
    }

    private Request buildOkHttpPostRequest(HttpRequest httpRequest) throws Exception {
        String url = Util.createUrl(httpRequest.getUrl(), httpRequest.getQuery());

        Request.Builder builder = new Request.Builder()
                .url(url);

        okhttp3.RequestBody body = null;
        // With a listener the body is wrapped in ProgressRequestBody together with the listener;
        // otherwise the built body is posted as is.
        if (mProgressListener == null) {
            body = buildRequestBody(httpRequest);
            builder.post(body);
        } else {
            body = new ProgressRequestBody(buildRequestBody(httpRequest), mProgressListener);
            builder.post(body);
        }

        if (httpRequest.getHeader() != null && !httpRequest.getHeader().isEmpty()) {
            Headers headers = Headers.of(httpRequest.getHeader().header());
            builder.headers(headers);
        }

        buildCommonHeader(builder);

        return builder.build();
    }

    // Each header is removed before being added so one value remains; User-Agent is set only when
    // non-empty, and the timestamp is whole seconds, e.g. 12345678 ms gives 12345.
    private void buildCommonHeader(Request.Builder builder) {
        if (StringUtil.isNotEmpty(HttpClient.getInstance().getUserAgent())) {
            builder.removeHeader(USER_AGENT).addHeader(USER_AGENT, HttpClient.getInstance().getUserAgent());
        }

        builder.removeHeader("x-app-platform").addHeader("x-app-platform", "Android/" + Build.VERSION.RELEASE);
        builder.removeHeader("x-app-device").addHeader("x-app-device", Build.BRAND + "/" + Build.MODEL);
        builder.removeHeader("x-request-timestamp").addHeader("x-request-timestamp", StringUtil.valueOf((System.currentTimeMillis() / 1000L)));
    }

    private okhttp3.RequestBody buildRequestBody(HttpRequest httpRequest) {
        // Content types other than form, multipart and JSON are sent as raw text under that type's
        // tag.
        switch (httpRequest.getContentType()) {
            case APPLICATION_FORM_URLENCODED:
                return buildFormBody(httpRequest);
            case MULTIPART_FORM_DATA:
                return buildMultipartBody(httpRequest);
            case APPLICATION_JSON:
                return buildJsonBody(httpRequest);
            default:
                return buildTextBody(httpRequest);
        }

    }

    private FormBody buildFormBody(HttpRequest httpRequest) {
        FormBody.Builder builder = new FormBody.Builder();

        Map<String, String> form = httpRequest.getBody().form();
        // A missing or empty form still yields a valid, empty FormBody.
        if (form == null || form.isEmpty()) {
            return builder.build();
        }

        String name;
        String value;
        for (Map.Entry<String, String> entry : form.entrySet()) {
            name = StringUtil.nvl(entry.getKey());
            value = StringUtil.nvl(entry.getValue());
            // Entries whose key is empty after nvl are dropped.
            if (StringUtil.isEmpty(name)) {
                continue;
            }
            builder.add(name, value);
        }

        return builder.build();
    }

    private MultipartBody buildMultipartBody(HttpRequest httpRequest) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);

        Map<String, String> form = httpRequest.getBody().form();
        if (form != null && !form.isEmpty()) {
            String name;
            String value;
            for (Map.Entry<String, String> entry : form.entrySet()) {
                name = entry.getKey();
                value = entry.getValue();
                // Text fields with an empty name are skipped, and so are file entries below.
                if (StringUtil.isEmpty(name)) {
                    continue;
                }
                builder.addFormDataPart(name, value);
            }
        }

        Map<String, File> multipart = httpRequest.getBody().multipart();
        if (multipart != null && !multipart.isEmpty()) {
            String name;
            File value;
            for (Map.Entry<String, File> entry : multipart.entrySet()) {
                name = entry.getKey();
                value = entry.getValue();
                if (StringUtil.isEmpty(name)) {
                    continue;
                }

                // The MIME type comes from the file name's extension, lowercased first, e.g.
                // report.PDF gives pdf and then application/pdf; when MimeTypeMap knows no type,
                // the part is added without a media type.
                String filename = value.getName();
                String fileExtension = MimeTypeMap.getFileExtensionFromUrl(filename);
                fileExtension = StringUtil.toLowerCase(fileExtension);
                String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
                if (StringUtil.isEmpty(mimeType)) {
                    builder.addFormDataPart(name, filename, okhttp3.RequestBody.create(null, value));
                    continue;
                }
                builder.addFormDataPart(name, filename, okhttp3.RequestBody.create(MediaType.parse(mimeType), value));
            }
        }

        return builder.build();
    }

    private okhttp3.RequestBody buildJsonBody(HttpRequest httpRequest) {
        // A non-empty raw string wins; only when it is empty is the form map serialized as JSON.
        String raw = StringUtil.nvl(httpRequest.getBody().raw());
        if (StringUtil.isEmpty(raw)) {
            raw = StringUtil.nvl(JsonUtil.parseJson(httpRequest.getBody().form()));
        }

        // The JSON tag is followed by the request charset, e.g. charset UTF-8 appends ";
        // charset=UTF-8".
        String mediaType = ContentType.APPLICATION_JSON.tag() +
                "; charset=" +
                httpRequest.getCharset();
        return okhttp3.RequestBody.create(MediaType.parse(mediaType), raw);
    }

    private okhttp3.RequestBody buildTextBody(HttpRequest httpRequest) {
        String raw = StringUtil.nvl(httpRequest.getBody().raw());

        String mediaType = httpRequest.getContentType().tag() +
                "; charset=" +
                httpRequest.getCharset();

        return okhttp3.RequestBody.create(MediaType.parse(mediaType), raw);
    }

    // Returns null for strategies other than HYBRID and ALWAYS, without a disk cache, for an empty
    // entry such as one left by cleanCache, or when the stored JSON can't become a CachedResponse;
    // errors are logged, not thrown.
    private HttpResponse readFromCache(String cacheKey, HttpRequest request) {
        try {
            switch (request.getCacheStrategy()) {
                case HYBRID:
                case ALWAYS:
                    if (HttpClient.getInstance().getDiskCache() == null) {
                        return null;
                    }
                    String strBody = HttpClient.getInstance().getDiskCache().readString(cacheKey);
                    if (StringUtil.isEmpty(strBody)) {
                        return null;
                    }
                    CachedResponse cachedResponse = JsonUtil.parseBean(strBody, CachedResponse.class);
                    if (cachedResponse == null) {
                        return null;
                    }
                    return new CachedHttpResponse(cachedResponse);
                default:
                    break;
            }
        } catch (Exception e) {
            Log.w(TAG, "readFromCache", e);
        }
        return null;
    }

    // Copies status, body, charset, content type, length, success flag and headers into a
    // CachedResponse and stores it as JSON with the request's cache time, whatever the status;
    // errors are only logged.
    private void saveToCache(String cacheKey, HttpRequest request, HttpResponse httpResponse) {
        try {
            switch (request.getCacheStrategy()) {
                case ALWAYS:
                case HYBRID:
                    if (HttpClient.getInstance().getDiskCache() == null) {
                        return;
                    }
                    CachedResponse cachedResponse = new CachedResponse();
                    cachedResponse.setBody(httpResponse.getBody());
                    cachedResponse.setStatus(httpResponse.getStatus());
                    cachedResponse.setCharset(httpResponse.getCharset());
                    cachedResponse.setContentType(httpResponse.getContentType());
                    cachedResponse.setContentLength(httpResponse.getContentLength());
                    cachedResponse.setSuccessful(httpResponse.isSuccessful());

                    // The headers go into a new HashMap so the stored bean holds its own map.
                    HashMap<String, String> header = new HashMap<>();
                    header.putAll(httpResponse.getHeader());
                    cachedResponse.setHeader(header);

                    String strBody = JsonUtil.parseJson(cachedResponse);
                    HttpClient.getInstance().getDiskCache().writeString(cacheKey, strBody, request.getCacheTime());
                    return;
                default:
                    break;
            }
        } catch (Exception e) {
            Log.w(TAG, "saveToCache", e);
        }
    }
}
