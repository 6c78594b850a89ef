/*
 * Keeps cookies in two independent places: a static in-memory list set and read through setCookies
 * and getCookies, and a PersistentCookieStore backed by the given context. saveCookie attaches
 * that store to an HTTP client so later cookies are persisted. getCookie reads them back and
 * clearCookie erases them.
 */
package com.norsavan.util;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.cookie.Cookie;

public class CookieUtils {
    //存服务器返回的cookie
    private static List<Cookie> cookies;

    //获取cookies
    public static List<Cookie> getCookies() {
        // When nothing has been set, a new empty list is returned but not stored, so anything
        // added to it is lost.
        if (cookies != null) {
            return cookies;
        }
        return new ArrayList<Cookie>();
    }

    //设置cookies
    public static void setCookies(List<Cookie> cookies) {
        CookieUtils.cookies = cookies;
    }

    /**
     * 保存cookie
     */
    public static void saveCookie(AsyncHttpClient client, Context context) {
        PersistentCookieStore myCookieStore = new PersistentCookieStore(context);
        client.setCookieStore(myCookieStore);
    }

    public static List<Cookie> getCookie(Context context) {
        PersistentCookieStore myCookieStore = new PersistentCookieStore(context);
        List<Cookie> cookies = myCookieStore.getCookies();
        return cookies;
    }

    public static void clearCookie(Context context) {
        PersistentCookieStore myCookieStore = new PersistentCookieStore(context);
        myCookieStore.clear();
    }
}
