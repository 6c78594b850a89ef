/*
 * Downloads the single bundle patch described by the context's update data and verifies its MD5.
 * The calling thread blocks on a latch until the downloader reports completion. Listener callbacks
 * write success, the error code and the downloaded path into the shared context. The MD5 check
 * that follows can still turn a reported success into failure with -150.
 */
package com.taobao.update.bundle.processor;

import android.text.TextUtils;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;
import com.taobao.update.bundle.BundleUpdateContext;
import com.taobao.update.bundle.BundleUpdateData;
import com.taobao.update.common.framework.Processor;
import com.taobao.update.common.framework.UpdateRuntime;
import com.taobao.update.common.utils.Md5Util;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class BundleDownloadProcessor implements Processor<BundleUpdateContext> {
    @Override
    public void execute(final BundleUpdateContext updateContext) {
        BundleUpdateData data=updateContext.bundleUpdateData;
        List<Item> list=buildItemList(data);
        // Only null update data yields an empty list here, which fails with -44 before any
        // download starts.
        if(list==null||list.isEmpty()){
            updateContext.success=false;
            updateContext.errorCode=-44;
            return;
        }

        // Released once by onFinish; the await below holds execute until then, so if onFinish is
        // never called this thread does not return.
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        DownloadListener listener=new DownloadListener() {

            @Override
            public void onDownloadProgress(int progress) {

            }

            // Records the error code but does not release the latch; onFinish later sets success
            // again from its own argument.
            @Override
            public void onDownloadError(String url, int errorCode, String message) {
                updateContext.success=false;
                updateContext.errorCode= errorCode;
            }

            @Override
            public void onFinish(boolean success) {
                updateContext.success = success;
                countDownLatch.countDown();
            }

            // Stores the path of the finished file, which the MD5 check reads after the latch
            // opens.
            @Override
            public void onDownloadFinish(String code, String path) {
                updateContext.downloadPath=path;
            }

            @Override
            public void onDownloadStateChange(String s, boolean b) {

            }

            @Override
            public void onNetworkLimit(int type, Param param, NetworkLimitCallback callback) {

            }
        };
        DownloadRequest request=new DownloadRequest();
        request.downloadList=list;
        Param param= new Param();
        // Network setting 5 is used when updateStrategy is 4, otherwise 7.
        param.network= data.updateStrategy == 4?5:7;
        // Files land in the directory already stored in downloadDir.
        param.fileStorePath=updateContext.downloadDir;
        param.callbackCondition=0;
        param.foreground=false;
        request.downloadParam=param;
        param.priority= 20;
        param.bizId="bundleupdate";
        Downloader.getInstance().download(request,listener);
        try {
            countDownLatch.await();
            // MD5 is checked only for a successful download with a non-empty path; on mismatch the
            // stored path is cleared along with the failure.
            if(updateContext.success && !TextUtils.isEmpty(updateContext.downloadPath)) {
                //check md5
                if (!Md5Util.isMd5Same(data.md5, updateContext.downloadPath)){
                    UpdateRuntime.log("check md5 file error");
                    updateContext.success = false;
                    updateContext.errorMsg = "md5校验失败";
                    updateContext.errorCode = -150;
                    updateContext.downloadPath = "";
                }
            }
        } catch (Throwable throwable) {
            // An interrupt or any error in the MD5 check is printed and leaves the context as it
            // stood.
            ThrowableExtension.printStackTrace(throwable);
        }
    }

    /**
     * Wraps the data's download URL, md5 and size in one Item; null data gives an empty list.
     */
    private List<Item> buildItemList(BundleUpdateData data) {
        if(data==null){
            return new ArrayList<Item>(0);
        }

        List<Item> list=new ArrayList<Item>(1);
        Item item=new Item();
        item.url=data.getDownloadUrl();
        item.md5=data.md5;
        item.size=data.size;
        list.add(item);
        return list;
    }


}
