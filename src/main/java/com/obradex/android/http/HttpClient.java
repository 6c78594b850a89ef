/*
 * Holds one process-wide OkHttp setup. initialize copies the positive or non-empty values of an
 * HttpConfig over built-in defaults, and the first connect or sharedInstance call freezes them by
 * building the disk cache and the OkHttpClient once. Both steps are one-shot, guarded by
 * AtomicBoolean flags inside synchronized methods, so initialize has effect only when it comes
 * before the first connect, and only its first call counts. OkHttp interceptors must be registered
 * before that build to reach the client, while HttpInterceptor entries are read by each new
 * HttpConnection. HttpConnection reads the timeouts, user agent and disk cache back through the
 * protected getters.
 */
package com.obradex.android.http;

import android.os.Build;
import android.webkit.CookieManager;

import com.obradex.android.cache.DiskCache;
import com.obradex.android.cache.DiskCacheConfig;
import com.obradex.android.utility.StringUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSOkHttp3Instrumentation;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.CertificatePinner;
import okhttp3.ConnectionSpec;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

@NBSInstrumented
@SuppressWarnings({"PMD.TooManyMethods"})
public class HttpClient {
    private final String TAG = HttpClient.class.getSimpleName();

    // Set by the first initializeInternal call, even when its config is null, so every later call
    // returns at once.
    private AtomicBoolean mInitialized = new AtomicBoolean(false);
    // Set by the first buildInternal call; after it, config values and newly registered OkHttp
    // interceptors no longer reach mOkHttpClient.
    private AtomicBoolean mBuilt = new AtomicBoolean(false);

    // Global timeouts in seconds; a request whose timeouts differ from these makes HttpConnection
    // derive a separate client.
    private long mConnectTimeout = 10; // unit second
    private long mReadTimeout = 10; // unit second
    private long mWriteTimeout = 10; // unit second

    private String mUserAgent;

    private String mCacheDir;
    // 4 * 1024 * 1024 is computed as an int (4194304) and then multiplied by the long 1024L,
    // giving 4294967296 bytes without int overflow.
    private long mCacheSize = 4 * 1024 * 1024 * 1024L;
    private String mSecretKey;

    private int mMaxRequest = 64;
    private int mMaxRequestPerHost = 16;
    private boolean mSyncCookie = true;

    private List<KeyValuePair> mCertPins;
    private List<Interceptor> mOkHttpInterceptors;
    private List<HttpInterceptor> mHttpInterceptors;

    private DiskCache mDiskCache;
    private OkHttpClient mOkHttpClient;

    private HttpClient() {
        // Default User-Agent filled in with the device's Android release and model; a non-empty
        // HttpConfig user agent replaces it.
        mUserAgent = String.format("Mozilla/5.0 (Linux; Android %s; %s) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/74.0.3729.186 Mobile Safari/537.36", Build.VERSION.RELEASE, Build.MODEL);
    }

    protected static HttpClient getInstance() {
        return SingletonHolder.sInstance;
    }

    // Holder idiom: the JVM creates sInstance on first access to getInstance, using thread-safe
    // class initialization.
    private static class SingletonHolder {
        public static final HttpClient sInstance = new HttpClient();
    }

    private static void initialize() {
        initialize(null);
    }

    public static void initialize(HttpConfig config) {
        HttpClient.getInstance().initializeInternal(config);
    }

    // Builds the shared client on first use, then wraps the request; registered HttpInterceptors
    // run inside the HttpConnection constructor.
    public static HttpConnection connect(HttpRequest request) {
        build();
        return new HttpConnection(request);
    }

    public static HttpConnection connect(HttpRequest request, ProgressListener listener) {
        build();
        return new HttpConnection(request, listener);
    }

    // Does nothing when no cache dir was configured or build has not run yet, since mDiskCache is
    // only created in buildInternal. Otherwise it overwrites this request's entry so readFromCache
    // finds it empty and returns null.
    public static void cleanCache(HttpRequest request) {
        if (HttpClient.getInstance().getDiskCache() == null) {
            return;
        }

        String cacheKey = Util.genericCacheKey(request);
        HttpClient.getInstance().getDiskCache().writeString(cacheKey, "");
    }

    public static OkHttpClient sharedInstance() {
        build();
        return HttpClient.getInstance().mOkHttpClient;
    }

    // Only the first call counts. Zero or negative numbers and empty strings leave the defaults,
    // e.g. a config with readTimeout 0 keeps 10 seconds.
    private  synchronized void initializeInternal(HttpConfig config) {
        if (mInitialized.get()) {
            return;
        }
        mInitialized.set(true);

        // A null config only marks initialization done, leaving every default in place.
        if (config == null) {
            return;
        }

        if (config.getConnectTimeout() > 0) {
            mConnectTimeout = config.getConnectTimeout();
        }


        if (config.getReadTimeout() > 0) {
            mReadTimeout = config.getReadTimeout();
        }


        if (config.getWriteTimeout() > 0) {
            mWriteTimeout = config.getWriteTimeout();
        }

        if (StringUtil.isNotEmpty(config.getUserAgent())) {
            mUserAgent = config.getUserAgent();
        }


        if (config.getMaxRequest() > 0) {
            mMaxRequest = config.getMaxRequest();
        }

        if (config.getMaxRequestPerHost() > 0) {
            mMaxRequestPerHost = config.getMaxRequestPerHost();
        }


        if (StringUtil.isNotEmpty(config.getCacheDir())) {
            mCacheDir = config.getCacheDir();
        }


        if (config.getCacheSize() > 0) {
            mCacheSize = config.getCacheSize();
        }

        if (StringUtil.isNotEmpty(config.getSecretKey())) {
            mSecretKey = config.getSecretKey();
        }

        // Unlike the other settings, this flag is copied whether true or false, so a config can
        // turn cookie syncing off.
        if (config.isSyncCookie()) {
            mSyncCookie = true;
        } else {
            mSyncCookie = false;
        }

        // Keeps the config's own list reference rather than a copy.
        if (config.getCertPins() != null) {
            mCertPins = config.getCertPins();
        }
    }

