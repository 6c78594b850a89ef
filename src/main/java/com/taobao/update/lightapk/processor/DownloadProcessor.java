/*
 * Downloads the .so archives of the context's bundles into the app's files directory and blocks
 * until the downloader finishes. downloadBundles builds the download items, checks free space,
 * submits one request and waits on a latch that only the listener's onFinish releases. The
 * listener callbacks write the outcome into the shared context: each finished file goes into
 * updateBundles keyed by URL, errors set the error fields, and onFinish sets the final success
 * flag. The install step later reads items and updateBundles from the same context.
 */
package com.taobao.update.lightapk.processor;

import android.taobao.atlas.bundleInfo.AtlasBundleInfoManager;
import android.taobao.atlas.bundleInfo.BundleListing;
import android.taobao.atlas.framework.Atlas;
import android.taobao.atlas.framework.Framework;
import android.util.Pair;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;
import com.taobao.update.common.framework.Processor;
import com.taobao.update.common.framework.TaskContext;
import com.taobao.update.common.utils.UpdateUtils;
import com.taobao.update.lightapk.LightApkContext;
import com.taobao.update.lightapk.R;
import com.taobao.update.lightapk.LightApkInstallFlow.ProgressListener2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * 下载Bundle.so文件
 */
public class DownloadProcessor implements Processor {

    /**
     * Id the downloader returned for the last request; it stays 0 until a download is submitted,
     * and cancelDownload ignores values of 0 or less.
     */
    int downloadTaskId = 0;
    /**
     * Optional; when it is null, progress is simply not reported.
     */
    private ProgressListener2 progressCallback;

    @Override
    public void execute(TaskContext data) {
        runTask((LightApkContext) data);
    }

    public void setProgressCallback(ProgressListener2 progressCallback) {
        this.progressCallback = progressCallback;
    }

    public void runTask(LightApkContext apkFlowContext) {
        downloadBundles(apkFlowContext);
    }

    protected void downloadBundles(final LightApkContext context) {
        // prepare downloadItems
        List<String> targetBundles = context.bundleNames;
        // The directory is created if missing, and its path is stored in the context and also used
        // as the downloader's store path.
        File downloadFile = new File(context.context.getFilesDir().toString(), File.separator + "lightapk" + File.separator);
        if (!downloadFile.exists()) {
            downloadFile.mkdirs();
        }
        context.downloadDir = downloadFile.getAbsolutePath();
        // Items are built and stored before the space check, so they are set even when the step
        // fails for lack of space.
        context.items = buildDownloadItems(targetBundles);

        //check sdcard space
        if (!UpdateUtils.hasEnoughSpace(downloadFile.getAbsolutePath(), getRequiredSpace())) {
            context.success = false;
            context.errorCode = -21;
            context.errorMsg = UpdateUtils.getString(R.string.update_no_sdcard_space);
            return;
        }

        DownloadRequest request = new DownloadRequest();
        request.downloadList = context.items;
        Param param = new Param();
        param.fileStorePath = context.downloadDir;
        param.bizId = "lightapk";
        configureParam(param);
        request.downloadParam = param;

        // The count of one is released only in onFinish, so this thread blocks for the whole
        // download.
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        downloadTaskId = Downloader.getInstance().download(request, createDownloadListener(context, countDownLatch));
        try {
            // If the wait is interrupted, the trace is printed and the method returns with
            // whatever the listener has written so far.
            countDownLatch.await();
        } catch (InterruptedException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Protected so subclasses can supply other network, callback, foreground and priority
     * settings.
     */
    protected void configureParam(Param param) {
        param.network = 7;
        param.callbackCondition = 0;
        param.foreground = true;
        param.priority = 20;
    }

    protected DownloadListener createDownloadListener(final LightApkContext context, final CountDownLatch countDownLatch) {
        return new DownloadListener() {
            @Override
            public void onDownloadProgress(int percent) {
                if (progressCallback != null) {
                    progressCallback.onProgress(percent);
                }
            }

            @Override
            public void onDownloadError(String url, int errorCode, String errorMsg) {
                // Each error overwrites the previous one, and onFinish later replaces success with
                // the downloader's own result.
                context.success = false;
                context.errorCode = errorCode;
                context.errorMsg = errorMsg;
            }

            @Override
            public void onDownloadFinish(String url, String fileStorePath) {
                // InstallProcessor looks up the downloaded path here by the item's URL and reads
                // the pair's first element.
                context.updateBundles.put(url, new Pair<String, String>(fileStorePath, url));
            }

            @Override
            public void onFinish(boolean success) {
                // Progress reaches 100 on every finish, whether it succeeded or not.
                if (progressCallback != null) {
                    progressCallback.onProgress(100);
                }
                context.success = success;
                countDownLatch.countDown();
            }

            @Override
            public void onNetworkLimit(int i, Param param, NetworkLimitCallback networkLimitCallback) {

            }

            @Override
            public void onDownloadStateChange(String s, boolean b) {

            }
        };
    }

    protected List<Item> buildDownloadItems(List<String> bundleNames) {
        BundleListing localBundleListing = AtlasBundleInfoManager.instance().getBundleInfo();
        List<Item> downloadItems = new ArrayList<>();
        for (String bundleName : bundleNames) {
            BundleListing.BundleInfo bundleInfo = localBundleListing.getBundles().get(bundleName);
            //判断Apk的Framework中是否存在bundle
            if (Framework.restoreFromExistedBundle(bundleName) != null || Atlas.getInstance().getBundle(bundleName) != null) {
                continue;
            }
            if (bundleInfo!=null&&!bundleInfo.isInternal()) {
                Item downloadItem = new Item();
                downloadItem.url = bundleInfo.getUrl();
                String pkgName = bundleInfo.getPkgName();
                // For package com.a.b the stored file is com_a_b.so.
                downloadItem.name = pkgName.replace(".", "_") + ".so";
                downloadItem.md5 = bundleInfo.getMd5();
                downloadItem.size = bundleInfo.getSize();
                downloadItems.add(downloadItem);
            }
        }
        return downloadItems;
    }

    private int getRequiredSpace() {
        return 50 * 1024 * 1024;//50Mb
    }

    /**
     * 取消当前下载任务
     */
    public void cancelDownload() {
        if(downloadTaskId > 0){
            Downloader.getInstance().cancel(downloadTaskId);
        }
    }
}
