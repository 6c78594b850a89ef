/*
 * Receives Progress updates while a transfer runs, such as those sent from saveFile.
 */
package com.obradex.android.http;

public interface ProgressListener {

    void onProgress(Progress progress);

}
