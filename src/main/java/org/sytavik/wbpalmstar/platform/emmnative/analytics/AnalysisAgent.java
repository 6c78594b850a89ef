/*
 * Collects app analytics through mostly static state: start stores the app key, widget data and
 * context, sets up HttpUtil's certificate mode, fixes a session id and starts or revives an
 * AnalyticsThread built with this agent. Foreground time, view entries and exits, and events are
 * recorded into in-memory lists and maps, and finished timed events go to the report thread's
 * pendingReports. Several values are kept in the "app" SharedPreferences, and buildDeviceInfo
 * reads the stored used time back. start must run before methods that use appContext, and
 * stopReporting clears both appContext and the thread.
 */
package org.sytavik.wbpalmstar.platform.emmnative.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.sytavik.wbpalmstar.platform.emmnative.EMMLogger;
import org.sytavik.wbpalmstar.platform.emmnative.EMMMgr;
import org.sytavik.wbpalmstar.platform.emmnative.WWidgetData;

/**
 * All settings and queues are static; session, timing and view lists live on the instance that
 * getInstance returns.
 */
public final class AnalysisAgent {

    /**
     * Only the fallback for isErrorReportEnabled; the "errorReport" preference, once written,
     * takes precedence.
     */
    private static boolean m_booSendErrReport = true;
    private static String hexDigits = "0123456789ABCDEF";
    public static String appKey;
    public static String appId;
    public static Context appContext;
    /**
     * Null before start and again after stopReporting; endEvent checks it before queuing a report.
     */
    static AnalyticsThread reportThread;
    /**
     * Gates most recording methods, but start still stores key, widget data and context before
     * checking it.
     */
    public static boolean analysisEnabled = true;
    public static boolean pageEnabled = true;

    public static boolean eventEnabled = true;

    public static boolean sessionEnabled = true;

    public static boolean crashEnabled = true;

    public static boolean pushEnabled = true;

    public static boolean startupEnabled = true;

    public static boolean certificateChecked;
    /**
     * Read by start to choose whether HttpUtil gets a user id and certificate key or nulls.
     */
    public static boolean certificateRequired;
    public static boolean tokenChecked;
    public static boolean waitingForCertificate;
    public static boolean pendingUpdate;
    public static boolean autoReportEnabled = true;
    /** Exit on rooted devices. */
    public static boolean rootCheckEnabled = true;
    /** After 3 failed startup reports, ask the user to retry. */
    public static boolean retryDialogEnabled = true;
    /** Offer the new APK the startup report names. */
    public static boolean nativeUpdateEnabled = true;
    /** Exit when the server has closed the app (result code "000"). */
    public static boolean updateCheckEnabled = true;
    /** Keep reporting with the server's strategy after the startup report. */
    public static boolean strategyEnabled = true;
    /** Keep the app parameters the server sends. */
    public static boolean appParamEnabled = true;
    /** Try the server even when no network is reported. */
    public static boolean forceConnectWithServer = false;
    public static WWidgetData widgetData;
    private static AnalysisAgent instance;
    /**
     * Receives strings of the form "2;id;time;[attributes]" from logEvent.
     */
    static List pendingLogs = new ArrayList();
    /**
     * One ReportItem per "id;category" key, reused by every recordEvent and endEvent for that
     * pair.
     */
    private static Map m_reportMap = new HashMap();

    /** Time in milliseconds at which the application last became active. */
    private long m_lastActiveDate;

    /** Total time in seconds that the application has been used. */
    private long m_totalUsedTime;

    /**
     * Assigned on the first start only; later start calls keep the same session id.
     */
    private String m_sessionId;
    /**
     * Reset to -1 on every start, whether the thread is new or reused.
     */
    public int currentIndex;
    private EMMMgr emmMgrRef;
    public int versionIndex = -1;
    /**
     * Entries are five-string arrays from startView; additions lock on the list itself, so readers
     * must lock the same object.
     */
    public List startViews = new ArrayList();
    /**
     * Entries are three-string arrays from endView, guarded the same way as startViews.
     */
    public List endViews = new ArrayList();
    public String m_currentViewId = null;

    public final void setEmmMgr(EMMMgr eMMMgr) {
        this.emmMgrRef = eMMMgr;
    }

    public final EMMMgr getEmmMgr() {
        return this.emmMgrRef;
    }

    /**
     * Creates the instance on the first call and returns the stored one afterwards.
     */
    public static AnalysisAgent getInstance() {
        if (instance == null) {
            instance = new AnalysisAgent();
        }
        return instance;
    }

