// Stand-in for the downloader: fetches each item's URL (http(s) or file) into the request's
// fileStorePath on a background thread, reports progress over all bytes, one finish or error per
// item and always a final onFinish. It checks no md5; the callers do.
package com.taobao.downloader;

import android.net.Uri;
import android.text.TextUtils;

import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class Downloader {
    private static final Downloader instance = new Downloader();
    private final AtomicInteger taskIds = new AtomicInteger();
    private final Set<Integer> canceled = Collections.synchronizedSet(new HashSet<Integer>());

    public static Downloader getInstance() {
        return instance;
    }

    public int download(final DownloadRequest request, final DownloadListener listener) {
        final int taskId = taskIds.incrementAndGet();
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean all = true;
                long total = 0;
                for (Item item : request.downloadList) {
                    total += item.size;
                }
                long[] done = {0};
                for (Item item : request.downloadList) {
                    listener.onDownloadStateChange(item.url, true);
                    try {
                        String path = fetch(taskId, item, request.downloadParam.fileStorePath, total, done, listener);
                        listener.onDownloadFinish(item.url, path);
                    } catch (Exception e) {
                        all = false;
                        listener.onDownloadError(item.url, canceled.contains(taskId) ? -16 : -1, String.valueOf(e.getMessage()));
                    }
                    listener.onDownloadStateChange(item.url, false);
                }
                canceled.remove(taskId);
                listener.onFinish(all);
            }
        }, "downloader-" + taskId).start();
        return taskId;
    }

    public void cancel(int taskId) {
        canceled.add(taskId);
    }

    private String fetch(int taskId, Item item, String dir, long total, long[] done, DownloadListener listener) throws Exception {
        URLConnection connection = new URL(item.url).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(30000);
        if (connection instanceof HttpURLConnection && ((HttpURLConnection) connection).getResponseCode() != 200) {
            throw new java.io.IOException("http " + ((HttpURLConnection) connection).getResponseCode());
        }
        long length = connection.getContentLength();
        if (total <= 0) {
            total = length;
        }
        String name = TextUtils.isEmpty(item.name) ? Uri.parse(item.url).getLastPathSegment() : item.name;
        new File(dir).mkdirs();
        File file = new File(dir, name);
        InputStream in = connection.getInputStream();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            int lastPercent = -1;
            while ((n = in.read(buffer)) != -1) {
                if (canceled.contains(taskId)) {
                    throw new java.io.IOException("canceled");
                }
                out.write(buffer, 0, n);
                done[0] += n;
                int percent = total > 0 ? (int) Math.min(100, done[0] * 100 / total) : 0;
                if (percent != lastPercent) {
                    lastPercent = percent;
                    listener.onDownloadProgress(percent);
                }
            }
        } finally {
            in.close();
            out.close();
        }
        return file.getAbsolutePath();
    }
}
