/*
 * Creates and drives a single shared initializer for the UC WebView core. initCore picks a core
 * download URL from the CPU architecture and build type, then the keyed initUCLIb skips sandbox
 * and GPU child processes, works out the multi-process policies and calls initUCUnit. initUCUnit
 * builds a SetupTask from a bundled 7z package, an already extracted library directory or an
 * online download, adds a shared option chain and starts it. Callbacks from that task later update
 * the flags sCoreInitialized, shouldUCLibInit and isUCSDKSupport and notify registered
 * CoreEventCallback listeners of success, switch or error.
 */
package android.taobao.windvane.extra.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.taobao.windvane.config.GlobalConfig;
import android.taobao.windvane.config.UCParamData;
import android.taobao.windvane.config.WVCommonConfig;
import android.taobao.windvane.config.WVConfigManager;
import android.taobao.windvane.experiment.WVExperimentManager;
import android.taobao.windvane.extra.config.UCGlobalConfig;
import android.taobao.windvane.extra.uc.ProcessLockUtil;
import android.taobao.windvane.extra.uc.UCCoreStartup;
import android.taobao.windvane.extra.uc.WVUCServiceWorkerClient;
import android.taobao.windvane.ha.UCHAManager;
import android.taobao.windvane.ha.WVHAManager;
import android.taobao.windvane.monitor.WVMonitorService;
import android.taobao.windvane.service.WVEventService;
import android.taobao.windvane.thread.WVThreadPool;
import android.taobao.windvane.util.CommonUtils;
import android.taobao.windvane.util.ConfigStorage;
import android.taobao.windvane.util.EnvUtil;
import android.taobao.windvane.util.NetWork;
import android.taobao.windvane.util.TaoLog;
import android.taobao.windvane.webview.CoreEventCallback;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.AndroidRuntimeException;
import android.webkit.ValueCallback;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.taobao.uc.UCSoSettings;
import com.uc.webview.export.ServiceWorkerController;
import com.uc.webview.export.WebView;
import com.uc.webview.export.business.BusinessWrapper;
import com.uc.webview.export.cyclone.UCKnownException;
import com.uc.webview.export.extension.UCCore;
import com.uc.webview.export.internal.setup.UCMRunningInfo;
import com.uc.webview.export.utility.SetupTask;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

/**
 * WindVane核心功能
 * <p/>
 * UC core的初始化、调度和错误处理
 */
@NBSInstrumented
class WVCoreInner {
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a reference to a
     * half-built object.
     */
    static private volatile WVCoreInner instance = null;
    /**
     * Read once when the class loads; onUCMCoreSwitched passes it to UCCore.updateUCPlayer after
     * the core is first prepared.
     */
    private static String UC_PLAYER_URL = UCSoSettings.getInstance().UC_PLAYER_URL;
    private static final String TAG = "WVCore";
    /**
     * -1 means setInjectState was never called, and initCore turns that into 2. initUCLibByThick7Z
     * treats any value other than 1 as needing injection, then stores 1 or 0 depending on the
     * injection result.
     */
    private int injected = -1;
    /**
     * Set by initUCCore from the architecture and build type. The download path sends it as
     * ucmUpdUrl and also logs it.
     */
    String UC_CORE_URL = "";
    /**
     * Passed to the setup chain as SYSTEM_WEBVIEW and returned by useSystemWebView.
     */
    private boolean mUseSystemWebView = false;
    /**
     * Computed by setMultiPolicy as 0, 1 or 2. It is read both in the start chain and again in
     * OnInitStart.
     */
    private int renderMultiPolicy = 0;
    /**
     * Computed by setMultiPolicy as 0, 1 or 2, and only ever non-zero in the main process on
     * Lollipop or later.
     */
    private int gpuMultiPolicy = 0;
    /**
     * Set only by checkSW; once it is true the ServiceWorker client is not installed again.
     */
    private boolean isSWInit = false;       //是否初始化过SW
    /**
     * Read only by initUCLibByThick7Z, so it must be set before initCore for it to have any
     * effect.
     */
    private boolean sForegroundInitUC = false;
    /**
     * Labels returned by getCurrentNetworkType and compared in DownloadEnv; only _4G and WIFI are
     * checked there.
     */
    private static final String _2G = "2g";
    private static final String _3G = "3g";
    private static final String _4G = "4g";
    private static final String WIFI = "WIFI";
    /**
     * UC WebView加载错误码
     */
    private int coreCode = -1;

    /**
     * Guards initUCCore through compareAndSet. It is reset to false on failure, and by DownloadEnv
     * when a download is refused, so a later initCore call can try again.
     */
    private final AtomicBoolean sCoreInitialized = new AtomicBoolean(false);
    /**
     * Holds whether the last library init succeeded. The one-argument initUCLIb refuses to run
     * unless it is true. It is cleared by initCoreError, by the child-process check and by
     * DownloadEnv.
     */
    private final AtomicBoolean shouldUCLibInit = new AtomicBoolean(false);
    /**
     * Becomes true the first time core type 3 is seen after setup succeeds or the core switches,
     * and false when a switch lands on core type 2. isUCSupport also checks the live core type.
     */
    private boolean isUCSDKSupport = false;

    /**
     * Double-checked locking: the unsynchronized null check keeps later calls lock-free, and the
     * second check inside the lock stops two threads from each creating an instance.
     */
    public static WVCoreInner getInstance() {
        if (instance == null) {
            synchronized (WVCoreInner.class) {
                if (instance == null) {
                    instance = new WVCoreInner();
                }
            }
        }
        return instance;
    }

    /**
     * 是否前台拉起初始化
     *
     * @param foregroundInitUC
     */
    void setForegroundInitUC(boolean foregroundInitUC) {
        // Has no effect after the thick 7z setup task has been built.
        this.sForegroundInitUC = foregroundInitUC;
    }

    boolean isCoreInited() {
        // True from the moment initUCCore claims the flag, so it can already be true while setup
        // is still running.
        return sCoreInitialized.get();
    }

    int getCoreCode() {
        // -1 until the log callback sees a UCKnownException or the core is reported prepared,
        // which sets it to 0. Error 3007 may be turned into 307, as explained in the log callback.
        return coreCode;
    }

    void setInjectState(int injected) {
        // Call this before initCore. If it is never called, initCore stores 2, which still makes
        // the thick path run the injection.
        this.injected = injected;
    }

    boolean initCore(Context context) {
        // For example, with no earlier setInjectState call, injected goes from -1 to 2. A value of
        // 0 or 1 from setInjectState is left as it is.
        if (injected == -1) {
            injected = 2;
        }

        return initUCCore(context);
    }

