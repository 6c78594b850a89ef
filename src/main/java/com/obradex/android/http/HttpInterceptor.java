/*
 * Two hooks, each taking a request or response and returning one in its place.
 */
package com.obradex.android.http;

public interface HttpInterceptor {

    HttpRequest onRequest(HttpRequest httpRequest);

    HttpResponse onResponse(HttpResponse httpResponse);

}
