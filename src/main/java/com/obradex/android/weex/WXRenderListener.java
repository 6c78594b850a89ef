/*
 * Receives WXCore's outcomes: first-render success or failure, and errors afterwards.
 */
package com.obradex.android.weex;

public interface WXRenderListener {

    void onLoadSuccess(WXView view);

    void onLoadFailure(WXView view);

    void onErrorOccurred(WXView view, String message);
}
