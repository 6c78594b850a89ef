/*
 * Lazily created singleton that forwards UC core startup and status queries to WVCoreInner. It
 * also checks the app manifest for services that run in an isolated process, and it stores a
 * library directory, two multi-process policies and a download callback for other code to read.
 */
package android.taobao.windvane.extra.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.taobao.windvane.config.GlobalConfig;
import android.taobao.windvane.webview.CoreEventCallback;

/**
 * WindVane内核入口：UC内核初始化、内核状态与多进程策略。
 */
public class WVCore {
    /**
     * Created on first getInstance call; the synchronized getter makes sure only one instance is
     * ever created across threads.
     */
    private static WVCore instance;

    private String ucLibDir;
    /**
     * Both policies start at 0 and change only through their setters; no getter for them is shown.
     */
    private int usedWebMulti = 0;
    private int usedGpuMulti = 0;
    private CoreDownLoadBack coreDownLoadBack;

    /**
     * 内核下载进度与错误回调
     */
    public interface CoreDownLoadBack {
        void progress(int percent);

        void initError();
    }

    public static synchronized WVCore getInstance() {
        if (instance == null) {
            instance = new WVCore();
        }
        return instance;
    }

    /**
     * Reads GlobalConfig.context, which InitTaskBuilder.init assigns, so call this after init, or
     * the core gets whatever context the field held before.
     */
    public boolean initUCCore() {
        return WVCoreInner.getInstance().initCore(GlobalConfig.context);
    }

    /**
     * UC内核是否已就绪；为 false 时使用系统 WebView
     */
    public boolean isUCSupport() {
        return WVCoreInner.getInstance().isUCSupport();
    }

    public void setCoreEventCallback(CoreEventCallback callback) {
        WVCoreInner.getInstance().setCoreEventCallback(callback);
    }

    public void setUcLibDir(String dir) {
        ucLibDir = dir;
    }

    public String getUcLibDir() {
        return ucLibDir;
    }

    /**
     * 是否开启统一隔离：应用声明了运行在隔离进程中的服务（UC沙箱渲染进程）
     */
    public boolean checkIsolateIfOpen(Context context) {
        // A null context returns false before the package manager is queried.
        if (context == null) {
            return false;
        }
        try {
            // GET_SERVICES is needed or info.services is not filled in; an app that declares no
            // services gets null, which also ends in false.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SERVICES);
            if (info.services != null) {
                for (ServiceInfo service : info.services) {
                    // Returns true on the first service that has the isolated-process flag; the
                    // remaining services are not checked.
                    if ((service.flags & ServiceInfo.FLAG_ISOLATED_PROCESS) != 0) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return false;
    }

    public void setUsedWebMulti(int policy) {
        usedWebMulti = policy;
    }

    public void setUsedGpuMulti(int policy) {
        usedGpuMulti = policy;
    }

    /**
     * The callback is stored as given and may be null; getCoreDownLoadBack returns it unchanged.
     */
    public void setCoreDownLoadBack(CoreDownLoadBack callback) {
        coreDownLoadBack = callback;
    }

    public CoreDownLoadBack getCoreDownLoadBack() {
        return coreDownLoadBack;
    }
}
