/*
 * Each request gets a new HTTPS client, with or without the client certificate chosen in
 * initCertificate, is run through an instrumented execute, and has its connection manager shut
 * down afterwards. Clients that are in flight are kept in a shared list so that release can shut
 * them down from another thread. Build errors, exceptions and non-200 statuses are logged, so
 * callers receive either a body string or null.
 */
package org.sytavik.wbpalmstar.platform.emmnative.analytics;

import android.content.Context;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentationHttpClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.util.EntityUtils;
import org.sytavik.wbpalmstar.platform.certificates.Http;
import org.sytavik.wbpalmstar.platform.emmnative.EMMLogger;

/**
 * HTTP calls of the analytics thread (startup report, event and error uploads, IP location).
 * Returns the body of a 200 answer, otherwise null.
 */
public final class HttpUtil {
    private static final int TIMEOUT = 20000;
    /**
     * Guarded by its own monitor; holds only the clients whose request is still running.
     */
    private static final List clients = new ArrayList();
    /**
     * Static settings read by every later execute, so initCertificate has to run before any
     * request that needs the certificate.
     */
    private static boolean useCertificate;
    private static String certPath;
    private static String certPassword;

    public static void initCertificate(boolean use, String path, String password) {
        useCertificate = use;
        certPath = path;
        certPassword = password;
    }

    /**
     * Whether the server is tried even when no network is reported (EMMMgr.setForceConnectWithServer).
     */
    public static boolean hasFallbackConnection() {
        return AnalysisAgent.forceConnectWithServer;
    }

    public static String post(String body, String url, Context context) {
        HttpPost post;
        try {
            post = new HttpPost(url);
            // The body is sent as UTF-8 bytes; a null body throws here and ends as a logged null
            // result.
            post.setEntity(new ByteArrayEntity(body.getBytes("UTF-8")));
        } catch (Exception e) {
            EMMLogger.error("EMMHttp", "post " + url + " : " + e);
            return null;
        }
        return execute(post, context);
    }

    public static String get(String url, Context context) {
        HttpGet get;
        try {
            // A malformed URL makes the HttpGet constructor throw, which is logged and returned as
            // null.
            get = new HttpGet(url);
        } catch (Exception e) {
            EMMLogger.error("EMMHttp", "get " + url + " : " + e);
            return null;
        }
        return execute(get, context);
    }

    private static String execute(HttpRequestBase request, Context context) {
        request.setHeader("Accept", "*/*");
        HttpClient client = useCertificate
                ? Http.getHttpsClientWithCert(certPath, certPassword, TIMEOUT, context)
                : Http.getHttpsClient(TIMEOUT);
        // Registered before the request runs so that release can reach the client while the call
        // blocks.
        synchronized (clients) {
            clients.add(client);
        }
        try {
            HttpResponse response = NBSInstrumentationHttpClient.execute(client, request);
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                // Decoded as UTF-8 unless the entity declares another charset.
                return EntityUtils.toString(response.getEntity(), "UTF-8");
            }
            EMMLogger.info("EMMHttp", request.getURI() + " : " + response.getStatusLine());
        } catch (Exception e) {
            EMMLogger.error("EMMHttp", request.getURI() + " : " + e);
        } finally {
            // Runs on every path, so each client is removed and shut down after its one request.
            synchronized (clients) {
                clients.remove(client);
            }
            client.getConnectionManager().shutdown();
        }
        return null;
    }

    /**
     * Closes the connections of calls still running (reporting was stopped).
     */
    public static void release() {
        synchronized (clients) {
            for (Object client : clients) {
                ((HttpClient) client).getConnectionManager().shutdown();
            }
            // After the list is cleared, the remove in each running execute finds nothing, but its
            // own shutdown still runs.
            clients.clear();
        }
    }
}
