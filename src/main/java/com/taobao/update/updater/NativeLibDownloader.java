/*
 * Fetches native library files into the context's download directory and checks them against their
 * expected MD5 digests. excute first reuses or deletes matching files already on disk, queues only
 * the libraries still lacking a local file, then blocks on a latch while the downloader runs and
 * its listener records each finished file and the overall result. Every outcome is reported by
 * changing the shared NativeLibUpdateContext: success, errorCode, errorMsg and each
 * NativeLibInfo's localFile.
 */
package com.taobao.update.updater;

import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;
import com.taobao.update.NativeLibUpdateContext;
import com.taobao.update.common.framework.UpdateRuntime;
import com.taobao.update.common.utils.Md5Util;
import com.taobao.update.model.NativeLibInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class NativeLibDownloader {

    public void excute(final NativeLibUpdateContext context) {
        checkExist(context);
        List<Item> downLoadItems = buildItemList(context.libInfos);
        // When every library already has a reusable local file, nothing is downloaded and the call
        // reports success with its own error code.
        if (downLoadItems == null || downLoadItems.isEmpty()) {
            context.success = true;
            context.errorCode = -44;
            return;
        }
        // The calling thread waits on this latch, which only onFinish releases, so excute returns
        // only after the downloader reports completion.
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        DownloadListener listener = new DownloadListener() {
            @Override
            public void onDownloadError(String url, int errorCode, String s1) {
                context.success = false;
                // The error code set here stays, but success is reassigned later by onFinish's
                // result.
                context.errorCode = errorCode;
            }

            @Override
            public void onDownloadProgress(int progress) {

            }

            @Override
            public void onDownloadStateChange(String s, boolean downloading) {

            }

            @Override
            public void onDownloadFinish(String url, String filePath) {
                for (NativeLibInfo libInfo : context.libInfos) {
                    // Maps the finished URL back to its library and records the file only if it
                    // exists on disk.
                    if (libInfo.url.equals(url) && new File(filePath).exists()) {
                        libInfo.localFile = new File(filePath);
                    }
                }
            }

            @Override
            public void onFinish(boolean result) {
                context.success = result;
                countDownLatch.countDown();
            }

            @Override
            public void onNetworkLimit(int netType, Param param, NetworkLimitCallback callback) {

            }
        };

        DownloadRequest downloadRequest = new DownloadRequest();
        downloadRequest.downloadList = downLoadItems;
        Param param = new Param();
        param.network = 7;
        param.fileStorePath = context.downLoadPath;
        param.callbackCondition = 0;
        param.foreground = false;
        downloadRequest.downloadParam = param;
        param.priority = 20;
        param.bizId = "nativeLibDownload";
        Downloader.getInstance().download(downloadRequest, listener);
        try {
            countDownLatch.await();
            // A failed batch, or a download path that is missing or not a directory, skips the MD5
            // check.
            if (!context.success || new File(context.downLoadPath).listFiles() == null) {
                return;
            }
            for (NativeLibInfo info : context.libInfos) {
                // Every library needs a local file whose MD5 matches; any miss marks the whole
                // update failed.
                if (info.localFile == null || !Md5Util.isMd5Same(info.md5, info.localFile.getAbsolutePath())) {
                    UpdateRuntime.log("check md5 file error");
                    context.success = false;
                    context.errorMsg = "md5校验失败";
                    context.errorCode = -150;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 已下载且md5一致的文件直接复用，md5不一致的文件删除
     */
    private void checkExist(NativeLibUpdateContext context) {
        File[] files = new File(context.downLoadPath).listFiles();

        for (NativeLibInfo libInfo : context.libInfos) {
            // A null listing (directory absent) or an empty one leaves every localFile untouched.
            if (files == null) {
                return;
            }

            if (files.length == 0) {
                return;
            }

            for (File downloadFile : files) {
                // Matching is by substring, so a file named libx.so pairs with a path like
                // a/libx.so; a wrong digest deletes the file, leaving that library to be queued
                // for download.
                if (libInfo.path.contains(downloadFile.getName())) {
                    if (Md5Util.isMd5Same(libInfo.md5, downloadFile.getAbsolutePath())) {
                        libInfo.localFile = downloadFile;
                    } else {
                        downloadFile.delete();
                    }
                }
            }
        }
    }

    private List<Item> buildItemList(List<NativeLibInfo> libList) {
        if (libList == null) {
            return new ArrayList<Item>(0);
        }

        List<Item> itemList = new ArrayList<Item>(libList.size());
        for (NativeLibInfo info : libList) {

            // Only libraries without an existing local file become download items, carrying the
            // URL and expected MD5.
            if (info.localFile == null || !info.localFile.exists()) {
                Item item = new Item();
                item.url = info.url;
                item.md5 = info.md5;
                itemList.add(item);
            }
        }
        return itemList;
    }
}
