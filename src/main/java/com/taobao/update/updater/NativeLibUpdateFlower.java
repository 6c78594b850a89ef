/*
 * Runs the native-library download and then the install on one shared context, installing only
 * after the download step succeeded.
 */
package com.taobao.update.updater;

import com.taobao.update.NativeLibUpdateContext;
import com.taobao.update.model.NativeLibInfo;

/**
 * so 更新流程：先下载（或复用已下载且 md5 一致的文件），成功后再安装。
 */
public class NativeLibUpdateFlower {

    public void excute(NativeLibUpdateContext context) {
        new NativeLibDownloader().excute(context);
        if (!context.success) {
            return;
        }
        // Every lib must have a localFile. The first one without it returns early and skips
        // installation, while success stays as the downloader set it.
        for (NativeLibInfo info : context.libInfos) {
            if (info.localFile == null) {
                return;
            }
        }
        new NativeLibInstaller().excute(context);
    }
}
