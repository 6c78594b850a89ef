/*
 * Initialises the UC web core from a UCParams that a subclass supplies through getParams(). task()
 * validates the parameters, stores them in global config, extracts a bundled native-library
 * archive from assets when one exists, pushes download URLs and render/GPU policy overrides, and
 * returns WVCore's init result. Through the base run(), a false result releases the run claim so a
 * later run() may retry. obtainTask keeps one shared instance bound to the parameters of its first
 * call.
 */
package android.taobao.windvane.extra;

import android.content.Context;
import android.content.res.AssetManager;
import android.taobao.windvane.basic.IWVTask;
import android.taobao.windvane.basic.WVBaseTask;
import android.taobao.windvane.config.GlobalConfig;
import android.taobao.windvane.config.WVConfigManager;
import android.taobao.windvane.extra.config.UCGlobalConfig;
import android.taobao.windvane.extra.config.UCParams;
import android.taobao.windvane.extra.core.WVCore;
import android.taobao.windvane.file.FileManager;
import android.taobao.windvane.util.TaoLog;
import android.taobao.windvane.webview.CoreEventCallback;
import android.util.AndroidRuntimeException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.taobao.uc.UCSoSettings;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public abstract class WVUCTask extends WVBaseTask<UCParams> {

    private static WVUCTask task;

    /* 任务名称 */
    @Override
    public String getTaskName() {
        return WVUCTask.class.getSimpleName();
    }

    /**
     * ·1、task() 执行 {@see IWVTask} 的 task()
     * ·2、执行初始化逻辑
     */
    @Override
    public boolean task() {

        // 获取参数 getParams()
        paramsInner = getParams();
        // Each of these three checks returns false before any global state is touched, so a retry
        // starts from unchanged state.
        if (paramsInner == null) {
            ThrowableExtension.printStackTrace(new AndroidRuntimeException("IWVTask: 无初始化参数，不执行UC初始化"));
            return false;
        }
        if (paramsInner.application == null) {
            ThrowableExtension.printStackTrace(new AndroidRuntimeException("IWVTask: context为空，不执行UC初始化"));
            return false;
        }
        if (paramsInner.ucKeys == null || paramsInner.ucKeys.length == 0) {
            ThrowableExtension.printStackTrace(new AndroidRuntimeException("IWVTask: uc key为空，不执行UC初始化"));
            return false;
        }

        TaoLog.i(IWVTask.TAG, paramsInner.toString());

        // An existing GlobalConfig.context is kept; the application is used only when none is set.
        if (GlobalConfig.context == null) {
            GlobalConfig.context = paramsInner.application;
        }

        // 执行配置
        UCGlobalConfig.getInstance().setParams(paramsInner);

        // 解压UCCore SO库
        unzipAssetSo(paramsInner.application);
        //所有UC相关配置开始生效
        UCSoSettings.getInstance().setUCCoreDebug32(paramsInner.uccoreDebug32Url).setUCCoreDebug64(paramsInner.uccoreDebug64Url)
                .setUCCoreRelease32(paramsInner.uccoreRelease32Url).setUCCoreRelease64(paramsInner.uccoreRelease64Url)
                .setUCPlayerUrl(paramsInner.ucPlayerUrl);
        //根据通道覆盖默认的渲染和GPU策略
        if (paramsInner.renderMultiPolicy != -1) {
            WVConfigManager.getInstance().getCommonConfigData().renderMultiPolicy = paramsInner.renderMultiPolicy;
        }
        if (paramsInner.gpuMultiPolicy != -1) {
            WVConfigManager.getInstance().getCommonConfigData().gpuMultiPolicy = paramsInner.gpuMultiPolicy;
        }

        // UC内核初始化
        return WVCore.getInstance().initUCCore();
    }

    public void setCoreEventCallback(final CoreEventCallback coreEventCallback) {
        WVCore.getInstance().setCoreEventCallback(coreEventCallback);
    }

    /* 若assets中存在uclibs.zip，将其解压到windvane/ucsdk目录，并设置为UC内核so库目录 */
    private void unzipAssetSo(Context context) {
        AssetManager am = context.getResources().getAssets();
        try {
            boolean foundFile = false;
            // am.list("") lists only the root of the assets, so the archive is looked for only
            // there.
            String[] fileList = am.list("");
            if (fileList != null) {
                for (String name : fileList) {
                    if (name.endsWith("uclibs.zip")) {
                        foundFile = true;
                        break;
                    }
                }
            }
            if (foundFile) {
                // try-with-resources closes the asset stream on every path out of the block.
                try (InputStream in = am.open("uclibs.zip")) {
                    File file = FileManager.createFolder(context, "windvane/ucsdk");
                    File[] existingFiles = file.listFiles();
                    // Extraction happens only into an empty folder, so a folder that already has
                    // files is reused as is. Because of short-circuiting, unzip is not called when
                    // listFiles returned null or found files.
                    if (existingFiles != null && existingFiles.length == 0 && !FileManager.unzip(in, file.getAbsolutePath())) {
                        // A failed extraction leaves the folder empty, so a later run extracts again.
                        deleteContents(file);
                        TaoLog.e("WindVaneSDK", "unzip uclibs.zip failed");
                    }
                    // The library directory is set whether or not extraction ran or succeeded.
                    WVCore.getInstance().setUcLibDir(file.getAbsolutePath());
                    TaoLog.i("WindVaneSDK", "UC init by uclibs");
                }
            }
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /* Removes everything inside dir, leaving dir itself empty. */
    private static void deleteContents(File dir) {
        // Works depth first: a child directory is emptied before its own delete, since File.delete
        // removes only empty directories. Delete results are not checked.
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }

    /**
     * Only the first call's params are captured by the anonymous subclass. Later calls return that
     * same task and ignore their argument.
     */
    public static synchronized WVUCTask obtainTask(final UCParams params) {
        if (task == null) {
            task = new WVUCTask(){

                @Override
                public UCParams getParams() {
                    return params;
                }
            };
        }
        return task;
    }

    @Override
    public boolean beforeTask() {
        return true;
    }

}
