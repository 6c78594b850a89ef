// Replacement for the EMM SDK's HTTPS client factory (not served by any registry): Apache
// HttpClient clients of the legacy API Android carries (org.apache.http.legacy) with the given
// timeout, optionally presenting a PKCS12 client certificate.
package org.sytavik.wbpalmstar.platform.certificates;

import android.content.Context;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class Http {
    private Http() {
    }

    public static HttpClient getHttpsClient(int timeoutMs) {
        HttpParams params = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(params, timeoutMs);
        HttpConnectionParams.setSoTimeout(params, timeoutMs);
        return new DefaultHttpClient(params);
    }

    /**
     * The certificate is the PKCS12 file at certPath; when it can't be read, the client goes
     * without one.
     */
    public static HttpClient getHttpsClientWithCert(String certPath, String password, int timeoutMs,
            Context context) {
        HttpClient client = getHttpsClient(timeoutMs);
        try {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            InputStream in = new FileInputStream(certPath);
            try {
                keyStore.load(in, password == null ? new char[0] : password.toCharArray());
            } finally {
                in.close();
            }
            client.getConnectionManager().getSchemeRegistry()
                    .register(new Scheme("https", new SSLSocketFactory(keyStore, password), 443));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return client;
    }
}
