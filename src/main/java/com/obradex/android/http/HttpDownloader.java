/*
 * Downloads the response of one HttpRequest into a file, either blocking for a DownloadResult or
 * asynchronously through a DownloadCallback. Each download call stores its directory, file name,
 * callback and the open HttpConnection in instance fields. It then opens a connection through
 * HttpClient and hands the response to saveFile, which streams the body to disk and reports
 * progress. Because this state lives in fields, overlapping calls on one instance overwrite each
 * other's values, and cancel acts on whichever connection was opened last.
 */
package com.obradex.android.http;

import com.obradex.android.utility.StringUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class HttpDownloader {

    private final String TAG = HttpDownloader.class.getSimpleName();

    /**
     * Header read in saveFile to help pick a file name when none was given.
     */
    private String CONTENT_DISPOSITION = "Content-Disposition";

    private String mFileDir;

    /**
     * Null or empty until saveFile fills it in with a guessed name; the result path is built from
     * it after saving.
     */
    private String mFileName;

    private HttpConnection mHttpConnection;

    private HttpRequest mHttpRequest;

    private ProgressListener mProgressListener;

    private DownloadCallback mDownloadCallback;

    public HttpDownloader(HttpRequest httpRequest) {
        this.mHttpRequest = httpRequest;
    }

    public HttpDownloader(HttpRequest httpRequest, ProgressListener progressListener) {
        this.mHttpRequest = httpRequest;
        this.mProgressListener = progressListener;
    }

    public DownloadResult download(String fileDir) throws HttpException {
        return downloadSync(fileDir, null);
    }

    public DownloadResult download(String fileDir, String fileName) throws HttpException {
        return downloadSync(fileDir, fileName);
    }

    public void download(String fileDir, DownloadCallback callback) {
        downloadAsync(fileDir, null, callback);
    }

    public void download(String fileDir, String fileName, DownloadCallback callback) {
        downloadAsync(fileDir, fileName, callback);
    }

    /**
     * Runs the request on the calling thread. A non-success status becomes an HttpException naming
     * the status. An HttpException is rethrown unchanged and any other exception is wrapped, so
     * callers only ever see HttpException.
     */
    private DownloadResult downloadSync(String fileDir, String fileName) throws HttpException {
        try {
            mFileDir = fileDir;
            mFileName = fileName;
            mHttpConnection = HttpClient.connect(mHttpRequest, mProgressListener);
            HttpResponse httpResponse = mHttpConnection.execute();
            if (!httpResponse.isSuccessful()) {
                throw new HttpException("Download failed: " + httpResponse.getStatus());
            }
            this.saveFile(httpResponse);
            return new DownloadResult(httpResponse, new File(mFileDir, mFileName).getAbsolutePath());
        } catch (HttpException e) {
            throw e;
        } catch (Exception e) {
            throw new HttpException(e);
        }
    }

    /**
     * Starts the request and returns at once; the outcome arrives through the callback. Errors
     * thrown while connecting go to callback.onError instead of being thrown, and are dropped when
     * callback is null.
     */
    private void downloadAsync(String fileDir, String fileName, final DownloadCallback callback) {
        try {
            mFileDir = fileDir;
            mFileName = fileName;
            mDownloadCallback = callback;
            HttpCallback httpCallback = new HttpCallback() {
                @Override
                public void onResponse(HttpResponse response) {
                    // With no callback the body is saved whatever the status; otherwise only a
                    // successful response is saved. The else branch therefore runs only with a
                    // non-null callback.
                    if (response.isSuccessful() || mDownloadCallback == null) {
                        try {
                            saveFile(response);
                            if (mDownloadCallback != null) {
                                mDownloadCallback.onSuccess(new DownloadResult(response, new File(mFileDir, mFileName).getAbsolutePath()));
                            }
                        } catch (Exception e) {
                            if (mDownloadCallback != null) {
                                mDownloadCallback.onError(new HttpException(e));
                            }
                        }
                    } else {
                        mDownloadCallback.onError(new HttpException("Download failed: " + response.getStatus()));
                    }
                }

                @Override
                public void onRestore(HttpResponse response) {

                }

                @Override
                public void onError(HttpException e) {
                    if (mDownloadCallback != null) {
                        mDownloadCallback.onError(e);
                    }
                }
            };
            mHttpConnection = HttpClient.connect(mHttpRequest, mProgressListener);
            mHttpConnection.execute(httpCallback);
        } catch (Exception e) {
            if (mDownloadCallback != null) {
                mDownloadCallback.onError(new HttpException(e));
            }
        }
    }

    /**
     * Streams the response body into <name>.download inside mFileDir, creating the directory if
     * needed. It then deletes any file already at the final name and renames the temporary file
     * onto it. An exception during the copy leaves only the .download file behind, never a partial
     * file under the final name.
     */
    private void saveFile(HttpResponse httpResponse) throws IOException {
        byte[] buf = new byte[1024 * 4];
        String downloadFileName;
        File dir;
        File downloadFile;
        File localFile;
        InputStream is = null;
        FileOutputStream fos = null;
        long current = 0L;
        long previousTimestamp = 0L;
        int previousPercentage = 0;
        try {
            // No name was passed, so one is derived from the request URL, the Content-Disposition
            // header and the content type. It is stored back in mFileName, which the callers read
            // to build the result path.
            if (StringUtil.isEmpty(mFileName)) {
                String contentDisposition = httpResponse.getHeader(CONTENT_DISPOSITION);
                String contentType = httpResponse.getContentType();
                mFileName = Util.guessFileName(mHttpRequest.getUrl(), contentDisposition, contentType);
            }
            downloadFileName = mFileName + ".download";
            dir = new File(mFileDir);
            downloadFile = new File(dir, downloadFileName);
            localFile = new File(dir, mFileName);

            is = httpResponse.getStream();
            long total = httpResponse.getContentLength();
            if (!dir.exists()) {
                dir.mkdirs();
            }
            fos = new FileOutputStream(downloadFile);
            previousTimestamp = System.currentTimeMillis();
            for (int len = -1; (len = is.read(buf)) != -1; ) {
                fos.write(buf, 0, len);
                current += len;
                // With an unknown length (total 0 or less) the percentage stays 0. Example: total
                // 10000 and current 4096 give 4096*100/10000 = 40.
                int percentage = total > 0 ? (int) (current * 100 / total) : 0;
                long now = System.currentTimeMillis();
                // report only when the percentage grew, at most every 100 ms unless complete
                if (total > 0 && percentage - previousPercentage < 1) {
                    continue;
                }
                // A chunk reaching 100 percent skips this 100 ms gate, so the final report is not
                // held back by timing.
                if (percentage != 100 && now - previousTimestamp < 100) {
                    continue;
                }
                if (mProgressListener != null) {
                    Progress progress = new Progress();
                    progress.setTotal(total);
                    progress.setCompleted(current);
                    progress.setPercent(percentage);
                    progress.setSpeed(0);
                    mProgressListener.onProgress(progress);
                }
                previousPercentage = percentage;
                previousTimestamp = now;
            }
            fos.flush();
            if (localFile.exists()) {
                localFile.delete();
            }
            downloadFile.renameTo(localFile);
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Cancels the connection opened by the latest download call; does nothing before the first
     * one.
     */
    public void cancel() {
        if (mHttpConnection != null) {
            mHttpConnection.cancel();
        }
    }
}
