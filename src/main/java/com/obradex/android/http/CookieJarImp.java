/*
 * Implements OkHttp's CookieJar on top of the Android WebView CookieManager, so the HTTP client
 * and WebViews share one cookie store. saveFromResponse writes each response cookie as a
 * Set-Cookie style string, with its expiry capped at 1000 years from now, and flushes on API 21
 * and later. loadForRequest reads back the URL's Cookie string and rebuilds name/value pairs.
 * Path, expiry and flags are not present in that string, so the rebuilt cookies carry only the
 * request host as their domain, plus builder defaults.
 */
package com.obradex.android.http;

import android.net.Uri;
import android.os.Build;
import android.webkit.CookieManager;

import com.obradex.android.utility.DateUtil;
import com.obradex.android.utility.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

public class CookieJarImp implements CookieJar {

    private static final String COOKIE_ATTRIBUTE_DOMAIN = "Domain";
    private static final String COOKIE_ATTRIBUTE_PATH = "Path";
    private static final String COOKIE_ATTRIBUTE_EXPIRES = "Expires";
    private static final String COOKIE_ATTRIBUTE_HTTP_ONLY = "HttpOnly";
    private static final String COOKIE_ATTRIBUTE_HOST_ONLY = "HostOnly";

    /**
     * Copies the response cookies into the WebView CookieManager,
     * capping their expiry date.
     */
    @Override
    public void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        // Returning early on a null or empty list also skips the flush.
        if (cookies == null || cookies.isEmpty()) {
            return;
        }
        String urlString = url.toString();
        final int maxCookieLive = 1000;//1000 years
        Calendar expiresDate = Calendar.getInstance();
        expiresDate.setTime(new Date());
        expiresDate.add(Calendar.YEAR, maxCookieLive);
        // The cap is computed once per call as now plus 1000 years in milliseconds, and shared by
        // every cookie in the batch.
        long maxMaxAge = expiresDate.getTimeInMillis();
        for (Cookie cookie : cookies) {
            // Keeps the earlier of the cookie's own expiry and the cap. A cookie that expires in
            // one hour keeps that expiry, while one set further out than 1000 years is cut to the
            // cap.
            long expiresAt = Math.min(cookie.expiresAt(), maxMaxAge);
            StringBuilder cookieHeader = new StringBuilder();
            cookieHeader.append(cookie.name()).append("=").append(cookie.value());
            cookieHeader.append("; ");
            cookieHeader.append(COOKIE_ATTRIBUTE_DOMAIN).append("=").append(cookie.domain());
            cookieHeader.append("; ");
            cookieHeader.append(COOKIE_ATTRIBUTE_PATH).append("=").append(cookie.path());
            cookieHeader.append("; ");
            // The date is formatted as GMT with Locale.US, so the month abbreviation is English
            // whatever the device locale.
            cookieHeader.append(COOKIE_ATTRIBUTE_EXPIRES).append("=").append(DateUtil.convertToGMT(new Date(expiresAt), "dd MMM yyyy HH:mm:ss 'GMT'", Locale.US));
            cookieHeader.append("; ");
            // HttpOnly is a bare flag with no value, so it is written only when the cookie has it.
            if (cookie.httpOnly()) {
                cookieHeader.append(COOKIE_ATTRIBUTE_HTTP_ONLY);
                cookieHeader.append("; ");
            }
            // HostOnly goes last, as "HostOnly=true" or "HostOnly=false", with no trailing
            // separator.
            cookieHeader.append(COOKIE_ATTRIBUTE_HOST_ONLY).append("=").append(cookie.hostOnly());
            // Each cookie is stored under the full request URL with its own setCookie call.
            CookieManager.getInstance().setCookie(urlString, cookieHeader.toString());
        }
        // CookieManager.flush exists only from API 21 (Lollipop), so older devices skip the
        // explicit write to storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().flush();
        }
    }

    @Override
    public List<Cookie> loadForRequest(HttpUrl url) {
        String urlString = url.toString();
        // The URL is parsed only to take its host, which becomes the domain of every rebuilt
        // cookie.
        Uri uri = Uri.parse(urlString);
        String cookies = CookieManager.getInstance().getCookie(urlString);
        if (StringUtil.isEmpty(cookies)) {
            // No stored cookies gives an immutable empty list, not null.
            return Collections.emptyList();
        }
        return parseCookies(uri.getHost(), cookies);
    }

    /**
     * Splits the "a=1; b=2" string on ';' into pairs. Each resulting Cookie gets only a name, a
     * value and the given domain.
     */
    private static List<Cookie> parseCookies(String domain, String cookiesHeaderValue) {
        List<Cookie> cookies = new ArrayList<>();
        String cookieEntries[] = cookiesHeaderValue.split(";");
        for (String cookie : cookieEntries) {
            // Each entry is split at its first "=" only, so "a=b=c" keeps "b=c" as the value and
            // "a=" gives an empty value. Entries without "=" are dropped.
            String attrs[] = cookie.split("=", 2);
            if (attrs.length == 2) {
                // The space after each ';' separator is left for StringUtil.trimAll to handle, on
                // both the name and the value.
                String name = StringUtil.trimAll(attrs[0]);
                String value = StringUtil.trimAll(attrs[1]);
                Cookie.Builder builder = new Cookie.Builder();
                builder.name(name).value(value).domain(domain);
                cookies.add(builder.build());
            }
        }
        return cookies;
    }
}
