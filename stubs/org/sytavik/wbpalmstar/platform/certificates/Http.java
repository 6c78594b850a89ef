// Replacement for the EMM SDK's HTTPS client factory (not served by any registry): Apache
// HttpClient 4.5 clients with the given timeout, optionally presenting a PKCS12 client certificate.
package org.sytavik.wbpalmstar.platform.certificates;

import android.content.Context;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;

import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.ssl.SSLContexts;

public final class Http {
    private Http() {
    }

    public static HttpClient getHttpsClient(int timeoutMs) {
        return builder(timeoutMs).build();
    }

    /**
     * The certificate is the PKCS12 file at certPath; when it can't be read, the client goes
     * without one.
     */
    public static HttpClient getHttpsClientWithCert(String certPath, String password, int timeoutMs,
            Context context) {
        HttpClientBuilder builder = builder(timeoutMs);
        char[] pass = password == null ? new char[0] : password.toCharArray();
        try {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            InputStream in = new FileInputStream(certPath);
            try {
                keyStore.load(in, pass);
            } finally {
                in.close();
            }
            builder.setSSLSocketFactory(new SSLConnectionSocketFactory(
                    SSLContexts.custom().loadKeyMaterial(keyStore, pass).build()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder.build();
    }

    private static HttpClientBuilder builder(int timeoutMs) {
        return HttpClientBuilder.create().setDefaultRequestConfig(RequestConfig.custom()
                .setConnectTimeout(timeoutMs).setSocketTimeout(timeoutMs).build());
    }
}
