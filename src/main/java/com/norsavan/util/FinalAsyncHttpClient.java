/*
 * Supplies one lazily created AsyncHttpClient shared by all callers. On every getInstence call it
 * gives the client a new BasicCookieStore filled from CookieUtils.getCookies() and logs the cookie
 * count and names. The method is synchronized, so creation and the store swap happen for one
 * caller at a time.
 */
package com.norsavan.util;

import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.BasicCookieStore;

public class FinalAsyncHttpClient {
    private FinalAsyncHttpClient() {
    }

    private static AsyncHttpClient client;

    public static synchronized AsyncHttpClient getInstence() {
        if (client == null) {
            client = new AsyncHttpClient();
        }
        // With null cookies the client keeps whatever store it already had.
        if (CookieUtils.getCookies() != null) {
            BasicCookieStore bc = new BasicCookieStore();

            bc.addCookies(CookieUtils.getCookies().toArray(new Cookie[CookieUtils.getCookies().size()]));

            client.setCookieStore(bc);
            Log.e("DevLog", "CookieSize = " + CookieUtils.getCookies().size());

            if (CookieUtils.getCookies().size() > 0) {
                for (Cookie cookie : CookieUtils.getCookies()) {
                    Log.e("DevLog", "-----Cookie start-----");
                    Log.e("DevLog", cookie.getName());
                    Log.e("DevLog", "-----Cookie end-----");
                }
            }
        }
        return client;
    }
}