    /**
     * 初始化UC内核
     */
    @Keep
    private boolean initUCCore(Context context) {
        // Refuses to start only when the device is on Android Q and the SDK level equals the
        // configured closeUCByRom value. It returns false before the init flag is claimed, so a
        // later call can still try.
        if (CommonUtils.isQ() && Build.VERSION.SDK_INT == GlobalConfig.closeUCByRom) {
            TaoLog.e(TAG, "Android Q暂时先通过开关屏蔽");
            return false;
        }

        // Setup cannot go ahead without provided keys. The exception is created only to print a
        // stack trace and is never thrown.
        if (UCGlobalConfig.getInstance().getParams().ucKeys == null) {
            ThrowableExtension.printStackTrace(new AndroidRuntimeException("WVCore: can not init uc core for uc key is null"));
            return false;
        }

        if (context == null) {
            ThrowableExtension.printStackTrace(new AndroidRuntimeException("WVCore: can not init uc core for context is null"));
            return false;
        }

        // Only the first caller gets past this line. A second caller gets true at once, even while
        // the first call is still inside setup.
        if (!sCoreInitialized.compareAndSet(false, true)) {
            TaoLog.d(TAG, "uc core has been initialized");
            return true;
        }

        TaoLog.i(TAG, "init uc core");
        boolean is64Bit = WVCoreUtils.is64Bit();
        // 32位x86架构不初始化UC内核
        if (!is64Bit && WVCoreUtils.isArchContains("x86")) {
            // On 32-bit x86 the method returns true without starting any setup, and
            // sCoreInitialized stays true, so later calls also return true at once.
            UC_CORE_URL = UCSoSettings.getInstance().UC_CORE_URL_DEBUG_X86;
            TaoLog.i(TAG, "x86 arch, need not init uc core");
            return true;
        }

        // Debug builds pick the debug core URL for 32 or 64 bits; release builds pick the release
        // URL.
        if (EnvUtil.isAppDebug()) {
            UC_CORE_URL = is64Bit ? UCSoSettings.getInstance().UC_CORE_URL_DEBUG_64 : UCSoSettings.getInstance().UC_CORE_URL_DEBUG_32;
            TaoLog.i(TAG, "use 3.0 debug core, use 64bit = [" + is64Bit + "]");
        } else {
            TaoLog.i(TAG, "use 3.0 release core, use 64bit = [" + is64Bit + "]");
            UC_CORE_URL = is64Bit ? UCSoSettings.getInstance().UC_CORE_URL_64 : UCSoSettings.getInstance().UC_CORE_URL_32;
        }
        try {
            // On a false result or any Throwable, sCoreInitialized is set back to false so a later
            // initCore can run the whole sequence again.
            boolean ret = initUCLIb(UCGlobalConfig.getInstance().getParams().ucKeys, context);
            shouldUCLibInit.set(ret);
            if (!ret) {
                sCoreInitialized.set(false);
            }
            return ret;
        } catch (Throwable e) {
            sCoreInitialized.set(false);
            return false;
        }
    }

    /**
     * 外部触发的UCLib初始化，仅在内部初始化成功后生效
     *
     * @param context
     * @return
     */
    private boolean initUCLIb(Context context) {
        // Lets an outside caller run the library init again, but only after an earlier init
        // succeeded. Otherwise it logs the top three frames of a freshly filled stack trace to
        // show where the call came from.
        if (!shouldUCLibInit.get()) {
            RuntimeException RuntimeException = new RuntimeException("init uclib outer");
            RuntimeException.fillInStackTrace();
            TaoLog.e(TAG, RuntimeException.getStackTrace()[0].toString() + "\n" + RuntimeException.getStackTrace()[1].toString() + "\n" + RuntimeException.getStackTrace()[2].toString());
            return false;
        }
        if (context == null) {
            return false;
        }
        // Passes null keys and the application context, so a repeated run does not resend the
        // provided keys.
        return initUCLIb(null, context.getApplicationContext());
    }

    /**
     * 初始化UCLib
     *
     * @param context 初始化核心的上下文
     */
    private boolean initUCLIb(String[] keys, Context context) {

        // In debug builds the core's own log printing is switched on before setup.
        if (EnvUtil.isAppDebug()) {
            UCCore.setPrintLog(true);
        }
        try {
            /*
             * UC的自定义log配置：
             * {是否输出到文件, 是否过滤系统打印, 日志回调, 写入文件的模块列表, 打印的模块列表}
             */
            Object[] uc_log_conf = new Object[]{true, false, new ValueCallback<Object[]>() {
                // UC内核日志回调
                @Override
                public void onReceiveValue(Object[] params) {
                    // Index layout as used here: params[1], params[2] and params[5] make up the
                    // message, params[3] is the level letter, params[4] is the tag and params[6]
                    // is an optional Throwable.
                    String message = new StringBuffer().append(":")
                            .append(params[1]).append(":").append(params[2])
                            .append(":").append(params[5]).toString();

                    // The two branches differ only in whether the Throwable is passed on to the
                    // logger.
                    if (params[6] != null) {
                        if (params[6] instanceof UCKnownException) {
                            UCKnownException err = (UCKnownException) params[6];
                            // coreCode is overwritten by every known exception, so it keeps the
                            // last error reported.
                            coreCode = err.errCode();
                            // For code 3007 the callback tries to load the native library
                            // webviewuc itself. If that throws, coreCode becomes 307; if it loads,
                            // coreCode stays 3007.
                            if (coreCode == 3007){
                                try {
                                    System.loadLibrary("webviewuc");
                                }catch (Throwable r){
                                    coreCode = 307;
                                }
                            }
                        }
                        // Only the letters v, d, i, w and e are logged. Any other letter skips
                        // logging but still reaches the upload check below.
                        if ("v".equals(params[3])) {
                            TaoLog.v((String) params[4], message, (Throwable) params[6]);
                        } else if ("d".equals(params[3])) {
                            TaoLog.d((String) params[4], message, (Throwable) params[6]);
                        } else if ("i".equals(params[3])) {
                            TaoLog.i((String) params[4], message, (Throwable) params[6]);
                        } else if ("w".equals(params[3])) {
                            TaoLog.w((String) params[4], message, (Throwable) params[6]);
                        } else if ("e".equals(params[3])) {
                            TaoLog.e((String) params[4], message, (Throwable) params[6]);
                        }
                        // Only messages tagged uc.Loading are uploaded, as the APM stage "uc
                        // loading" with tbNet set to "false".
                        if (!TextUtils.equals("uc.Loading", (String) params[4])) {
                            return;
                        }
                        Map<String, Object> map = new HashMap<>(2);
                        map.put("tbNet", "false");
                        map.put("msg", message);
                        WVHAManager.uploadApmStage("uc loading", map);
                    } else {

                        // Same level dispatch as above, for entries that carry no Throwable.
                        if ("v".equals(params[3])) {
                            TaoLog.v((String) params[4], message);
                        } else if ("d".equals(params[3])) {
                            TaoLog.d((String) params[4], message);
                        } else if ("i".equals(params[3])) {
                            TaoLog.i((String) params[4], message);
                        } else if ("w".equals(params[3])) {
                            TaoLog.w((String) params[4], message);
                        } else if ("e".equals(params[3])) {
                            TaoLog.e((String) params[4], message);
                        }
                        if (!TextUtils.equals("uc.Loading", (String) params[4])) {
                            return;
                        }
                        Map<String, Object> map = new HashMap<>(2);
                        map.put("tbNet", "false");
                        map.put("msg", message);
                        WVHAManager.uploadApmStage("uc loading", map);
                    }
                }
            }, "[all]", "[all]"};

            // 各种子进程不需要初始化
            if (TextUtils.equals(CommonUtils.getProcessName(context),
                    context.getPackageName() + ":sandboxed_privilege_process0") ||
                    TextUtils.equals(CommonUtils.getProcessName(context),
                            context.getPackageName() + ":sandboxed_process0") ||
                    TextUtils.equals(CommonUtils.getProcessName(context),
                            context.getPackageName() + ":gpu_process")
            ) {
                // In the sandbox and GPU child processes the method returns false. initUCCore then
                // resets sCoreInitialized, so these processes never start the core.
                shouldUCLibInit.set(false);
                return false;
            }

            // Must run before initUCUnit, because the start chain and OnInitStart read the
            // renderMultiPolicy and gpuMultiPolicy fields it sets.
            setMultiPolicy(context);

            // The result becomes shouldUCLibInit. Only setup failures thrown while the chain is
            // built are caught; failures reported later arrive through ExceptionValueCallback.
            boolean ret = initUCUnit(keys, context, uc_log_conf);
            shouldUCLibInit.set(ret);
            return ret;
        } catch (Exception e) {
            // Only Exception is caught here; an Error travels up to the Throwable catch in
            // initUCCore.
            shouldUCLibInit.set(false);
            return false;
        }
    }

