/*
 * Abstract response that a transport implementation fills in: success flag, status code, single or
 * all headers, body as text or stream, content type, length and charset.
 */
package com.obradex.android.http;

import java.io.InputStream;
import java.util.Map;

public abstract class HttpResponse {

    public abstract boolean isSuccessful();

    public abstract int getStatus();

    public abstract String getHeader(String name);

    public abstract Map<String, String> getHeader();

    public abstract String getBody();

    public abstract InputStream getStream();

    public abstract String getContentType();

    public abstract long getContentLength();

    public abstract String getCharset();

}