    private static void build() {
        HttpClient.getInstance().buildInternal();
    }

    // Runs once; the disk cache and cookie setting are prepared before createOkHttpClient reads
    // the fields.
    private synchronized void buildInternal() {
        if (mBuilt.get()) {
            return;
        }
        mBuilt.set(true);

        // Makes the WebView CookieManager accept cookies; createOkHttpClient then gives the client
        // CookieJarImp under the same flag.
        if (mSyncCookie) {
            CookieManager.getInstance().setAcceptCookie(true);
        }

        // Without a cache dir mDiskCache stays null, and HttpConnection and cleanCache then skip
        // all caching.
        if (StringUtil.isNotEmpty(mCacheDir)) {
            // Entries live in a HttpClient subfolder of the configured dir, e.g. /x/cache becomes
            // /x/cache/HttpClient.
            File cacheDir = new File(mCacheDir, "HttpClient");

            DiskCacheConfig diskCacheConfig = new DiskCacheConfig();
            diskCacheConfig.setVersion(1);
            diskCacheConfig.setCacheDir(cacheDir.getAbsolutePath());
            diskCacheConfig.setMaxSize(mCacheSize);
            diskCacheConfig.setSecretKey(mSecretKey);
            mDiskCache = DiskCache.create(diskCacheConfig);
        }

        mOkHttpClient = createOkHttpClient();
    }

    // Null is ignored. The list is created on first use; only interceptors added before the first
    // build are installed on the shared client.
    public static void registerInterceptor(Interceptor interceptor) {
        if (interceptor == null) {
            return;
        }

        if (HttpClient.getInstance().mOkHttpInterceptors == null) {
            HttpClient.getInstance().mOkHttpInterceptors = new CopyOnWriteArrayList<>();
        }
        HttpClient.getInstance().mOkHttpInterceptors.add(interceptor);
    }

    // These are read by each new HttpConnection, so ones registered after the build still apply to
    // later connections.
    public static void registerInterceptor(HttpInterceptor interceptor) {
        if (interceptor == null) {
            return;
        }

        if (HttpClient.getInstance().mHttpInterceptors == null) {
            HttpClient.getInstance().mHttpInterceptors = new CopyOnWriteArrayList<>();
        }
        HttpClient.getInstance().mHttpInterceptors.add(interceptor);
    }

    private OkHttpClient createOkHttpClient() {
        // Connection specs are tried in the listed order, from the strictest TLS set down to
        // CLEARTEXT, which permits plain http URLs.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectionSpecs(Arrays.asList(ConnectionSpec.RESTRICTED_TLS, ConnectionSpec.MODERN_TLS, ConnectionSpec.COMPATIBLE_TLS, ConnectionSpec.CLEARTEXT))
                .retryOnConnectionFailure(true)
                .followRedirects(true)
                .followSslRedirects(true)
                .connectTimeout(mConnectTimeout, TimeUnit.SECONDS)
                .readTimeout(mReadTimeout, TimeUnit.SECONDS)
                .writeTimeout(mWriteTimeout, TimeUnit.SECONDS);

        // OkHttp application interceptors, installed in registration order.
        if (mOkHttpInterceptors != null) {
            for (Interceptor interceptor : mOkHttpInterceptors) {
                builder.addInterceptor(interceptor);
            }
        }

        // Each KeyValuePair gives a host pattern and a pin for that pattern; an empty list adds no
        // pinner.
        if (mCertPins != null && !mCertPins.isEmpty()) {
            CertificatePinner.Builder pinnerBuilder = new CertificatePinner.Builder();
            for (KeyValuePair certPin : mCertPins) {
                pinnerBuilder.add(certPin.getKey(), certPin.getValue());
            }
            builder.certificatePinner(pinnerBuilder.build());
        }

        if (isSyncCookie()) {
            builder.cookieJar(new CookieJarImp());
        }

        // builder is declared as OkHttpClient.Builder, so the client comes from
        // NBSOkHttp3Instrumentation.builderInit.
        OkHttpClient okHttpClient = null;
        if(!(builder instanceof OkHttpClient.Builder)){
            okHttpClient=builder.build();
        }else {// build through the NBS instrumentation hook
            okHttpClient = NBSOkHttp3Instrumentation.builderInit(builder);
        }
        // Limits are set on the built client's dispatcher; clients derived with newBuilder in
        // HttpConnection share that dispatcher.
        okHttpClient.dispatcher().setMaxRequests(mMaxRequest);
        okHttpClient.dispatcher().setMaxRequestsPerHost(mMaxRequestPerHost);
        return okHttpClient;
    }

    protected DiskCache getDiskCache() {
        return mDiskCache;
    }

    protected long getConnectTimeout() {
        return mConnectTimeout;
    }

    protected long getReadTimeout() {
        return mReadTimeout;
    }

    protected long getWriteTimeout() {
        return mWriteTimeout;
    }

    protected String getUserAgent() {
        return mUserAgent;
    }

    // Returns the live list, or null when nothing was registered; the HttpConnection constructor
    // handles null.
    public List<HttpInterceptor> getHttpInterceptors() {
        return mHttpInterceptors;
    }

    protected boolean isSyncCookie() {
        return mSyncCookie;
    }
}