    /**
     * The source is chosen in a fixed order: an existing bundled 7z file first, then an existing
     * extracted library directory, then online download. Whatever is chosen gets the same option
     * chain and is then started.
     */
    private boolean initUCUnit(String[] keys, Context context, Object[] uc_log_conf) {
        SetupTask ucSetupTask = null;

        // Only changes the log text; the value is not passed to setup.
        boolean isDebuggable = TextUtils.equals("true", UCSoSettings.getInstance().UC_DEBUGGABLE);
        if (inner7ZSo(context)) {
            // The thick type uses the thick 7z setup. The thin type and any other value both use
            // initUCLibBy7Z and differ only in the log message.
            if (TextUtils.equals("thick", UCSoSettings.getInstance().UC_CORE_TYPE)) {
                TaoLog.i(TAG, "当前内置厚集成、" + (isDebuggable ? "" : "不") + "可调试内核");
                ucSetupTask = initUCLibByThick7Z(context);
            } else if (TextUtils.equals("thin", UCSoSettings.getInstance().UC_CORE_TYPE)) {
                TaoLog.i(TAG, "当前内置薄集成、" + (isDebuggable ? "" : "不") + "可调试内核");
                ucSetupTask = initUCLibBy7Z(context);
            } else {
                TaoLog.i(TAG, "当前内置海外薄集成、" + (isDebuggable ? "" : "不") + "可调试内核");
                ucSetupTask = initUCLibBy7Z(context);
            }
        } else if (outerUnZipSo(context)) {
            ucSetupTask = initUCByOuterUnZipSo(context);
            TaoLog.i(TAG, "当前内置外部解压内核");
        } else {
            // The download setup is built before the type is logged; the type only picks the log
            // message.
            ucSetupTask = initUCLibByDownload(context);
            if (TextUtils.equals("thick", UCSoSettings.getInstance().UC_CORE_TYPE)) {
                TaoLog.i(TAG, "当前下载厚集成、" + (isDebuggable ? "" : "不") + "可调试内核");
            } else if (TextUtils.equals("thin", UCSoSettings.getInstance().UC_CORE_TYPE)) {
                TaoLog.i(TAG, "当前下载薄集成、" + (isDebuggable ? "" : "不") + "可调试内核");
            } else {
                TaoLog.i(TAG, "当前下载海外薄集成、" + (isDebuggable ? "" : "不") + "可调试内核");
            }
            TaoLog.i(TAG, "下载内核地址：" + UC_CORE_URL);
        }

        // Reached when the thick or thin builder caught an exception and returned null. Plain
        // setup with just the context is used then.
        if (ucSetupTask == null) {
            // 使用默认的初始化
            ucSetupTask = UCCore.setup("CONTEXT", context.getApplicationContext());
        }

        try {
            // start() begins setup, and its results arrive later through the exception, success
            // and switch events. The success callback records the current time as the start point
            // for the reported init time. A failure thrown while the chain is built, including the
            // suffix lookup, lands in the catch below.
            ucSetupTask.setup("webview_multi_process", renderMultiPolicy)
                    .setup("gpu_process_mode", gpuMultiPolicy)
                    .setup("webview_multi_process_fallback_timeout", WVConfigManager.getInstance().getCommonConfigData().ucMultiTimeOut)
                    .setup("webview_multi_process_enable_service_speedup", WVConfigManager.getInstance().getCommonConfigData().ucMultiServiceSpeedUp)
                    .setup("ucm_multi_process_startup_timeout", WVConfigManager.getInstance().getCommonConfigData().ucMultiStartTime)
                    .setup("provided_keys", keys)
                    .setup("VIDEO_AC", true)
                    .setup("AC", true)
                    .setup("core_ver_excludes", WVConfigManager.getInstance().getCommonConfigData().excludeUCVersions)
                    .setup("MULTI_CORE_TYPE", true)
                    .setup("SYSTEM_WEBVIEW", mUseSystemWebView)
                    .setup("WEBVIEW_POLICY", 2)
                    .setup("loadPolicy", "SPECIFIED_ONLY")
                    .setup("VERIFY_POLICY", 0)
                    .setup("delete_core", 0)
                    .setup("log_conf", uc_log_conf)
                    .setup("wait_fallback_sys", 4000)
                    .setup("ucPlayer", WVConfigManager.getInstance().getCommonConfigData().useUCPlayer)   //U4视频播放器
                    .setup("skip_old_extra_kernel", WVConfigManager.getInstance().getCommonConfigData().ucSkipOldKernel) //跳过老版本内核
                    .setup("sdk_international_env", UCGlobalConfig.getInstance().getParams().ucSdkInternationalEnv) //Sdk国际化，国际环境用true，国内环境用false     Bool类型
                    .setup("startup_policy", WVConfigManager.getInstance().getCommonConfigData().initWebPolicy)   //启动策略
                    .setup("PRIVATE_DATA_DIRECTORY_SUFFIX", getMultiProcessPrivateDataDirectorySuffix())
                    .onEvent("exception", new ExceptionValueCallback())
                    .onEvent("success", new CorePreparedCallback(System.currentTimeMillis()))
                    .onEvent("switch", new SwitchValueCallback())
                    .setAsDefault()
                    .start();
        } catch (Throwable throwable) {
            // Listeners get onError, and shouldUCLibInit is cleared before returning false.
            initCoreError();
            return false;
        }

        // True only means setup was started; readiness is reported later through onUCCorePrepared.
        return true;
    }


