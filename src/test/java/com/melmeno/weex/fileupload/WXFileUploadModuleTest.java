/*
 * Tests the "file-uploader" Weex module against a local JDK HTTP server on a free port. "/upload"
 * records the body, the X-Token header and Content-Type, then answers a JSON body. "/slow" signals
 * that the request arrived and then blocks until it is released or 10 seconds pass. Tests start
 * uploads with callback ids for success, failure and progress, wait until the expected id holds a
 * result, and check it. tearDown releases the slow handler before stopping the server.
 */
package com.melmeno.weex.fileupload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obradex.android.weex.WXTestPage;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.taobao.weex.WXSDKInstance;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WXFileUploadModuleTest {

    private HttpServer server;
    /**
     * arrived tells the cancel test that the upload is in flight. release lets the blocked slow
     * handler answer.
     */
    private final CountDownLatch arrived = new CountDownLatch(1);
    private final CountDownLatch release = new CountDownLatch(1);
    /**
     * These are volatile because the server's handler thread writes them and the test thread reads
     * them.
     */
    private volatile String receivedBody;
    private volatile String receivedToken;
    private volatile String receivedType;
    private WXSDKInstance page;
    private File file;

    @Before
    public void setUp() throws Exception {
        // Port 0 takes any free port, which params reads back. A backlog of 0 leaves the queue
        // size to the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/upload", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                receivedBody = read(exchange.getRequestBody());
                receivedToken = exchange.getRequestHeaders().getFirst("X-Token");
                receivedType = exchange.getRequestHeaders().getFirst("Content-Type");
                respond(exchange, "{\"saved\":true}");
            }
        });
        server.createContext("/slow", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                // The body is read fully before signalling, so the whole file has been sent when
                // the test cancels.
                read(exchange.getRequestBody());
                arrived.countDown();
                try {
                    release.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
                respond(exchange, "late");
            }
        });
        server.start();

        WXTestPage.startApp();
        page = WXTestPage.instanceOf(WXTestPage.openPage().get());
        file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "boarding.txt");
        FileOutputStream out = new FileOutputStream(file);
        out.write("PASS MU5101 12A".getBytes("UTF-8"));
        out.close();
    }

    @After
    public void tearDown() {
        // Releasing first lets a blocked slow handler return at once instead of waiting out its 10
        // seconds.
        release.countDown();
        server.stop(0);
    }

    @Test
    public void uploadsTheFileAsMultipartFormWithProgress() throws Exception {
        Map<String, Object> params = params("/upload", file.getPath());

        // uploadFile returns a token at once, while its results arrive later on other threads,
        // hence waitForAnswer.
        Object token = page.callModuleMethod("file-uploader", "uploadFile", params, "ok", "fail", "progress");

        assertNotNull(token);
        waitForAnswer("ok");
        Map ok = (Map) page.getCallbackResults("ok").get(0);
        assertEquals("success", ok.get("result"));
        assertEquals(200, ok.get("statusCode"));
        assertEquals("{\"saved\":true}", ok.get("data"));
        assertTrue(receivedType.startsWith("multipart/form-data"));
        // The multipart body must hold the form field "flight" and a file part named "doc". That
        // part's filename is the last segment of the file's path.
        assertTrue(receivedBody.contains("name=\"flight\""));
        assertTrue(receivedBody.contains("name=\"doc\"; filename=\"boarding.txt\""));
        assertTrue(receivedBody.contains("PASS MU5101 12A"));
        assertEquals("t1", receivedToken);
        List<Object> progress = page.getCallbackResults("progress");
        Map last = (Map) progress.get(progress.size() - 1);
        assertEquals(1.0, (Double) last.get("progress"), 0.0001);
        // The last progress event reports 1.0 and the full length: "PASS MU5101 12A" is 15 UTF-8
        // bytes. The value must be a Long, because file.length() is boxed to Long for the
        // comparison.
        assertEquals(file.length(), last.get("totalBytesSent"));
    }

    @Test
    public void cancelEndsTheUploadWithAFailure() throws Exception {
        // A null progress id means no progress callback is wanted.
        Object token = page.callModuleMethod("file-uploader", "uploadFile", params("/slow", file.getPath()), "ok", "fail", null);
        // Cancelling only after the server holds the request makes it cancel a running upload, not
        // one that has not yet been sent.
        assertTrue(arrived.await(10, TimeUnit.SECONDS));

        page.callModuleMethod("file-uploader", "cancel", token);

        waitForAnswer("fail");
        // A cancel is expected to fail with statusCode -2, and the success callback must stay
        // empty.
        assertEquals(-2, ((Map) page.getCallbackResults("fail").get(0)).get("statusCode"));
        assertTrue(page.getCallbackResults("ok").isEmpty());
    }

    @Test
    public void aMissingFileFailsAtOnce() {
        // For a missing file, no token is returned and -1 is asserted without waiting, so the
        // failure is delivered during the call itself.
        Object token = page.callModuleMethod("file-uploader", "uploadFile", params("/upload", file.getPath() + ".gone"), "ok", "fail", null);

        assertNull(token);
        assertEquals(-1, ((Map) page.getCallbackResults("fail").get(0)).get("statusCode"));
    }

    /**
     * Every test sends the same header, form field, part name and mime type. Only the URL path and
     * the file path vary.
     */
    private Map<String, Object> params(String path, String filePath) {
        Map<String, Object> params = new HashMap<>();
        params.put("url", "http://127.0.0.1:" + server.getAddress().getPort() + path);
        params.put("filePath", filePath);
        params.put("name", "doc");
        params.put("mime", "text/plain");
        Map<String, Object> header = new HashMap<>();
        header.put("X-Token", "t1");
        params.put("header", header);
        Map<String, Object> formData = new HashMap<>();
        formData.put("flight", "MU5101");
        params.put("formData", formData);
        return params;
    }

    /**
     * Polls through WXTestPage.waitFor until at least one result is stored under the id.
     */
    private void waitForAnswer(final String callbackId) throws Exception {
        WXTestPage.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !page.getCallbackResults(callbackId).isEmpty();
            }
        });
    }

    /**
     * Reads the stream to its end in 4 KB chunks and decodes the bytes as UTF-8. The file part is
     * text here, so the contains checks on the body work.
     */
    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    /**
     * Sends the status with the exact body length, then the body. Closing the response stream ends
     * the exchange.
     */
    private static void respond(HttpExchange exchange, String body) throws java.io.IOException {
        byte[] bytes = body.getBytes("UTF-8");
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