    /**
     * When analysis is enabled this needs appContext from start; the value is kept both in the
     * static field and in the "errorReport" preference.
     */
    public static void setErrorReport(boolean isSend) {
        if (!analysisEnabled) {
            return;
        }
        m_booSendErrReport = isSend;
        SharedPreferences sharedPreferences = appContext.getSharedPreferences(
                "app", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("errorReport", isSend);
        editor.commit();
    }
    
    public static void setAnalysisEnabled(boolean isAnalysisEnable) {
        analysisEnabled = isAnalysisEnable;
    }

    /**
     * Assignments before the analysisEnabled check happen even when analysis is off, so
     * context-based helpers still work then.
     */
    public final void start(String aconfigAppKey, WWidgetData widgetData,
            Context context, String xxUserId, String certificateKey) {
        EMMLogger.info("", "startWithAppKey");
        AnalysisAgent.widgetData = widgetData;
        appKey = aconfigAppKey;
        // Copies the key into the widget data, where buildDeviceInfo reads it for the report
        // token.
        AnalysisAgent.widgetData.appKey = appKey;
        appId = widgetData.appId;
        appContext = context;
        if (!analysisEnabled) {
            EMMLogger.info("EMMAnalysis", "");
            return;
        }

        if (certificateRequired) {
            EMMLogger.info("EMMCertificate", "need certificate");
            HttpUtil.initCertificate(true, xxUserId, certificateKey);
        } else {
            HttpUtil.initCertificate(false, null, null);
        }
        
        if (null == m_sessionId) {
            m_sessionId = EmmUtils.getCurrentTime();
        }

        // A Java thread can be started only once, so a repeat start reuses the running thread,
        // swapping its context and setting running back to true.
        if (null == reportThread) {
            reportThread = new AnalyticsThread(context, this, AnalysisAgent.widgetData);
            currentIndex = -1;
            reportThread.start();
        } else {
            reportThread.context = context;
            currentIndex = -1;
            reportThread.running = true;
        }

        // Persists the app id to the shared "app" preferences each time start runs with analysis
        // enabled.
        SharedPreferences sharedPreferences = context.getSharedPreferences(
                "app", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("appid", appId);
        editor.commit();

    }

    
    
    /**
     * Records the time at which the application became active.
     */
    public final void onAppBecomeActive() {
        if (!analysisEnabled) {
            return;
        }
        this.m_lastActiveDate = System.currentTimeMillis();
        Log.d("EMMAnalysis",
                "setAppBecomeActive==" + this.m_lastActiveDate);

    }

    /**
     * Adds the time spent since the application became active to the total
     * used time and stores the total.
     */
    public final void onAppBecomeBackground() {
        if (!analysisEnabled) {
            return;
        }
        // Adds whole seconds per foreground interval; integer division drops the rest, so 2500 ms
        // adds 2.
        this.m_totalUsedTime += (System.currentTimeMillis() - this.m_lastActiveDate) / 1000;
        // The total still grows in memory without a context; only the write to preferences is
        // skipped.
        if (appContext == null) {
            return;
        }
        SharedPreferences share = appContext.getSharedPreferences("app",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = share.edit();
        editor.putLong("appTotalTime", this.m_totalUsedTime);
        editor.commit();
        Log.d("EMMAnalysis", "setAppBecomeBackground m_currentAppTime  =="
                + this.m_totalUsedTime);

    }

    /**
     * @param currentId   viewId
     * @param fromViewId   fromView
     * 
     */
    public final void startView(String currentId, String fromViewId) {
        if (!analysisEnabled) {
            return;
        }

        // Layout: [0] view id, defaulting to "application"; [1] source view, defaulting to [0];
        // [2] timestamp; [3] and [4] "0". startView(null, "") yields {"application",
        // "application", time, "0", "0"}.
        String[] infoArray = new String[5];
        infoArray[0] = (TextUtils.isEmpty(currentId) ? "application"
                : currentId);
        infoArray[1] = (TextUtils.isEmpty(fromViewId) ? infoArray[0]
                : fromViewId);
        String curStamp = EmmUtils.getCurrentTime();
        infoArray[2] = curStamp;
        infoArray[3] = String.valueOf(0);
        infoArray[4] = String.valueOf(0);
        EMMLogger.debug("EMMAnalysis",
                "setStartView == " + currentId + "==" + fromViewId);
        synchronized (startViews) {
            startViews.add(infoArray);
        }

    }


    /**
     * @param viewId   viewId
     * 
     */
    public final void endView(String viewId) {
        if (!analysisEnabled) {
            return;
        }
        // Unlike startView, an empty id is ignored here rather than replaced.
        if (TextUtils.isEmpty(viewId)) {
            return;
        }

        // Layout: [0] view id, [1] "0", [2] timestamp.
        String[] infoArray = new String[3];
        infoArray[0] = viewId;
        infoArray[1] = String.valueOf(0);
        infoArray[2] = EmmUtils.getCurrentTime();
        EMMLogger.debug("EMMAnalysis",
                "setEndView == " + viewId);
        synchronized (endViews) {
            endViews.add(infoArray);
        }

    }
    
    /**
     * Not gated by analysisEnabled; it passes appContext as is, which is null before start or
     * after stopReporting.
     */
    public static void setBadgeCount(int number) {
        org.sytavik.wbpalmstar.platform.push.report.PushReporter.updateBadge(appContext, number);
    }

    /**
     * @param id 
     *          event id
     * @param category       
     *          sub id  
     * @param attributes
     *          event attributes
     */
    public static void recordEvent(String id, String category,
            Map attributes) {
        if (!analysisEnabled) {
            return;
        }
        // The key joins id and category with ";", so recordEvent and endEvent must pass identical
        // pairs to meet.
        ReportItem reportBean = (ReportItem) m_reportMap.get(id + ";" + category);
        if (null == reportBean) {
            reportBean = new ReportItem();
            m_reportMap.put(id + ";" + category, reportBean);
        }
        
        // A repeat call for the same key restarts the clock, bumps count and replaces params with
        // the latest attributes; two calls leave count 2 and the second call's start time.
        reportBean.type = 3;
        reportBean.startTime = System.currentTimeMillis();
        reportBean.count++;

        reportBean.params = EmmUtils.mapToString(attributes);
    }
    
    
    public static void logEvent(String id, Map attributes) {
        if (!analysisEnabled) {
            return;
        }
        
        // Builds one record "2;<id>;<time>;[<attributes>]" immediately, without the start/end
        // timing that recordEvent uses.
        StringBuilder sb = new StringBuilder();
        sb.append("2;");

        sb.append(id).append(";");
        sb.append(EmmUtils.getCurrentTime()).append(";");
        sb.append("[").append(EmmUtils.mapToString(attributes))
                .append("]");
        pendingLogs.add(sb.toString());
    }
    
    /**
     * @param id
     *          event id
     * @param category       
     *          sub id 
     */
    public static void endEvent(String id, String category) {
        if (!analysisEnabled) {
            return;
        }
        ReportItem reportBean = (ReportItem) m_reportMap.get(id + ";" + category);
        // No report thread runs before start or after stopReporting.
        if (null != reportBean && null != reportThread) {
            // Whole seconds since the latest recordEvent for the key: started at 10000 ms and
            // ended at 13900 ms gives 3. The same ReportItem stays in m_reportMap, so later
            // recordEvent calls change the object already queued.
            reportBean.duration = (System.currentTimeMillis() - reportBean.startTime) / 1000;
            reportThread.pendingReports.put(id + ";" + category, reportBean);
        }

    }

    /**
     * Builds a "4;" record of semicolon-separated fields: widget id, version, name and channel,
     * device model, OS release, device and subscriber ids, screen, operator, time, report token,
     * stored used time, network, time zone, stored and system ids, and address data.
     */
    public static String buildDeviceInfo(Context context, WWidgetData widgetData) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Reads preferences through appContext rather than the context argument, so start must
        // have run and stopReporting must not have cleared it.
        SharedPreferences sharedPreferences = appContext.getSharedPreferences("app", Context.MODE_PRIVATE);
        StringBuilder sb = new StringBuilder();
        sb.append("4;").append(widgetData.appId).append(";").append(widgetData.widgetVersion).append(";");
        sb.append(widgetData.widgetName).append(";").append(widgetData.channelCode).append(";");
        sb.append(Build.MODEL).append(";");
        sb.append("Android ").append(Build.VERSION.RELEASE).append(";");
        sb.append(EmmUtils.getDeviceId(context)).append(";");
        sb.append(EmmUtils.getSubscriberId(context)).append(";");
        sb.append(EmmUtils.getScreenResolution(context)).append(";");
        sb.append(EmmUtils.getOperatorName(context)).append(";");
        sb.append(EmmUtils.getCurrentTime()).append(";");
        sb.append(EmmUtils.getReportToken(widgetData.appId, widgetData.appKey)).append(";");
        // The total saved by onAppBecomeBackground, or 0 if none was ever stored.
        sb.append(sharedPreferences.getLong("appTotalTime", 0)).append(";");
        sb.append(EmmUtils.getNetworkType(context)).append(";");
        sb.append(EmmUtils.getTimeZone()).append(";");
        sb.append(org.sytavik.wbpalmstar.platform.emmnative.device.DeviceStore.getStoredId(context, "app")).append(";");
        sb.append(org.sytavik.wbpalmstar.platform.emmnative.device.DeviceStore.getSystemId()).append(";");
        sb.append(EmmUtils.getAddressAnalytics(context, widgetData.appId));
        return sb.toString();
    }

    /**
     * After this, isErrorReportEnabled returns false and a later start builds a new thread,
     * because both references are cleared; an exception before those assignments leaves them set.
     */
    public static void stopReporting() {
        if (null != reportThread) {
            try {
                reportThread.stopReporting();
                reportThread.interrupt();
                reportThread = null;
                appContext = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * With no active network the answer comes from HttpUtil.hasFallbackConnection; otherwise it is
     * the active network's connected state.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null) {
            return HttpUtil.hasFallbackConnection();
        }
        return info.isConnected();
    }

    /**
     * <p>
     * Returns the crash report read from logcat
     * 
     * @return null if error reporting is disabled, an empty string if no crash
     *         was found, otherwise the crash report.
     */
    public static String getCrashLog() {
        if (!isErrorReportEnabled()) {
            return null;
        }

        String errorInfo = "";
        try {

            String packageName = appContext.getPackageName();
            String pidString = "";
            List<String> commandLine = new ArrayList<String>();
            commandLine.add("logcat");
            commandLine.add("");
            commandLine.add("");
            commandLine.add("time");
            commandLine.add("");
            commandLine.add("AndroidRuntime:E");
            commandLine.add("");
            commandLine.add(packageName);
            // Runs logcat as a child process and reads its standard output line by line.
            Process process = Runtime.getRuntime().exec(
                    commandLine.toArray(new String[commandLine.size()]));
            BufferedReader bufferedReader = new BufferedReader(
                    new InputStreamReader(process.getInputStream()), 1024);
            String line = null;
            boolean hasException = false;
            boolean hasPackageName = false;

            Time time = new Time();
            time.setToNow();
            String dateString = null;
            while ((line = bufferedReader.readLine()) != null) {
                // Skips logcat's buffer banner lines.
                if (line.indexOf("------- beginning") > 0) {
                    continue;
                }
                // For a line "MM-DD hh:mm:ss.mmm E/AndroidRuntime( pid): text", the first such
                // line sets dateString to the current year, a dash and "MM-DD hh:mm:ss"; every
                // such line is then cut to the text after "):".
                if (line.indexOf("):") > 0) {
                    int cut = line.indexOf(")");
                    if (dateString == null) {
                        dateString = time.year + "-"
                                + line.substring(0, line.substring(0, cut).indexOf("."));
                    }
                    line = line.substring(cut + 2);
                }
                // Lines mentioning "thread attach failed" are dropped from the report but still
                // count toward both flags below.
                if (line.indexOf("thread attach failed") < 0) {
                    pidString += line + '\n';
                }
                if (!hasException && line.toLowerCase().indexOf("exception") >= 0) {
                    hasException = true;
                }
                if (!hasPackageName && line.indexOf(packageName) >= 0) {
                    hasPackageName = true;
                }
            }
            // A report is built only if some text was kept, some line contains "exception" in any
            // case, and some line names this package.
            if (pidString.length() > 0 && hasException && hasPackageName) {

                PackageManager packageManager = appContext.getPackageManager();
                try {
                    // Format: date;versionName;model;Android release;{collected lines}. If the
                    // package lookup fails, errorInfo stays empty.
                    errorInfo += dateString
                            + ";"
                            + packageManager.getPackageInfo(appContext.getPackageName(),
                                    PackageManager.GET_CONFIGURATIONS).versionName + ";"
                            + Build.MODEL + ";Android " + Build.VERSION.RELEASE + ";{" + pidString
                            + "}";
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
            // Clears the logcat buffer so the same crash is not read again on the next call.
            Runtime.getRuntime().exec("logcat -c");
        } catch (Exception e) {
            // Any failure returns errorInfo as built so far, which is empty unless the report was
            // completed.
            return errorInfo;
        }

        return errorInfo;
    }

    public static boolean isErrorReportEnabled() {
        if (appContext == null) {
            return false;
        }
        SharedPreferences share = appContext.getSharedPreferences(
                "app", Context.MODE_PRIVATE);
        // The stored preference wins; the static field matters only if "errorReport" was never
        // written.
        return share.getBoolean("errorReport", m_booSendErrReport);
    }

    /**
     * Not gated by analysisEnabled; it relies on appContext, appId and appKey set by start.
     */
    public static void sendPushReport(String pushId, String mamId) {

        AppContextHolder.setContext(appContext);
        org.sytavik.wbpalmstar.platform.push.report.PushReporter.reportPush(appContext, pushId, mamId, appId, appKey);
    }
}
