package com.obradex.android.http;

import android.net.Uri;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.URLUtil;

import com.obradex.android.utility.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Util {

    private static final String CHARSET_UTF8 = "UTF-8";

    private static String TAG = "Util";

    public static String guessFileName(String url) {
        return guessFileName(url, null, null);
    }

    public static String guessFileName(String url, String contentDisposition, String mimeType) {
        String name = "";
        try {
            if (StringUtil.containsIgnoreCase(mimeType, "stream")) mimeType = null;

            name = URLUtil.guessFileName(url, contentDisposition, mimeType);
            if (StringUtil.isEmpty(name)) return "download.bin";
        } catch (Exception e) {
            Log.e(TAG, "guessFileName", e);
            name = "download.bin";
        }

        return name;
    }

    public static String genericCacheKey(HttpRequest request) {

        List<String> list = new ArrayList<>();

        String url = Util.createUrl(request.getUrl(), request.getQuery());

        Uri uri = Uri.parse(url);
        StringBuilder sb = new StringBuilder();

        sb.append(request.getMethod().tag());

        /* url */
        sb.append("\u0001");

        //protocol
        sb.append(uri.getScheme());
        sb.append(":");

        sb.append("//");

        //host
        sb.append(uri.getHost());
        if (uri.getPort() > 0) {
            sb.append(":");
            sb.append(uri.getPort());
        }

        //path
        sb.append(uri.getPath());

        /* header */
        list.clear();
        sb.append("\u0001");
        for (Map.Entry<String, String> entry : request.getHeader().header().entrySet()) {
            list.add(entry.getKey() + "=" + entry.getValue());
        }

        if (HttpClient.getInstance().isSyncCookie()){
            list.add("Cookie=" + CookieManager.getInstance().getCookie(url));
        }

        /* sort */
        Collections.sort(list);

        /* header */
        for (String l : list) {
            sb.append(l);
        }

        /* params */
        list.clear();
        sb.append("\u0001");
        Set<String> names = uri.getQueryParameterNames();
        for (String name : names) {
            list.add(name + "=" + uri.getQueryParameter(name));
        }

        /* sort */
        Collections.sort(list);

        /* params */
        for (String l : list) {
            sb.append(l);
        }

        sb.append("\u0001");
        sb.append(request.getBody().raw());
        /* body */
        list.clear();
        sb.append("\u0001");
        for (Map.Entry<String, String> entry : request.getBody().form().entrySet()) {
            list.add(entry.getKey() + "=" + entry.getValue());
        }

        /* sort */
        Collections.sort(list);

        /* body */
        for (String l : list) {
            sb.append(l);
        }

        return sb.toString();
    }

    public static String createUrl(String url, HttpQuery query) {
        String result = null;

        try {
            if (StringUtil.isEmpty(url)) return "";
            if (query == null) return url;
            if (query.isEmpty()) return url;

            StringBuilder sb = new StringBuilder();
            sb.append(url);

            Uri uri = Uri.parse(url);

            boolean first = true;

            Set<Map.Entry<String, String>> entries = query.query().entrySet();
            Set<String> names = uri.getQueryParameterNames();
            if (names != null) {
                if (!names.isEmpty()) {
                    first = false;
                }
            }
            for (Map.Entry<String, String> entry : entries) {
                String k = StringUtil.nvl(entry.getKey());
                String v = StringUtil.nvl(entry.getValue());
                if (StringUtil.isEmpty(k)) continue;

                if (contains(names, k)) {
                    continue;
                }

                if (first) {
                    sb.append("?");
                } else {
                    sb.append("&");
                }
                sb.append(URLEncoder.encode(k, CHARSET_UTF8));
                sb.append("=");
                sb.append(URLEncoder.encode(v, CHARSET_UTF8));

                first = false;
            }

            result = sb.toString();
        } catch (UnsupportedEncodingException e) {
            // ignore
        }

        return result;
    }

    private static boolean contains(Set<String> names, String key) {
        if (StringUtil.isEmpty(key)) return false;
        if (names == null) return false;
        if (names.isEmpty()) return false;

        return names.contains(key);
    }
}