    /**
     * Notifies every registered listener with onError and clears shouldUCLibInit. It does not
     * touch sCoreInitialized, so when ExceptionValueCallback calls it, initUCCore keeps returning
     * true until something else resets that flag.
     */
    private void initCoreError(){
        if (coreEventCallbacks != null) {
            for (CoreEventCallback coreEventCallback : coreEventCallbacks) {
                coreEventCallback.onError();
            }
        }
        shouldUCLibInit.set(false);
    }

    /**
     * 厚集成内核初始化
     *
     * @param context
     * @return
     */
    private SetupTask initUCLibByThick7Z(Context context) {
        // Injection is skipped only when injected is already 1. The result is stored, so a failed
        // injection is tried again on the next thick setup.
        if (injected != 1) {
            TaoLog.i(TAG, "so path compensation injection");
            // 注入内部库so
            injected = UCSoInjectManager.getInstance().injectInner(context) ? 1 : 0;
        }

        try {
            // The returned task is not started here; initUCUnit adds its common options and starts
            // it.
            Context applicationContext = context.getApplicationContext();
            // 内置7Z核心
            String core7ZFilePath = UCCoreStartup.getInstance().ucCore7ZFilePath(applicationContext);
            // 设置不同进程的私有目录后缀
            String processSuffix = getMultiProcessPrivateDataDirectorySuffix();
            // 设置解压回调
            DecompressCallable decompressCallable = new DecompressCallable(context);
            // Logged at error level, though it records normal progress.
            TaoLog.e(TAG, "initUCLibByThick7Z core7ZFilePath: " + core7ZFilePath + " processSuffix: " + processSuffix);
            // The DecompressCallable passed as bo_dec_cl serializes extraction across processes
            // through a file lock.
            return UCCore.setup("CONTEXT", context.getApplicationContext())
                    .setup("ucmZipFile", core7ZFilePath)
                    .setup("o_zio_file_type", "7z")
                    .setup("bo_dec_cl", decompressCallable)
                    .setup("THICK_INTEGRATION", true)
                    .setup("app_st_o", sForegroundInitUC ? 1 : 2)           // 1 前台加载，2 后台加载
                    .setup("setup_create_thread", false);
        } catch (Exception ex) {
            // Returning null makes initUCUnit fall back to the plain default setup.
            TaoLog.e(TAG, "UCCore init fail " + ex.getMessage());
            return null;
        }
    }

    /**
     * 薄集成内核初始化
     *
     * @param context
     */
    private SetupTask initUCLibBy7Z(final Context context) {
        // Reads the path of the last used extraction directory saved by saveUCCoeDexDirPath and
        // compares it with the directory this package would extract to.
        String core7zFilePath = UCCoreStartup.getInstance().ucCore7ZFilePath(context);
        String decompressPath = getOld7zDecompressPath(context);
        String core7zDecompressDir = getCore7zDecompressDir(context, core7zFilePath);
        //与当前解压路径相同时不再作为老路径传入
        if (decompressPath.equals(core7zDecompressDir)) {
            // An empty string means there is no distinct old directory to offer to setup.
            decompressPath = "";
        }

        TaoLog.i(TAG, "UCSDK initUCLibBy7Z zipPath: " + core7zFilePath);

        SetupTask setupTask = null;
        try {
            // If an exception is thrown here, setupTask stays null and initUCUnit falls back to
            // the default setup. If it is thrown later in the chain, the partly configured task is
            // still returned.
            setupTask = BusinessWrapper.setup("CONTEXT", context.getApplicationContext());
            setupTask
                    //设置7z解压根目录
                    .setup("bo_dec_r_p", getBusinessDecompressRootDir(context))
                    //是否跳过解压根目录校验
                    .setup("bo_f_u_dec_r_p", true)
                    //首次是否选择强制init系统内核
                    .setup("first_use_sw", WVConfigManager.getInstance().getCommonConfigData().firstUseSystemWebViewOn7zInit)
                    .setup("bo_new_ucm_zf", core7zFilePath)
                    .setup("bo_new_ucm_z_type", "7z")
                    //设置老的解压路径
                    .setup("bo_old_dex_dp", decompressPath)
                    .setup("bo_dex_old_dex_dir", isMainProcess())
                    //是否跳过IO复制
                    .setup("bo_skip_io_dc", true)
                    .setup("bo_prom_sp_v_c_i", new OldCoreVersionCallable())
                    .setup("bo_s_i_uc_core", new OnInitStart())
                    .setup("bo_dec_cl", new DecompressCallable(context))
                    .onEvent("be_init_success", new ValueCallback<SetupTask>() {
                        // Runs after a successful business init and saves the loaded package's
                        // data directory. The next thin setup then reads it back as the old
                        // decompress path.
                        @Override
                        public void onReceiveValue(SetupTask setupTask) {
                            UCMRunningInfo coreInfo = SetupTask.getTotalLoadedUCM();
                            if (coreInfo != null && coreInfo.ucmPackageInfo != null) {
                                saveUCCoeDexDirPath(coreInfo.ucmPackageInfo.dataDir);
                            }
                        }
                    });

            // Shared-core parameters are sent before the task starts, with the bundled 7z path
            // available for the host copy parameters.
            setupUCParam(core7zFilePath);
        } catch (Exception e) {
            TaoLog.e(TAG, "initUCLibBy7Z fail " + e.getMessage());
        }
        return setupTask;
    }

