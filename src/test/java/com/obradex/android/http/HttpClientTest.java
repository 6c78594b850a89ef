/*
 * Runs HttpClient, HttpDownloader and HttpUploader against a local com.sun HttpServer started on a
 * free loopback port for each test. setUp initializes the client singleton with one shared cache
 * directory and secret. It then registers handlers that count hits per path, echo the request
 * content type and body, serve a fixed 200 KiB file as an attachment, and report what a multipart
 * upload contained. The tests cover plain GET and POST bodies, the three cache strategies through
 * the asynchronous call helper, a cookie round trip, and a download and an upload with progress
 * callbacks.
 */
package com.obradex.android.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpClientTest {

    // HttpClient is a process singleton configured once; Robolectric keeps static state between
    // tests and test classes, so the first test here starts it over (another class may have built
    // it without a cache) and every test initializes it with this one cache directory.
    private static File sCacheDir;

    /**
     * Content for the download and upload tests. Each byte is (byte)(i * 31), so the values vary
     * across the array and the upload handler can find the whole array inside the request body.
     */
    private static final byte[] FILE = new byte[200 * 1024];

    static {
        for (int i = 0; i < FILE.length; i++) {
            FILE[i] = (byte) (i * 31);
        }
    }

    private HttpServer mServer;
    private String mBase;
    /**
     * Hit counts per request path. The map belongs to the test instance, so counts start at 1 in
     * each test, and each cache test uses its own /count path.
     */
    private final Map<String, AtomicInteger> mHits = new ConcurrentHashMap<>();

    @Before
    public void setUp() throws Exception {
        // Runs once per JVM: it creates the temporary directory and clears the client's
        // initialized and built flags, so the initialize below applies this configuration rather
        // than one left by another class.
        if (sCacheDir == null) {
            sCacheDir = Files.createTempDirectory("obradex-http").toFile();
            ReflectionHelpers.<AtomicBoolean>getField(HttpClient.getInstance(), "mInitialized").set(false);
            ReflectionHelpers.<AtomicBoolean>getField(HttpClient.getInstance(), "mBuilt").set(false);
        }
        HttpConfig config = new HttpConfig();
        config.setCacheDir(sCacheDir.getAbsolutePath());
        config.setSecretKey("cache-secret");
        // Called before every test; after the first reset the settings are the same each time.
        HttpClient.initialize(config);

        // Port 0 lets the system pick a free port, which is read back into mBase.
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // The context matches every path under its prefix, so /count/plain, /count/never and the
        // others share this handler but keep separate counts. The reply is "count=N q=QUERY", with
        // q=null when there is no query.
        mServer.createContext("/count", ex -> {
            int n = hit(ex.getRequestURI().getPath());
            reply(ex, 200, "text/plain; charset=utf-8", ("count=" + n + " q=" + ex.getRequestURI().getQuery()).getBytes("UTF-8"));
        });
        mServer.createContext("/echo", ex -> reply(ex, 200, "text/plain; charset=utf-8",
                (ex.getRequestHeaders().getFirst("Content-Type") + "|" + new String(read(ex.getRequestBody()), "UTF-8")).getBytes("UTF-8")));
        // Supplies the name the downloader uses for the target file when none is passed.
        mServer.createContext("/files/report.bin", ex -> {
            ex.getResponseHeaders().add("Content-Disposition", "attachment; filename=\"report.bin\"");
            reply(ex, 200, "application/octet-stream", FILE);
        });
        mServer.createContext("/upload", ex -> {
            byte[] body = read(ex.getRequestBody());
            // ISO-8859-1 maps each byte to exactly one char, so the binary multipart start can be
            // searched as text; only the first 400 bytes are checked for the file part's header.
            String head = new String(body, 0, Math.min(body.length, 400), "ISO-8859-1");
            boolean hasFile = indexOf(body, FILE) >= 0;
            // Replies "TYPE|header found|file bytes found", with the content type cut before its
            // boundary parameter.
            reply(ex, 200, "text/plain; charset=utf-8", (ex.getRequestHeaders().getFirst("Content-Type").split(";")[0]
                    + "|" + head.contains("name=\"file\"; filename=\"photo.bin\"") + "|" + hasFile).getBytes("UTF-8"));
        });
        mServer.start();
        mBase = "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    @After
    public void tearDown() {
        mServer.stop(0);
    }

    @Test
    public void getAndPostGoThroughTheClient() throws Exception {
        HttpResponse get = HttpClient.connect(HttpRequest.builder().url(mBase + "/count/plain").query("flight", "MU 5101").get()).execute();
        assertTrue(get.isSuccessful());
        // The space in the query value arrives as "+", and the server counts 1 for this new path.
        assertEquals("count=1 q=flight=MU+5101", get.getBody());
        assertEquals("text/plain", get.getContentType());

        HttpResponse form = HttpClient.connect(HttpRequest.builder().url(mBase + "/echo")
                .body("seat", "12A").body("name", "LI LEI").post()).execute();
        // In the form body the space in "LI LEI" is encoded as %20, not "+", and the fields keep
        // the order they were added.
        assertEquals("application/x-www-form-urlencoded|seat=12A&name=LI%20LEI", form.getBody());

        HttpResponse json = HttpClient.connect(HttpRequest.builder().url(mBase + "/echo")
                .contentType(ContentType.APPLICATION_JSON).body("seat", "12A").post()).execute();
        // With the JSON content type, the same body pairs are serialized as a JSON object and the
        // charset is appended to the header.
        assertEquals("application/json; charset=UTF-8|{\"seat\":\"12A\"}", json.getBody());
    }

    @Test
    public void neverStrategyAlwaysAsksTheServer() throws Exception {
        HttpRequest request = HttpRequest.builder().url(mBase + "/count/never").cacheStrategy(CacheStrategy.NEVER).get();
        // Each asynchronous call yields only a response callback, and the count rising from 1 to 2
        // shows the server was asked both times.
        assertEquals(Collections.singletonList("response:count=1 q=null"), call(request, 1));
        assertEquals(Collections.singletonList("response:count=2 q=null"), call(request, 1));
    }

    @Test
    public void alwaysStrategyServesTheCachedCopyWithoutTheNetwork() throws Exception {
        HttpRequest request = HttpRequest.builder().url(mBase + "/count/always").cacheStrategy("always").get();
        assertEquals(Collections.singletonList("response:count=1 q=null"), call(request, 1));
        // The second call is answered only from the cache, as onRestore with the first body, and
        // the server's hit count stays at 1.
        assertEquals(Collections.singletonList("restore:count=1 q=null"), call(request, 1));
        assertEquals(1, mHits.get("/count/always").get());
        // the synchronous path never reads the cache
        assertEquals("count=2 q=null", HttpClient.connect(request).execute().getBody());
    }

    @Test
    public void hybridStrategyRestoresTheCachedCopyThenRefreshes() throws Exception {
        HttpRequest request = HttpRequest.builder().url(mBase + "/count/hybrid").cacheStrategy(CacheStrategy.HYBRID).get();
        assertEquals(Collections.singletonList("response:count=1 q=null"), call(request, 1));
        // From the second call on, the cached body is restored first and the fresh response
        // follows with the next count. The third restore shows count=2, so each response replaces
        // the cached copy.
        assertEquals(java.util.Arrays.asList("restore:count=1 q=null", "response:count=2 q=null"), call(request, 2));
        assertEquals(java.util.Arrays.asList("restore:count=2 q=null", "response:count=3 q=null"), call(request, 2));

        // Removing the cached copy makes the next call behave like the first one: a response only.
        HttpClient.cleanCache(request);
        assertEquals(Collections.singletonList("response:count=4 q=null"), call(request, 1));
    }

    @Test
    public void aSessionCookieWithPaddingIsSentBack() throws Exception {
        mServer.createContext("/login", ex -> {
            // The value ends in "==" padding, and the check below expects it sent back unchanged.
            ex.getResponseHeaders().add("Set-Cookie", "sid=YWJjZA==; Path=/");
            reply(ex, 200, "text/plain; charset=utf-8", "ok".getBytes("UTF-8"));
        });
        mServer.createContext("/whoami", ex -> reply(ex, 200, "text/plain; charset=utf-8",
                String.valueOf(ex.getRequestHeaders().getFirst("Cookie")).getBytes("UTF-8")));

        HttpClient.connect(HttpRequest.builder().url(mBase + "/login").get()).execute();

        assertEquals("sid=YWJjZA==", HttpClient.connect(HttpRequest.builder().url(mBase + "/whoami").get()).execute().getBody());
    }

    @Test
    public void downloadsToAFileWithProgress() throws Exception {
        File dir = new File(sCacheDir, "downloads");
        final List<Integer> percents = Collections.synchronizedList(new ArrayList<Integer>());
        HttpDownloader downloader = new HttpDownloader(HttpRequest.builder().url(mBase + "/files/report.bin").get(),
                progress -> percents.add(progress.getPercent()));

        // No file name is passed, so the name comes from the Content-Disposition header; the test
        // also checks that no report.bin.download file remains afterwards.
        DownloadResult result = downloader.download(dir.getAbsolutePath());

        assertEquals(new File(dir, "report.bin").getAbsolutePath(), result.getFilePath());
        assertArrayEquals(FILE, Files.readAllBytes(new File(result.getFilePath()).toPath()));
        assertFalse(new File(dir, "report.bin.download").exists());
        assertEquals(Integer.valueOf(100), percents.get(percents.size() - 1));
        // Progress values must strictly increase, so no percentage may be reported twice, and the
        // last one must be 100.
        for (int i = 1; i < percents.size(); i++) {
            assertTrue(percents.get(i) > percents.get(i - 1));
        }
    }

    @Test
    public void aFailedDownloadReportsTheStatus() {
        File dir = new File(sCacheDir, "failed");
        try {
            new HttpDownloader(HttpRequest.builder().url(mBase + "/missing.bin").get()).download(dir.getAbsolutePath(), "missing.bin");
            fail();
        } catch (HttpException e) {
            // A 404 status becomes an HttpException whose message carries the code, and no target
            // file is left in the directory.
            assertEquals("Download failed: 404", e.getMessage());
        }
        assertFalse(new File(dir, "missing.bin").exists());
    }

    @Test
    public void uploadsAFileAsMultipartWithProgress() throws Exception {
        File file = new File(sCacheDir, "photo.bin");
        try (OutputStream os = new FileOutputStream(file)) {
            os.write(FILE);
        }
        final List<Integer> percents = Collections.synchronizedList(new ArrayList<Integer>());
        HttpUploader uploader = new HttpUploader(HttpRequest.builder().url(mBase + "/upload").body("flight", "MU5101").build(),
                progress -> percents.add(progress.getPercent()));
        uploader.addFilePart("file", "file://" + file.getAbsolutePath());

        final CountDownLatch done = new CountDownLatch(1);
        final List<String> outcome = new ArrayList<>();
        uploader.upload(new UploadCallback() {
            @Override
            public void onSuccess(UploadResult result) {
                outcome.add(result.getHttpResponse().getBody());
                done.countDown();
            }

            @Override
            public void onError(HttpException error) {
                outcome.add("error:" + error.getMessage());
                done.countDown();
            }
        });

        // upload is asynchronous, so the test waits up to 10 seconds for either callback before
        // checking the outcome.
        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals(Collections.singletonList("multipart/form-data|true|true"), outcome);
        assertEquals(Integer.valueOf(100), percents.get(percents.size() - 1));
    }

    /**
     * Runs the request asynchronously and returns the callbacks in order once the expected number
     * has arrived (they come on OkHttp's threads).
     */
    private List<String> call(HttpRequest request, int expected) throws InterruptedException {
        // A synchronized list, because the callbacks can arrive on different threads.
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());
        final CountDownLatch latch = new CountDownLatch(expected);
        HttpClient.connect(request).execute(new HttpCallback() {
            @Override
            public void onResponse(HttpResponse response) {
                events.add("response:" + response.getBody());
                latch.countDown();
            }

            @Override
            public void onError(HttpException e) {
                events.add("error:" + e.getMessage());
                latch.countDown();
            }

            @Override
            public void onRestore(HttpResponse response) {
                events.add("restore:" + response.getBody());
                latch.countDown();
            }
        });
        // Waits for the expected number of callbacks, then 100 ms more, so an extra callback would
        // still land in the list and fail the caller's equality check.
        assertTrue(latch.await(10, TimeUnit.SECONDS));
        Thread.sleep(100);
        // Returns a copy, so later callbacks can't change what the caller compares.
        return new ArrayList<>(events);
    }

    private int hit(String path) {
        // putIfAbsent keeps an existing counter, so concurrent first hits on a path share one
        // AtomicInteger.
        mHits.putIfAbsent(path, new AtomicInteger());
        return mHits.get(path).incrementAndGet();
    }

    private static void reply(HttpExchange ex, int status, String contentType, byte[] body) throws IOException {
        ex.getResponseHeaders().add("Content-Type", contentType);
        // The body length is declared before writing, so the response goes out with a fixed
        // Content-Length, and close ends the exchange.
        ex.sendResponseHeaders(status, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        // Reads until end of stream, which for a request body is the end of its content.
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static int indexOf(byte[] data, byte[] part) {
        outer:
        for (int i = 0; i + part.length <= data.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
