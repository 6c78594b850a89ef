/*
 * Sends the account requests synchronously for EmmRequestThread. Each of the three request methods
 * makes a fresh HTTPS client and adds an Accept header and a time-stamped verification header. It
 * then executes the request through an instrumentation wrapper and returns the body text only on
 * status 200; other statuses and any exception give null. Each request method's finally block
 * aborts the request, shuts down the client and drops it from the shared list, so no connection
 * outlives a call.
 */
package org.sytavik.wbpalmstar.platform.emmnative.account;

import android.content.Context;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentationHttpClient;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.util.EntityUtils;
import org.sytavik.wbpalmstar.platform.certificates.Http;
import org.sytavik.wbpalmstar.platform.emmnative.WWidgetData;

public final class HttpHelper {
    /**
     * Clients are added in createClient and removed in each request's finally block, so the list
     * holds only the clients of requests still in progress.
     */
    private static List httpClients = new ArrayList();

    /**
     * Chooses between the certificate-based and the plain HTTPS client factories in createClient.
     */
    private static boolean useCertificate;

    private static String certPath;

    private static String certPassword;

    /**
     * Logs the URL and headers to the file log, then returns the UTF-8 body on status 200 and null
     * for any other status or on an exception.
     */
    public static String httpGet(String url, Context context, WWidgetData appData) {
        EmmUtils.log(url);
        HttpGet get = new HttpGet(url);
        HttpClient httpClient = createClient(context);

        get.setHeader("Accept", "*/*");
        addVerifyHeader(get, appData);
        try {
            Header[] headers = get.getAllHeaders();
            for (Header h : headers) {
                String log2 = h.getName() + "=" + h.getValue();
                EmmUtils.log(log2);
            }
            String SsoLoginurl = null;
            int responesCode;
            // Any non-null client takes this instrumented path and returns from inside it.
            if (httpClient instanceof HttpClient) {
                HttpResponse httpResponse = NBSInstrumentationHttpClient.execute(httpClient, get);
                responesCode = httpResponse.getStatusLine().getStatusCode();
                String log = "responesCode = " + responesCode;
                EmmUtils.log(log);
                if (responesCode == HttpStatus.SC_OK) {
                    // The charset is given explicitly here, unlike the POST methods, which let
                    // EntityUtils take it from the response or use its own default.
                    String res = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
                    String log4 = "res = " + (res == null ? "null" : res.length() + " chars");
                    EmmUtils.log(log4);
                    return res;
                } else {
                    return SsoLoginurl;
                }
            }
            HttpResponse httpResponse = httpClient.execute(get);
            responesCode = httpResponse.getStatusLine().getStatusCode();
            String log = "responesCode = " + responesCode;
            EmmUtils.log(log);
            if (responesCode == HttpStatus.SC_OK) {
                String res = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
                String log4 = "res = " + (res == null ? "null" : res.length() + " chars");
                EmmUtils.log(log4);
                return res;
            } else {
                return SsoLoginurl;
            }
        } catch (Exception e) {
            String log3 = "Exception ==" + e.getMessage();
            EmmUtils.log(log3);
            e.printStackTrace();
        } finally {
            // Both calls run after the body has been read into a String, so the returned text is
            // unaffected; the client is dropped from httpClients on every path.
            get.abort();
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
                httpClients.remove(httpClient);
            }
        }
        return null;
    }

    /**
     * Sends body as raw bytes in the platform default charset, with no content type set. A null
     * body throws inside the try and leads to null, and a non-200 response's body is printed to
     * standard output before null is returned.
     */
    public static String httpPost(String body, String url, Context context, WWidgetData appData) {
        String log1 = "url = " + url;
        EmmUtils.log(log1);
        HttpPost post = new HttpPost(url);
        HttpClient httpClient = createClient(context);
        String log2 = "data == " + (body == null ? "null" : body.length() + " chars");
        EmmUtils.log(log2);
        post.setHeader("Accept", "*/*");
        addVerifyHeader(post, appData);
        try {
            post.setEntity(new ByteArrayEntity(body.getBytes()));
            int responesCode;
            if (httpClient instanceof HttpClient) {
                HttpResponse httpResponse = NBSInstrumentationHttpClient.execute(httpClient, post);
                responesCode = httpResponse.getStatusLine().getStatusCode();
                String log = "responesCode == " + responesCode;
                EmmUtils.log(log);
                if (responesCode == HttpStatus.SC_OK) {
                    // Without a charset argument, EntityUtils uses the charset the response
                    // declares, or its own default.
                    String res = EntityUtils.toString(httpResponse.getEntity());
                    String log4 = "res == " + (res == null ? "null" : res.length() + " chars");
                    EmmUtils.log(log4);
                    return res;
                } else {
                    System.out.println(EntityUtils.toString(httpResponse.getEntity()));
                    return null;
                }
            }
            HttpResponse httpResponse = httpClient.execute(post);
            responesCode = httpResponse.getStatusLine().getStatusCode();
            String log = "responesCode == " + responesCode;
            EmmUtils.log(log);
            if (responesCode == HttpStatus.SC_OK) {
                String res = EntityUtils.toString(httpResponse.getEntity());
                String log4 = "res == " + (res == null ? "null" : res.length() + " chars");
                EmmUtils.log(log4);
                return res;
            } else {
                System.out.println(EntityUtils.toString(httpResponse.getEntity()));
                return null;
            }
        } catch (Exception e) {
            String log3 = "Exception == " + e.getMessage();
            EmmUtils.log(log3);
            e.printStackTrace();
        } finally {
            post.abort();
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
                httpClients.remove(httpClient);
            }
        }
        return null;
    }

    /**
     * params must be non-null, and each element must be a NameValuePair as EmmAuthManager builds
     * them, or the cast throws and null is returned. The pairs are sent URL-encoded in UTF-8; for
     * example, user=a and n=1 become user=a&n=1.
     */
    public static String httpPostForm(String url, List params,
                                      Context context, WWidgetData appData) {
        EmmUtils.log(url);
        HttpPost post = new HttpPost(url);
        HttpClient httpClient = createClient(context);
        post.setHeader("Accept", "*/*");
        addVerifyHeader(post, appData);
        try {
            Iterator iterator = params.iterator();
            String logPair;
            while (iterator.hasNext()) {
                NameValuePair pair = (NameValuePair) iterator.next();
                // Values may hold credentials or access tokens, so only the names are logged.
                logPair = pair.getName() + "=***";
                EmmUtils.log(logPair);
            }

            post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
            // The logged headers are the request's own, Accept and varifyApp; the form content
            // type travels with the entity rather than in this list.
            Header[] headers = post.getAllHeaders();
            for (Header h : headers) {
                String log2 = h.getName() + "=" + h.getValue();
                EmmUtils.log(log2);
            }
            int responesCode;
            if (httpClient instanceof HttpClient) {
                HttpResponse httpResponse = NBSInstrumentationHttpClient.execute(httpClient, post);
                responesCode = httpResponse.getStatusLine().getStatusCode();
                logPair = "responesCode ==" + responesCode;
                EmmUtils.log(logPair);
                if (responesCode == HttpStatus.SC_OK) {
                    String res = EntityUtils.toString(httpResponse.getEntity());
                    // The response may carry an access token, so only its length is logged.
                    String log4 = "res ==" + (res == null ? "null" : res.length() + " chars");
                    EmmUtils.log(log4);
                    return res;
                } else {
                    return null;
                }
            }
            HttpResponse httpResponse = httpClient.execute(post);
            responesCode = httpResponse.getStatusLine().getStatusCode();
            logPair = "responesCode ==" + responesCode;
            EmmUtils.log(logPair);
            if (responesCode == HttpStatus.SC_OK) {
                String res = EntityUtils.toString(httpResponse.getEntity());
                String log4 = "res ==" + (res == null ? "null" : res.length() + " chars");
                EmmUtils.log(log4);
                return res;
            } else {
                return null;
            }
        } catch (Exception e) {
            String log3 = "Exception ==" + e.getMessage();
            EmmUtils.log(log3);
            e.printStackTrace();
        } finally {
            post.abort();
            if (httpClient != null) {
                httpClient.getConnectionManager().shutdown();
                httpClients.remove(httpClient);
            }
        }
        return null;
    }

    /**
     * Every call registers the new client in httpClients, so each caller must remove it again,
     * which all three request methods do in their finally blocks.
     */
    private static HttpClient createClient(Context context) {
        HttpClient client = null;
        if (useCertificate) {
            client = Http.getHttpsClientWithCert(certPath, certPassword,
                    20000, context);
        } else {
            client = Http.getHttpsClient(20000);
        }
        httpClients.add(client);
        return client;
    }

    /**
     * Signs with the current time in milliseconds, so every request carries a fresh value; time
     * 1000 gives varifyApp set to md5("appId:appKey:1000") followed by ";1000". appData must be
     * non-null.
     */
    private static void addVerifyHeader(HttpRequest request, WWidgetData appData) {
        long l_systemTime = System.currentTimeMillis();
        String str_systemTime = String.valueOf(l_systemTime);
        String str_verifyApp = EmmUtils.buildVerifyToken(appData, str_systemTime);
        request.addHeader("varifyApp", str_verifyApp);
    }
}
