/*
 * Wraps an OkHttp request body so that, as writeTo streams it through a counting forwarding sink,
 * a ProgressListener gets Progress updates with the total, the bytes written and the percent.
 * Content type and length come from the wrapped body.
 */
package com.obradex.android.http;

import java.io.IOException;

import okhttp3.MediaType;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class ProgressRequestBody extends okhttp3.RequestBody {

    private BufferedSink mBufferedSink;

    private okhttp3.RequestBody mRequestBody;

    private ProgressListener mProgressListener;

    protected ProgressRequestBody(okhttp3.RequestBody requestBody, ProgressListener progressListener) {
        mRequestBody = requestBody;
        mProgressListener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return mRequestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return mRequestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Each writeTo builds a fresh counting sink, so the counters restart whenever the body is
        // written again.
        mBufferedSink = Okio.buffer(sink(sink));

        mRequestBody.writeTo(mBufferedSink);
        // Flushing pushes the bytes still held in the buffer into the counting sink, so the last
        // chunk is counted.
        mBufferedSink.flush();
    }

    private Sink sink(BufferedSink sink) {
        return new ForwardingSink(sink) {

            long bytesWritten = 0L;

            long contentLength = 0L;

            int latestPercent = 0;

            long latestTime = System.currentTimeMillis();

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);

                // The length is read lazily on the first write, then cached.
                if (contentLength == 0) {
                    contentLength = ProgressRequestBody.this.contentLength();
                }

                bytesWritten += byteCount;

                // For example 512 of 2048 bytes gives 512 * 100 / 2048 = 25. Integer division
                // rounds down, so 100 comes only when every byte is written.
                int percent = (int) (bytesWritten * 100 / contentLength);

                long curTime = System.currentTimeMillis();
                long elapsed = curTime - latestTime;

                // report at most once per percent step, throttled to 100ms unless finished
                if ((percent - latestPercent) >= 1) {

                    // A step that comes under 100ms after the last report waits for a later write,
                    // while 100 skips the time check.
                    if (percent == 100 || elapsed >= 100) {

                        if (mProgressListener != null) {
                            Progress progress = new Progress();
                            progress.setTotal(contentLength);
                            progress.setCompleted(bytesWritten);
                            progress.setPercent(percent);
                            progress.setSpeed(0L);
                            mProgressListener.onProgress(progress);
                        }

                        latestPercent = percent;
                        latestTime = curTime;
                    }
                }
            }
        };
    }

}
