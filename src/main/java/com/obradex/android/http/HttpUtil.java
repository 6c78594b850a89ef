/*
 * Picks a file name for a download with Android's URLUtil.guessFileName, falling back to
 * "download.bin".
 */
package com.obradex.android.http;

import android.util.Log;
import android.webkit.URLUtil;

import com.obradex.android.utility.StringUtil;

@Deprecated
public class HttpUtil {

    private static String TAG = HttpUtil.class.getSimpleName();

    public static String guessFileName(String url) {
        return guessFileName(url, null, null);
    }

    public static String guessFileName(String url, String contentDisposition, String contentType) {
        String fileName;
        try {
            // A content type containing "stream", such as application/octet-stream, is dropped
            // before the call, so it does not steer the guess.
            contentType = StringUtil.containsIgnoreCase(contentType, "stream") ? null : contentType;
            fileName = URLUtil.guessFileName(url, contentDisposition, contentType);
            // An empty guess, or any thrown exception (which is logged), gives "download.bin".
            if (StringUtil.isEmpty(fileName)) {
                fileName = "download.bin";
            }
        } catch (Exception e) {
            Log.e(TAG, "guessFileName", e);
            fileName = "download.bin";
        }
        return fileName;
    }

}
