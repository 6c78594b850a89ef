/*
 * Adapts an OkHttp Response to HttpResponse. The constructor copies the status, success flag,
 * length, headers, content type and charset into fields once, and the body text is read lazily on
 * the first getBody call and then cached. getStream returns the raw body stream, so a caller uses
 * either getBody or getStream, since an OkHttp body can be read only once.
 */
package com.obradex.android.http;

import android.util.Log;

import com.obradex.android.utility.StringUtil;

import java.io.InputStream;
import java.util.Map;

import okhttp3.Headers;
import okhttp3.Response;

public class WrappedHttpResponse extends HttpResponse {

    private String mContentType;

    private long mContentLength;

    private String mCharset;

    private String mBody;

    private boolean mSuccessful;

    private int mStatus;

    private HttpHeader mHeader = new HttpHeader();

    private Response mResponse;

    protected WrappedHttpResponse(Response response) {
        mResponse = response;

        // A null response leaves every field at its default, with success false.
        assembleResponse();
    }

    @Override
    public boolean isSuccessful() {
        return mSuccessful;
    }

    @Override
    public int getStatus() {
        return mStatus;
    }

    @Override
    public String getBody() {
        try {
            // Cached text is returned without reading the response again.
            if (mBody != null) return mBody;
            if (mResponse != null) {
                mBody = mResponse.body().string();
            }

            return mBody;
        } catch (Exception e) {
            Log.e("HttpResponse", "getBody", e);
        }

        return null;
    }

    @Override
    public InputStream getStream() {
        return mResponse.body().byteStream();
    }

    @Override
    public String getContentType() {
        if (mContentType == null) {
            // A body without a media type gives an empty string rather than null.
            return "";
        }

        return mContentType;
    }

    @Override
    public long getContentLength() {
        return mContentLength;
    }

    @Override
    public String getCharset() {
        return mCharset;
    }

    @Override
    public Map<String, String> getHeader() {
        return mHeader.header();
    }

    @Override
    public String getHeader(String name) {
        Map<String, String> headers = mHeader.header();
        if (headers == null) return null;

        // Names match case-insensitively by a linear scan, and the first match wins.
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            String k = StringUtil.nvl(entry.getKey());
            String v = StringUtil.nvl(entry.getValue());
            if (StringUtil.isEqualIgnoreCase(k, name)) {
                return v;
            }
        }

        return null;
    }

    private void assembleResponse() {
        if (mResponse == null) {
            mSuccessful = false;
            return;
        }

        mSuccessful = mResponse.isSuccessful();
        mStatus = mResponse.code();

        if (mResponse.body() != null) {
            mContentLength = mResponse.body().contentLength();
        }

        if (mResponse.headers() != null) {
            if (mResponse.headers().names() != null) {
                Headers headers = mResponse.headers();
                // OkHttp's get returns the last value of a repeated header, so one value per name
                // is kept.
                for (String name : headers.names()) {
                    mHeader.put(name, headers.get(name));
                }
            }
        }

        if (mResponse.body() != null) {
            if (mResponse.body().contentType() != null) {
                // For example "text/html; charset=utf-8" is stored as "text/html", with the
                // charset kept apart in mCharset.
                mContentType = StringUtil.nvl(mResponse.body().contentType().type());
                mContentType += "/";
                mContentType += StringUtil.nvl(mResponse.body().contentType().subtype());

                if (mResponse.body().contentType().charset() != null) {
                    mCharset = mResponse.body().contentType().charset().name();
                }
            }
        }
    }

}