    private SetupTask initUCByOuterUnZipSo(Context context) {
        // Points setup at the library directory that outerUnZipSo has just found to exist.
        return UCCore.setup("CONTEXT", context.getApplicationContext()).setup("dexFilePath", WVCore.getInstance().getUcLibDir());
    }

    /**
     * U4线上下载内核初始化方式
     *
     * @param context
     */
    private SetupTask initUCLibByDownload(Context context) {
        // Passes null, so sc_cd_fp is never sent for the download path.
        setupUCParam(null);
        // DownloadEnv gates each download by network type, and DownLoadCallback forwards progress
        // percentages.
        return UCCore.setup("CONTEXT", context.getApplicationContext()).setup("dlChecker", new DownloadEnv()).setup("ucmUpdUrl", UC_CORE_URL).onEvent("updateProgress", new DownLoadCallback());
    }

    /**
     * 配置UC网页和GPU多进程模式
     */
    private void setMultiPolicy(Context context) {
        // The config values are turned into strings so the experiment override, which returns a
        // string, can be compared the same way.
        String renderMultiValue = String.valueOf(WVConfigManager.getInstance().getCommonConfigData().renderMultiPolicy);
        String webGpuMultiValue = String.valueOf(WVConfigManager.getInstance().getCommonConfigData().gpuMultiPolicy);

        // UC GPU 多进程配置可由实验覆盖
        if (WVConfigManager.getInstance().getCommonConfigData().openUCExperiment) {
            // Only the GPU value can be overridden by an experiment, and only when
            // openUCExperiment is on.
            webGpuMultiValue = WVExperimentManager.getInstance().getStringDataByKey("ucGpuMulti", webGpuMultiValue);
        }

        boolean webMulti1 = TextUtils.equals("1", renderMultiValue);
        boolean webMulti2 = TextUtils.equals("2", renderMultiValue);
        boolean gpuMulti1 = TextUtils.equals("1", webGpuMultiValue);
        boolean gpuMulti2 = TextUtils.equals("2", webGpuMultiValue);

        /*
         * 仅主进程开启网页多进程，配置为2且开启隔离时使用2，否则为1
         */
        boolean mainProcess = isMainProcess();
        // Example: in the main process with a render value of "2" and isolation not open, the
        // policy is 1. In any child process it is 0 whatever the configuration says.
        if (mainProcess && webMulti1) {
            renderMultiPolicy = 1;
        } else if (mainProcess && webMulti2) {
            // 是否包含统一隔离标识
            if (WVCore.getInstance().checkIsolateIfOpen(context)) {
                renderMultiPolicy = 2;
            } else {
                renderMultiPolicy = 1;
            }
        } else {
            renderMultiPolicy = 0;
        }

        // UC GPU多进程
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && isMainProcess()) {
            // Starts at 0 so that any value other than "1" or "2" leaves GPU multi-process off.
            gpuMultiPolicy = 0;
            if (gpuMulti1) {
                gpuMultiPolicy = 1;
            } else if (gpuMulti2) {
                gpuMultiPolicy = 2;
            }
        } else {
            gpuMultiPolicy = 0;
        }
        // 记录是否开启多进程模式
        TaoLog.e(TAG, "UC多进程模式：webMultiPolicy=[" + renderMultiPolicy + "], gpuMultiPolicy=[" + gpuMultiPolicy + "]");
        // Publishes both chosen policies so they can be read back through WVCore.
        WVCore.getInstance().setUsedWebMulti(renderMultiPolicy);
        WVCore.getInstance().setUsedGpuMulti(gpuMultiPolicy);
    }

    /**
     * The main process always uses "0". A child process uses the part of its name after the
     * package name and the colon; for example, process "com.example.app:web" in package
     * "com.example.app" gives "web".
     */
    private String getMultiProcessPrivateDataDirectorySuffix() {
        String fixFormat = ":";
        if (isMainProcess()) {
            return "0";
        }
        String processName = CommonUtils.getProcessName(GlobalConfig.context);
        String packageName = GlobalConfig.context.getPackageName();
        String suffix = processName.substring(packageName.length() + fixFormat.length());
        // An empty suffix throws a RuntimeException, which the Throwable catch around the start
        // chain turns into an init error.
        if (suffix == null || suffix.length() <= 0) {
            throw new RuntimeException(String.format("%s getMultiProcessPrivateDataDirectorySuffix failure!Subprocess name: %s illegal.", TAG, CommonUtils.getProcessName(GlobalConfig.context)));
        }
        return suffix;
    }

    /**
     * 7z内核解压回调，通过进程锁保证解压互斥
     */
    private final class DecompressCallable implements UCCore.Callable<Boolean, Bundle> {

        /**
         * Holds the application context, so the callable does not keep an Activity alive.
         */
        private Context mContext;
        public DecompressCallable(Context context) {
            mContext = context.getApplicationContext();
        }

        @Override
        public Boolean call(Bundle parameters) throws Exception {
            TaoLog.d(TAG, "decompress parameters:" + parameters);

            // The lock file sits in the app's cache directory, which every process of the app
            // shares, so only one process extracts at a time.
            ProcessLockUtil lock = new ProcessLockUtil(
                mContext.getCacheDir() + "/.taobaoDec7zSo.lock");
            try {
                lock.lock();

                long startWorkTime = System.currentTimeMillis();
                if (isMainProcess()) {
                    TaoLog.d(TAG, "init on main process, mark uc not init!");
                }

                String decDirPath = parameters.getString("decDirPath");
                String zipFilePath = parameters.getString("zipFilePath");
                String zipFileType = parameters.getString("zipFileType");
                boolean deleteAfterExtract = parameters.getBoolean("deleteAfterExtract");
                // All extraction inputs come from the Bundle the core passes in; the callable adds
                // nothing of its own apart from the context.
                boolean res = UCCore.extractWebCoreLibraryIfNeeded(mContext, zipFilePath, zipFileType, decDirPath, deleteAfterExtract);

                TaoLog.d(TAG, "taobaoDec7zSo elapse " + (System.currentTimeMillis() - startWorkTime));

                return res;
            } catch (Exception e) {
                TaoLog.e(TAG, "catch exception ", e);
                // The exception is rethrown after logging, so the core still sees the extraction
                // fail. The lock is released in finally in both cases.
                throw e;
            } finally {
                lock.unlock();
            }
        }
    }

    /**
     * When init is started by anything other than the old dex directory path, the multi-process
     * options are applied again as global options. A null Bundle skips this.
     */
    private class OnInitStart implements ValueCallback<Bundle> {

        @Override
        public void onReceiveValue(Bundle callbackParams) {
            TaoLog.i(TAG, "on init start:[" + callbackParams + "]");

            if (callbackParams != null
                && !"bit_by_old_dex_dir".equals(callbackParams.getString("bo_init_type"))) {
                UCCore.setGlobalOption("webview_multi_process", renderMultiPolicy);
                UCCore.setGlobalOption("webview_multi_process_fallback_timeout", WVConfigManager.getInstance().getCommonConfigData().ucMultiTimeOut);
                UCCore.setGlobalOption("webview_multi_process_enable_service_speedup", WVConfigManager.getInstance().getCommonConfigData().ucMultiServiceSpeedUp);
            }
        }
    }

    /**
     * Returns the result of checkOldCoreVersion for the version string the core offers.
     */
    private final class OldCoreVersionCallable implements UCCore.Callable<Boolean, String> {
        @Override
        public Boolean call(String callbackParams) {
            TaoLog.i(TAG, "version callable value:" + callbackParams);
            return checkOldCoreVersion(callbackParams);
        }
    }

    /**
     * 获取最后一次使用的业务内核路径，返回结果可能为空
     *
     * @param context
     * @return
     */
    private String getOld7zDecompressPath(Context context) {
        // Returns whatever is stored under WindVane/UC_PATH; the context parameter is not used in
        // the lookup.
        String path = ConfigStorage.getStringVal("WindVane", "UC_PATH");
        TaoLog.i(TAG, "get dex path:[" + path + "]");
        return path;
    }

    /**
     * 保存初始化的路径
     *
     * @param dexdir
     */
    private void saveUCCoeDexDirPath(String dexdir) {
        TaoLog.i(TAG, "save dex path:[" + dexdir + "]");
        // Uses the same storage key that getOld7zDecompressPath reads.
        ConfigStorage.putStringVal("WindVane", "UC_PATH", dexdir);
    }

    /**
     * 返回7z内核包解压路径
     *
     * @param context
     * @param zipFilePath
     * @return
     */
    private String getCore7zDecompressDir(Context context, String zipFilePath) {
        // Asks the core which directory the given zip would be extracted to, so initUCLibBy7Z can
        // compare it with the saved old path.
        return UCCore.getExtractDirPath(context, zipFilePath);
    }

    /**
     * 返回 7Z 解压的根目录
     *
     * @param context
     * @return
     */
    private String getBusinessDecompressRootDir(Context context) {
        // Root directory passed to the thin setup as bo_dec_r_p.
        return UCCore.getExtractRootDirPath(context);
    }

    private final class DownLoadCallback implements ValueCallback<SetupTask> {
        @Override
        public void onReceiveValue(SetupTask setupTask) {
            // Each progress event is forwarded to the download listener set on WVCore, if there is
            // one, then logged.
            int progress = setupTask.getPercent();
            if (WVCore.getInstance().getCoreDownLoadBack() != null) {
                WVCore.getInstance().getCoreDownLoadBack().progress(progress);
            }
            TaoLog.i("UCCore", "download progress:[" + progress + "]%");
        }
    }

    /**
     * 检查是否需要跳过初始化老版本内核
     *
     * @param oldVersion
     * @return
     */
    private boolean checkOldCoreVersion(String oldVersion) {
        // when disabled, just ignore
        if (TextUtils.isEmpty(WVConfigManager.getInstance().getCommonConfigData().initOldCoreVersions)) {
            // An empty initOldCoreVersions setting turns the check off, and the method returns
            // false for every version.
            return false;
        }

        if (TextUtils.isEmpty(oldVersion)) {
            // An empty version also gives false.
            return false;
        }

        try {
            final String[] safeVersions = new String[]{
                    "3.16.1.*",
                    "3.16.2.1"
            };

            for (String version : safeVersions) {
                if (oldVersion.equals(version) || oldVersion.matches(version)) {
                    return false;
                }
            }

            for (String version : WVConfigManager.getInstance().getCommonConfigData().initOldCoreVersions.split("\\^\\^")) {
                if (oldVersion.equals(version) || oldVersion.matches(version)) {
                    return true;
                }
            }

            // A version that matches neither list gives false.
            return false;
        } catch (Exception e) {
            // Any exception, such as an invalid pattern in the configured list, makes the method
            // return true.
            TaoLog.e(TAG, "checkOldCoreVersion exception " + e.getMessage());

            // something abnormal, just skip initialization
            return true;
        }
    }

    /**
     * Created lazily. Being a copy-on-write list, it can be iterated from callback threads while
     * listeners are added or removed.
     */
    private volatile List<CoreEventCallback> coreEventCallbacks;

    /**
     * If the core is already supported, the listener gets onUCCorePrepared at once and is not
     * registered, so it gets no later switch or error events. A listener that is already in the
     * list is not added a second time.
     */
    public void setCoreEventCallback(CoreEventCallback coreCallback) {
        if (coreCallback == null) {
            return;
        }

        //若已经初始化了
        if (isUCSupport()) {
            coreCallback.onUCCorePrepared();
            return;
        }
        if (coreEventCallbacks == null) {
            coreEventCallbacks = new CopyOnWriteArrayList<>();
        }
        if (!coreEventCallbacks.contains(coreCallback)) {
            coreEventCallbacks.add(coreCallback);
        }
    }

    /**
     * Removing a listener that is not registered, or before any listener was added, does nothing.
     */
    public void unRegisterCoreEventCallback(CoreEventCallback coreCallback) {
        if (coreCallback == null) {
            return;
        }
        if (coreEventCallbacks != null) {
            coreEventCallbacks.remove(coreCallback);
        }
    }

    /**
     * Acts only the first time core type 3 is seen while isUCSDKSupport is false, so repeated
     * success events do not notify listeners twice.
     */
    private void onUCMCoreSwitched(Context context, long initCoreTime) {
        TaoLog.i(TAG, "UCSDK init onUCMCoreSwitched: " + WebView.getCoreType());

        if (!isUCSDKSupport && WebView.getCoreType() == 3) {
            TaoLog.i(TAG, "CorePreparedCallback   isUCSDKSupport = true");
            isUCSDKSupport = true;
            // coreCode is reset to 0, replacing any error recorded by the log callback during
            // setup.
            coreCode = 0;

            if (coreEventCallbacks != null) {
                for (CoreEventCallback coreEventCallback : coreEventCallbacks) {
                    coreEventCallback.onUCCorePrepared();
                }
            }

            // UC Core回调成功
            UCHAManager ucHAManager = new UCHAManager();
            // HA parameters come from the global UC config and are set up only once the core is
            // prepared.
            ucHAManager.initHAParam(UCGlobalConfig.getInstance().getParams().ucHASettings, UCGlobalConfig.getInstance().getParams().configRates);

            if (WVMonitorService.getWvMonitorInterface() != null) {
                // The reported time is the time now minus the time the start chain was built; for
                // example, a start at 1000 ms and a callback at 3500 ms report 2500.
                WVMonitorService.getWvMonitorInterface().commitCoreInitTime(System.currentTimeMillis() - initCoreTime, String.valueOf(WVConfigManager.getInstance().getCommonConfigData().initUCCorePolicy));
            }
            // Event 3016 is also sent by SwitchValueCallback when it is the first to see core type
            // 3.
            WVEventService.getInstance().onEvent(3016);

            try {
                // A player update failure is only logged; it does not affect the prepared state.
                UCCore.updateUCPlayer(GlobalConfig.context, UC_PLAYER_URL, new DownloadEnv());
            } catch (Exception e) {
                TaoLog.e(TAG, "UCCore update UCPlayer failed:" + e.getMessage());
            }

        }
    }

    /**
     * 是否在主进程
     *
     * @return
     */
    private boolean isMainProcess() {
        // Logs the result on every call; it is called from several init steps and from
        // DownloadEnv's extraction path.
        boolean res = CommonUtils.isMainProcess(GlobalConfig.context);
        TaoLog.i(TAG, "是否在主进程:" + res);
        return res;
    }

    private String getCurrentNetworkType(Context context) {
        // The result is "" for any type other than WIFI, ETHERNET or MOBILE, and for mobile
        // subtypes not listed below. It is the string "null" when there is no active network.
        String netType = "";
        ConnectivityManager connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connManager.getActiveNetworkInfo();
        if (networkInfo == null) {
            return "null";
        }

        // Ethernet is reported as WIFI, so wired connections also allow downloads.
        if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI
                || networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
            netType = WIFI;
        } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            int networkType = networkInfo.getSubtype();
            // For example, a mobile connection with the LTE subtype gives "4g", while a subtype
            // not listed here leaves "".
            if (networkType == TelephonyManager.NETWORK_TYPE_GPRS
                    || networkType == TelephonyManager.NETWORK_TYPE_EDGE
                    || networkType == TelephonyManager.NETWORK_TYPE_CDMA) {
                netType = _2G;
            } else if (networkType == TelephonyManager.NETWORK_TYPE_UMTS
                    || networkType == TelephonyManager.NETWORK_TYPE_HSDPA
                    || networkType == TelephonyManager.NETWORK_TYPE_EVDO_A
                    || networkType == TelephonyManager.NETWORK_TYPE_EVDO_0
                    || networkType == TelephonyManager.NETWORK_TYPE_EVDO_B) {
                netType = _3G;
            } else if (networkType == TelephonyManager.NETWORK_TYPE_LTE) {
                netType = _4G;
            }
        }
        return netType;
    }

    //下载环境判定: 4G && wifi
    private final class DownloadEnv implements Callable<Boolean> {

        @Override
        public Boolean call() throws Exception {
            // Downloads are allowed on WIFI, and on 4G only when open4GDownload is on. Every other
            // label, including "" and "null", refuses.
            String env = getCurrentNetworkType(GlobalConfig.context);
            boolean is4G = UCGlobalConfig.getInstance().getParams().open4GDownload && TextUtils.equals(_4G, env);
            // 支持4G 和 wifi下更新
            boolean enableDownloadUC = is4G || TextUtils.equals(WIFI, env);
            if (enableDownloadUC) {
                TaoLog.i("UCCore", "start download u4 core," + "is4G=[" + is4G + "]");
                return true;
            } else {
                // When a download is refused and no core is supported yet, both init flags are
                // cleared so a later initCore call can start setup again.
                if (!isUCSDKSupport) {
                    sCoreInitialized.set(false);
                    shouldUCLibInit.set(false);
                }
                TaoLog.e("UCCore", "current env cannot download u4 core");
                return false;
            }
        }
    }

    /**
     * 内核初始化异常回调
     */
    private final class ExceptionValueCallback implements ValueCallback<SetupTask> {
        @Override
        public void onReceiveValue(SetupTask setupTask) {
            // The whole body is guarded so that a failure while reporting does not escape into the
            // core's callback.
            try {
                initCoreError();
                // Listeners are notified through initCoreError whether or not an exception is
                // attached; the download listener gets initError only when one is.
                if (setupTask.getException() != null) {
                    StringWriter sw = new StringWriter();
                    PrintWriter pw = new PrintWriter(sw);
                    setupTask.getException().printStackTrace(pw);
                    if (WVCore.getInstance().getCoreDownLoadBack() != null) {
                        WVCore.getInstance().getCoreDownLoadBack().initError();
                    }
                    TaoLog.e(TAG, "UC ExceptionValueCallback : " + sw.toString());
                }
            } catch (Throwable e) {
                TaoLog.e(TAG, "UC ExceptionValueCallback Throwable : " + e.getMessage());
            }
        }
    }

    private class CorePreparedCallback implements ValueCallback<SetupTask> {
        /**
         * Time in milliseconds taken when the start chain was built; it is the starting point for
         * the reported core init time.
         */
        long startTime = 0;

        CorePreparedCallback(long initCoreTime) {
            this.startTime = initCoreTime;
        }

        @Override
        public void onReceiveValue(SetupTask uCSetupTask) {
            // 上下文未初始化
            if (GlobalConfig.context == null) {
                // Without the global context, the prepared handling is skipped for this event.
                return;
            }

            // Passes the global context rather than a stored one.
            onUCMCoreSwitched(GlobalConfig.context, startTime);
        }
    }

    /**
     * 内核切换回调
     */
    private class SwitchValueCallback implements ValueCallback<SetupTask> {
        @Override
        public void onReceiveValue(SetupTask ucSetupTask) {
            // The handling runs on the WindVane thread pool, so listeners get onCoreSwitch on a
            // pool thread, not on the core's callback thread.
            WVThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {

                    if (coreEventCallbacks != null) {
                        for (CoreEventCallback callback : coreEventCallbacks) {
                            callback.onCoreSwitch();
                        }
                    }

                    // Event 3017 is sent on every switch, after the listeners are told.
                    WVEventService.getInstance().onEvent(3017);
                    // 如果已经是3.0环境了
                    if (!isUCSDKSupport && WebView.getCoreType() == 3) {
                        TaoLog.i(TAG, "UCSDK onUCMCoreSwitched: " + WebView.getCoreType());

                        // Unlike onUCMCoreSwitched, this path does not reset coreCode, report the
                        // init time or update the player.
                        if (coreEventCallbacks != null) {
                            for (CoreEventCallback coreEventCallback : coreEventCallbacks) {
                                coreEventCallback.onUCCorePrepared();
                            }
                        }
                        isUCSDKSupport = true;

                        //上报切换到U4事件
                        WVEventService.getInstance().onEvent(3016);
                    } else if (WebView.getCoreType() == 2) {
                        // Clearing the flag on core type 2 lets a later switch back to type 3
                        // notify the listeners again.
                        isUCSDKSupport = false;
                    }
                }
            });
        }
    }

    /**
     * 获取当前状态，若初始化后才意味着真正可以获取当前内核类型
     */
    boolean isUCSupport() {
        // Needs both the flag and the live core type, so a switch away from type 3 makes this
        // false at once.
        return isUCSDKSupport && WebView.getCoreType() == 3;
    }

    /**
     * True when either a bundled 7z package or an extracted library directory exists.
     */
    boolean innerSo(Context context) {
        if (context == null) {
            return false;
        }
        return inner7ZSo(context) || outerUnZipSo(context);
    }

    /**
     * 是否为内部打包好的7Z方式
     *
     * @param context
     * @return
     */
    boolean inner7ZSo(Context context) {
        // Checks only whether the file exists; the context must not be null, which innerSo checks
        // beforehand.
        File file = new File(UCCoreStartup.getInstance().ucCore7ZFilePath(context));
        return file.exists();
    }

    /**
     * 是否为内部依赖外部解压的方式
     *
     * @param context
     * @return
     */
    boolean outerUnZipSo(Context context) {
        if (context == null) {
            return false;
        }
        // An empty library directory setting counts as no extracted core.
        if (TextUtils.isEmpty(WVCore.getInstance().getUcLibDir())) {
            return false;
        }
        File file = new File(WVCore.getInstance().getUcLibDir());
        return file.exists();
    }

    private void setupUCParam(String core7zFilePath) {
        // Continues only when shared core is enabled in config and ucParam is present, or when
        // GlobalConfig reports a shared core.
        UCParamData ucParamData = WVConfigManager.getInstance().getCommonConfigData().ucParam;
        if (!((WVCommonConfig.commonConfig.enableUcShareCore && ucParamData != null) || GlobalConfig.getInstance().isShareCore())) {
            TaoLog.w(TAG, "not taobao, or shared core disabled by config, or uc param is empty.");
            return;
        }
        // 非宿主且无需加载共享内核的应用
        if (!UCParamData.hostApp() && !UCParamData.needLoadNeedShareCoreApp()) {
            // Apps that are neither the host nor marked as needing the shared core send no
            // parameters.
            TaoLog.w(TAG, "not taobao, or shared core disabled by config, or uc param is empty.");
            return;
        }
        try {
            JSONObject shareCoreJson = new JSONObject();
            // 宿主应用在非廉价网络下未配置加载策略时使用默认策略
            if (UCParamData.hostApp() && TextUtils.isEmpty(ucParamData.scLoadPolicyCd) && !NetWork.isConnectionInexpensive()) {
                // These values are written into the config object itself, so they stay for later
                // calls and also feed the sc_ustwm and sc_ldpl entries below.
                ucParamData.scLoadPolicyCd = "sc_lshco";
                ucParamData.scWaitMilts = "1";
            }


            // 延迟初始化等待时间
            if (!TextUtils.isEmpty(ucParamData.scWaitMilts)) {
                shareCoreJson.put("sc_ustwm", ucParamData.scWaitMilts);
            }

            // 宿主应用共享内核到sd卡的参数
            if (UCParamData.hostApp() && ucParamData.validShareCoreToSdcardParams()) {
                // If both parameter sets are valid, sc_ta_fp is written twice with the same value.
                shareCoreJson.put("sc_ta_fp", ucParamData.sdCopyPathCd);
                shareCoreJson.put("sc_cpy", ucParamData.scCopyToSdcardCd);
                shareCoreJson.put("sc_hucmv", ucParamData.hostUcmVersionsCd);
                // 更新策略
                shareCoreJson.put("sc_udst", ucParamData.scStillUpd);
                if (!TextUtils.isEmpty(core7zFilePath)) {
                    shareCoreJson.put("sc_cd_fp", core7zFilePath);
                }
            }
            // 从sd卡加载共享内核的参数
            if (ucParamData.validShareCoreFromSdcardParams()) {
                // Loading from the SD card applies to host and non-host apps alike once the
                // parameters are valid.
                shareCoreJson.put("sc_ta_fp", ucParamData.sdCopyPathCd);

                shareCoreJson.put("sc_taucmv", ucParamData.thirtyUcmVersionsCd);
                shareCoreJson.put("sc_ldpl", ucParamData.scLoadPolicyCd);
                shareCoreJson.put("sc_pkgl", ucParamData.scPkgNames);
            }
            // The command is the prefix JSON_CMD followed by the JSON text, and it is sent before
            // the setup task is started.
            String param = "JSON_CMD" + NBSJSONObjectInstrumentation.toString(shareCoreJson);
            TaoLog.d(TAG, param);
            UCCore.setParam(param);

        } catch (Throwable e) {
            // Failures are only logged, and core setup goes on without the shared-core parameters.
            TaoLog.w(TAG, "failed to setup uc param", e);
        }
    }

    /**
     * 检查ServiceWorker初始化情况
     */
    void checkSW() {
        // Once it has succeeded, later calls do nothing. If the controller is null, it is still
        // marked done and no client is installed.
        if (!isSWInit) {
            try {
                TaoLog.d(TAG, "start to set ServiceWorker client");
                ServiceWorkerController controller = ServiceWorkerController.getInstance();
                if (controller != null) {
                    controller.setServiceWorkerClient(new WVUCServiceWorkerClient());
                }
                isSWInit = true;
            } catch (Throwable e) {
                // Leaving the flag false makes the next checkSW call try again.
                isSWInit = false;
                TaoLog.w(TAG, "failed to set ServiceWorker client");
            }
        }
    }

    /**
     * Returns the value that was passed to setup as SYSTEM_WEBVIEW.
     */
    public boolean useSystemWebView() {
        return mUseSystemWebView;
    }
}
