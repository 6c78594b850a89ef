/*
 * Extends the task context with the state a dynamic deployment carries between steps: the dev
 * flag, server data, download locations, merged bundle outputs and the install UpdateInfo.
 */
package com.taobao.update.bundle;

import android.util.Pair;

import com.taobao.atlas.update.model.UpdateInfo;
import com.taobao.update.common.framework.TaskContext;

import java.util.HashMap;
import java.util.Map;

/**
 * 动态部署流程的上下文：下载目录和文件、合并输出（bundle -> (文件路径, url)）和安装信息。
 */
public class BundleUpdateContext extends TaskContext {
    public boolean dev;
    public BundleUpdateData bundleUpdateData;
    public String downloadDir;
    public String downloadPath;
    /**
     * Initialised empty so that steps can put entries without creating the map first.
     */
    public Map<String, Pair<String, String>> updateBundles = new HashMap<String, Pair<String, String>>();
    public UpdateInfo updateInfo;

    @Override
    public String toString() {
        // Prints only the keys of updateBundles and leaves out bundleUpdateData and updateInfo, so
        // the log line shows just bundle names and status.
        return "BundleUpdateContext{success=" + success + ", errorCode=" + errorCode + ", errorMsg=" + errorMsg
                + ", dev=" + dev + ", downloadDir=" + downloadDir + ", downloadPath=" + downloadPath
                + ", updateBundles=" + updateBundles.keySet() + "}";
    }
}
