/*
 * Runs a background loop that first verifies the app with a startup report and then uploads queued
 * analytics records according to a strategy index taken from the server's response. run()
 * dispatches on config.currentIndex: -1 posts device info and applies the response (exit dialogs,
 * update prompt, disabled plugins and windows, storage flags, next strategy), and 0 to 3 send or
 * defer the records built by collectReportData together with the batch kept under "reportData" in
 * the "app" preferences. Data the server does not accept goes back into that cache through
 * parseStatus. UI work goes to the main thread either as Runnables posted on the Activity or as
 * ReportHandler messages, where 0 restarts verification and 4 dismisses the progress dialog. While
 * the user answers a dialog, the loop blocks by polling waitingForDialog or by waiting on this
 * object's monitor.
 */
package org.sytavik.wbpalmstar.platform.emmnative.analytics;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.sytavik.wbpalmstar.platform.emmnative.EMMLogger;
import org.sytavik.wbpalmstar.platform.emmnative.WWidgetData;
import org.sytavik.wbpalmstar.platform.push.util.PushDataManager;

public final class AnalyticsThread extends Thread {
    /** Whether the progress dialog may be shown. */
    public static boolean reportEnabled = true;
    /** Whether the verification progress dialog is enabled. */
    public static boolean verifyEnabled = false;
    /** Whether the startup report has completed. */
    public static boolean reportFinished = false;

    /**
     * Static, so every instance shares one count of automatic startup retries. run() allows three
     * retries before falling back to the retry dialog, and RetryClickListener resets the count to
     * 0.
     */
    static int retryCount = 0;
    public static final int updateAlertLayoutId;

    static {
        updateAlertLayoutId = AppContextHolder.getResourceId("plugin_emm_update_alert_layout");
    }

    /**
     * Set by the constructor and cleared by stopReporting. run() casts it to Activity to post
     * StartupTask before its try block, so it must be an Activity for the loop to start at all.
     */
    public Context context = null;
    AnalysisAgent config = null;
    Dialog progressDialog;
    /**
     * Controls the loop in run(). It is cleared on network failure, on failed startup handling and
     * by stopReporting, and ReportHandler message 0 sets it back to true.
     */
    boolean running = false;
    int initialStrategy = 3;
    int fallbackStrategy = 4;
    /**
     * Bound to the main looper, so messages sent from the loop are handled on the UI thread.
     */
    Handler handler;
    /**
     * All three URLs are the host string resource plus a fixed path; the soft token is appended to
     * the URL on each request.
     */
    private String startupReportUrl = null;
    private String errorReportUrl = null;
    private String eventReportUrl = null;
    /**
     * Makes strategy 0 send the cached batch only once per instance.
     */
    public boolean firstReportSent = false;

    /**
     * Maps a pulse id to its ReportItem. It is guarded by its own monitor and is emptied each time
     * collectReportData runs.
     */
    Map pendingReports = null;
    /**
     * Stays true while waitForDialogDismiss polls; ReportHandler message 0 clears it, which ends
     * the wait.
     */
    boolean waitingForDialog = false;
    private boolean waitingForUser = false;
    AlertDialog.Builder alertBuilder = null;
    /**
     * ReportHandler message 3 dismisses this dialog when it is not null.
     */
    AlertDialog alertDialog = null;
    WWidgetData widgetData = null;

    /**
     * The three URLs share one host resource and differ only in their path. Construction starts no
     * network or UI work; that begins in run().
     */
    public AnalyticsThread(Context context, AnalysisAgent config, WWidgetData widgetData) {
        this.handler = new ReportHandler(this, Looper.getMainLooper());
        this.context = context;
        this.config = config;
        pendingReports = new HashMap();
        startupReportUrl = (new StringBuilder(String.valueOf(AppContextHolder.getStringResource("widget_startup_report_host")))).append("/widgetStartup/postData/").toString();
        errorReportUrl = (new StringBuilder(String.valueOf(AppContextHolder.getStringResource("widget_startup_report_host")))).append("/anError/byFile/").toString();
        eventReportUrl = (new StringBuilder(String.valueOf(AppContextHolder.getStringResource("widget_startup_report_host")))).append("/anEvent/byFile/").toString();
        this.widgetData = widgetData;
        setName("AppCan-Analytics");
    }

    /**
     * Returns the server's "status" field and puts reportData back into the cache whenever that
     * field is not "success". A null or empty response, or one that is not JSON with a "status"
     * string, also caches the data and returns null, which is why callers pass a null response to
     * park data for later. Example: a response of {"status":"fail"} returns "fail" and appends
     * reportData to the cache.
     */
    private String parseStatus(String reportData, String response) {
        String status = null;
        if (response != null && response.length() > 0) {
            try {
                JSONObject result = new JSONObject(response);
                status = result.getString("status");
                if (!"success".equals(status)) {
                    cacheReportData(reportData);
                }
                return status;
            } catch (JSONException exception) {
                exception.printStackTrace();
            }
        }
        cacheReportData(reportData);
        return status;
    }

    /**
     * Always sends message 4 first to hide the progress dialog, even when the loop has stopped.
     * The exit dialog is posted only while the loop is running and context is an Activity. This
     * method does not stop the loop, so callers in run() continue with currentIndex still at -2,
     * which idles in the default case.
     */
    private void showExitDialog(String message) {
        handler.sendEmptyMessage(4);
        if (!running) {
            return;
        } else if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new ExitDialogTask(this, message));
        }
    }

    /**
     * Appends to the "reportData" preference with no separator, since each record from
     * collectReportData already ends in "\r". Empty or null data is ignored, and commit() writes
     * synchronously before returning.
     */
    private void cacheReportData(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        } else {
            SharedPreferences sharedPreferences = context.getSharedPreferences("app", Context.MODE_PRIVATE);
            String oldData = sharedPreferences.getString("reportData", "");
            SharedPreferences.Editor editor = sharedPreferences.edit();
            EMMLogger.debug("debug", (new StringBuilder("oldData + data == ")).append(oldData).append(data).toString());
            editor.putString("reportData", (new StringBuilder(String.valueOf(oldData))).append(data).toString());
            editor.commit();
        }
    }

    /**
     * Drains three sources, in a fixed order, into one string: queued log lines, matched start and
     * end view pairs, then pendingReports. Every record ends in "\r", and the result is an empty
     * string when all three sources are empty. Callers either send the result or hand it to the
     * cache, because whatever is drained here is gone from its source.
     */
    private String collectReportData() {
        StringBuilder messageBuilder = new StringBuilder();
        // Locks the shared list so that lines added by other threads are neither lost nor read
        // twice between the loop and clear().
        synchronized (AnalysisAgent.pendingLogs) {
            if (AnalysisAgent.pendingLogs.size() != 0) {
                String msg;
                for (Iterator iterator = AnalysisAgent.pendingLogs.iterator(); iterator.hasNext(); messageBuilder.append("\r")) {
                    msg = (String) iterator.next();
                    messageBuilder.append(msg);
                }

                AnalysisAgent.pendingLogs.clear();
            }
        }

        // Each end view is paired with the first start view whose second field equals the end
        // view's first field; both are removed and one type-0 record is written. Unmatched entries
        // stay for a later call. Example: start {a,page,t1,x,y} and end {page,t2,z} give
        // "0;a;page;t1;z;x;t2;y".
        for (int i = 0; i < config.endViews.size(); i++) {
            String endView[] = (String[]) config.endViews.get(i);
            for (int j = 0; j < config.startViews.size(); j++) {
                String startView[] = (String[]) config.startViews.get(j);
                if (!endView[0].equals(startView[1]))
                    continue;
                config.startViews.remove(j);
                // Decrementing i keeps the loop on the same index after the removal, so the entry
                // that shifts into that slot is not skipped.
                config.endViews.remove(i--);
                messageBuilder.append(0);
                messageBuilder.append(";");
                messageBuilder.append(startView[0]);
                messageBuilder.append(";");
                messageBuilder.append(startView[1]);
                messageBuilder.append(";");
                messageBuilder.append(startView[2]);
                messageBuilder.append(";");
                messageBuilder.append(endView[2]);
                messageBuilder.append(";");
                messageBuilder.append(startView[3]);
                messageBuilder.append(";");
                messageBuilder.append(endView[1]);
                messageBuilder.append(";");
                messageBuilder.append(startView[4]);
                messageBuilder.append("\r");
                break;
            }

        }

        synchronized (pendingReports) {
            // Record layout: type;first field of the pulse id;duration;count, plus ";[params]" when
            // params is non-empty. Example: pulse id "p1;x" contributes "p1".
            for (Iterator iterator1 = pendingReports.keySet().iterator(); iterator1.hasNext(); messageBuilder.append("\r")) {
                String pulseId = (String) iterator1.next();
                ReportItem reportItem = (ReportItem) pendingReports.get(pulseId);
                messageBuilder.append(reportItem.type);
                messageBuilder.append(";");
                messageBuilder.append(pulseId.split(";")[0]);
                messageBuilder.append(";");
                messageBuilder.append(reportItem.duration);
                messageBuilder.append(";");
                messageBuilder.append(reportItem.count);
                if (reportItem.params != null && reportItem.params.length() > 0) {
                    messageBuilder.append(";[");
                    messageBuilder.append(reportItem.params);
                    messageBuilder.append("]");
                }
            }

            // Clearing inside the lock means no item can be added by another thread between the
            // read and the clear and then be lost.
            pendingReports.clear();
        }
        return messageBuilder.toString();
    }

    /**
     * Posts the network-error dialog from UpdateDialogTask, then polls once a second until
     * waitingForDialog turns false. The restart button sends message 0, which clears the flag and
     * sets currentIndex back to -1. When context is not an Activity, the method returns at once.
     */
    private void waitForDialogDismiss() {
        if (context instanceof Activity) {
            ((Activity) context).runOnUiThread(new UpdateDialogTask(this));
            if (!waitingForDialog) {
                waitingForDialog = true;
            }
            while (waitingForDialog) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Stored as EmmUtils.formatNow() text because strategy 2 parses it back with new Date(String),
     * so the format has to be one that constructor accepts.
     */
    private void saveReportTime() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("reportTime", EmmUtils.formatNow());
        editor.commit();
    }

    /**
     * Reads and empties the cache in one step and returns "" when nothing is stored. A failed send
     * puts the data back through parseStatus.
     */
    private String takeCachedReportData() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("app", Context.MODE_PRIVATE);
        String reportData = sharedPreferences.getString("reportData", "");
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("reportData", "");
        editor.commit();
        return reportData;
    }

    /**
     * 停止上报。
     */
    public final void stopReporting() {
        // Clearing running ends the loop at its next check. Records collected so far are cached
        // rather than sent, so a later takeCachedReportData picks them up.
        this.running = false;
        parseStatus(collectReportData(), null);
        context = null;
        HttpUtil.release();
    }

    /**
     * Show progress dialog when verification is enabled and reporting is allowed.
     */
    public final void showProgressDialog() {
        EMMLogger.info("EMMAnalyticsThread", "initProgressDialog");
        // Both flags must be true. Message 4 clears reportEnabled, so once the dialog has been
        // dismissed it stays hidden until message 0 enables it again.
        if (!verifyEnabled || !reportEnabled) {
            EMMLogger.info("EMMAnalyticsThread", "closeProgressDialog");
            return;
        }
        // The dialog is built once and reused on later calls. It is shown from the main thread
        // through ReportHandler message 0.
        if (progressDialog == null) {
            View view = LayoutInflater.from(context).inflate(AppContextHolder.getResourceId("plugin_emm_shieldlayer_layout"), null);
            TextView textView = (TextView) view.findViewById(AppContextHolder.resources.getIdentifier("mam_progress_dialog_text", "id", AppContextHolder.packageName));
            textView.setText("\u9A8C\u8BC1App\u6709\u6548\u6027");
            System.out.println("initProgressDialog===============");
            progressDialog = new ExitDialog(context);
            progressDialog.setContentView(view);
            Window dialogWindow = progressDialog.getWindow();
            android.view.WindowManager.LayoutParams params = dialogWindow.getAttributes();
            params.alpha = 0.8F;
            dialogWindow.setAttributes(params);
            progressDialog.setCancelable(true);
        }
        progressDialog.show();
    }

    /**
     * Each pass checks running and then handles config.currentIndex. Most paths sleep 1 or 5
     * seconds, so the loop polls instead of spinning.
     */
    @Override
    public final void run() {
        // The background priority keeps this loop below the UI thread.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        ((Activity) context).runOnUiThread(new StartupTask(this));
        running = true;
        try {
            do {
                if (!running) {
                    break;
                }
                // -1 is the startup verification and 0 to 3 are the reporting strategies set from
                // the response. Any other value, including the -2 set during verification, only
                // sleeps.
                switch (config.currentIndex) {
                    case -1: {
                        EMMLogger.debug("debug", (new StringBuilder("analyticsAgent.m_strategy == ")).append(config.currentIndex).toString());
                        // Without a network, the progress dialog is hidden, a dialog offering exit
                        // or continue is posted, and running is cleared. The break leaves the
                        // switch, which skips the crash-log upload, and the loop then ends at its
                        // next check.
                        if (!AnalysisAgent.isNetworkAvailable(context)) {
                            Context context = this.context;
                            handler.sendEmptyMessage(4);
                            if (context instanceof Activity) {
                                ((Activity) context).runOnUiThread(new ErrorDialogTask(this, context));
                            }
                            running = false;
                            break;
                        }
                        // Moving to -2 before the network call keeps later passes from repeating
                        // the startup report. The value -2 falls to the default case until message
                        // 0 or a strategy index replaces it.
                        config.currentIndex = -2;
                        String deviceInfo = AnalysisAgent.buildDeviceInfo(context, widgetData);
                        String reportUrl = (new StringBuilder(String.valueOf(startupReportUrl))).append(EmmUtils.getSoftToken(context, AnalysisAgent.appKey, "app")).toString();
                        String res = HttpUtil.post(deviceInfo, reportUrl, context);
                        // Exit on rooted devices when the root check is enabled
                        if (AnalysisAgent.rootCheckEnabled && RootChecker.getRootStatus()) {
                            // The 5-second sleep lets the dialog be seen before the process is
                            // killed.
                            showExitDialog("\u672C\u5E94\u7528\u4EC5\u9002\u7528\u4E8E\u672ARoot\u673A\uff0C\u5373\u5C06\u5173\u95ED\u3002");
                            Thread.sleep(5000L);
                            Process.killProcess(Process.myPid());
                        }
                        if (!TextUtils.isEmpty(res)) {
                            try {
                                ReportResponse info = EmmUtils.parseUpdateInfo(res);
                                EmmUtils.saveReportInfo(context, info, deviceInfo, reportUrl, widgetData);
                                // An "error" status shows an exit dialog. continue in this
                                // do-while jumps to the loop test, which skips the crash-log
                                // upload and the sleep; with currentIndex at -2, the loop then
                                // idles.
                                if ("error".equals(info.status)) {
                                    String exitMessage;
                                    // A server message other than "error" is shown only when the
                                    // retry dialog is enabled; otherwise the limit notice is
                                    // shown. An empty message, or one equal to "error" in any
                                    // case, falls back to the exit_message_appid string.
                                    if (!TextUtils.isEmpty(info.errorMessage) && !info.errorMessage.equalsIgnoreCase("error")) {
                                        if (!AnalysisAgent.retryDialogEnabled) {
                                            showExitDialog(NetworkMessages.limitNotice);
                                            Log.w("EMM MainWidgetReport", "Verify Cancelled ===Error Network");
                                            continue;
                                        }
                                        exitMessage = info.errorMessage;
                                    } else {
                                        exitMessage = AppContextHolder.getStringResource("exit_message_appid");
                                    }
                                    showExitDialog(exitMessage);
                                    continue;
                                }
                                // Patch updates are only logged. For a full update with a URL, the
                                // prompt is posted to the UI thread and the loop then blocks on
                                // this object's monitor. UpdatePrompt receives this object as its
                                // last argument, and the loop resumes only after something calls
                                // notify on it.
                                if (AnalysisAgent.nativeUpdateEnabled) {
                                    if ("patch".equals(info.updateType)) {
                                        EMMLogger.error("EMMAnalyticsThread", "Native EMM is not support patch update!");
                                    } else if (!TextUtils.isEmpty(info.updateUrl)) {
                                        String updateMessage = info.updateMessage;
                                        String updateUrl = info.updateUrl;
                                        String forceUpgrade = info.forceUpdate;
                                        if (running && context instanceof Activity) {
                                            ((Activity) context).runOnUiThread(new UpdatePrompt(this,
                                                    updateMessage, forceUpgrade, updateUrl, this));
                                        }
                                        // wait() must be called while holding this object's
                                        // monitor, which is why the block synchronizes on this.
                                        synchronized (this) {
                                            waitingForUser = true;
                                            handler.sendEmptyMessage(4);
                                            this.wait();
                                        }
                                    }
                                }
                                // When updateCheckEnabled is set, a resultCode of "000" leads to
                                // an exit dialog. The dialog shows the server message unless it is
                                // empty or "error", in which case exit_message_server is used.
                                if (AnalysisAgent.updateCheckEnabled && "000".equals(info.resultCode)) {
                                    showExitDialog(!TextUtils.isEmpty(info.serverMessage) && !info.serverMessage.equalsIgnoreCase("error")
                                            ? info.serverMessage
                                            : AppContextHolder.getStringResource("exit_message_server"));
                                    continue;
                                }
                                // Execution gets here only after every exit check has passed: the
                                // startup report is marked finished and the callback receives an
                                // empty string and 0.
                                reportFinished = true;
                                Log.i("EMMAnalyticsThread", "report finish");
                                config.getEmmMgr().cbHandler.postResult("", 0);
                                SharedPreferences sharedPreferences = context.getSharedPreferences("saveData", Context.MODE_PRIVATE);

                                PushDataManager.getInstance();
                                PushDataManager.save(widgetData, context, info.pushToken);

                                // The parameter string is stored either way; it is blanked first
                                // when appParamEnabled is false.
                                if (!AnalysisAgent.appParamEnabled) {
                                    info.appParam = "";
                                }
                                sharedPreferences.edit().putString("appParam", info.appParam).commit();

                                // Expects a JSON array of objects with a "name" field. On a parse
                                // error, disabledPlugins may be left partly filled. The raw string
                                // is stored either way.
                                if (!TextUtils.isEmpty(info.disablePlugins)) {
                                    try {
                                        JSONArray jo = new JSONArray(info.disablePlugins);
                                        AnalysisAgent.widgetData.disabledPlugins = new String[jo.length()];
                                        for (int i = 0; i < jo.length(); i++) {
                                            AnalysisAgent.widgetData.disabledPlugins[i] = jo.getJSONObject(i).getString("name");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    editor.putString("disablePlugins", info.disablePlugins);
                                    editor.commit();
                                }

                                if (!TextUtils.isEmpty(info.disableWindows)) {
                                    try {
                                        StringBuilder pageNames = new StringBuilder();
                                        StringBuilder pageIds = new StringBuilder();
                                        // Entries containing ":" are window ids with the colons
                                        // removed; the rest are window names. Example: "home,:12:"
                                        // gives disabledWindows ["home"] and disabledPopWindows
                                        // ["12"]. If one kind has no entries, its array is left
                                        // unchanged.
                                        for (String t : info.disableWindows.split(",")) {
                                            if (t.contains(":")) {
                                                pageIds.append(t.replaceAll(":", "")).append(",");
                                            } else {
                                                pageNames.append(t).append(",");
                                            }
                                        }
                                        if (pageNames.length() > 0) {
                                            AnalysisAgent.widgetData.disabledWindows = pageNames.toString().split(",");
                                        }
                                        if (pageIds.length() > 0) {
                                            AnalysisAgent.widgetData.disabledPopWindows = pageIds.toString().split(",");
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    SharedPreferences.Editor editor = sharedPreferences.edit();
                                    editor.putString("disableWindows", info.disableWindows);
                                    editor.commit();
                                }

                                if ("true".equals(info.copyLibs)) {
                                    String dataPath = "/data/data/" + context.getPackageName();
                                    EmmUtils.deleteRecursive(new File(dataPath), dataPath, String.valueOf(dataPath) + "/lib");
                                }
                                // spaceStatus packs two flags: 2 or 1 for limitStatus ("000" gives
                                // 2), and 8 or 4 for networkStatus ("000" gives 8). Example: a
                                // limitStatus of "000" and a networkStatus of "001" give 2 | 4 =
                                // 6.
                                int spaceStatus = "000".equals(info.limitStatus) ? 2 : 1;
                                spaceStatus |= "000".equals(info.networkStatus) ? 8 : 4;
                                // restricted is 0 only for "000"; any other value, including null,
                                // gives 1.
                                if ("000".equals(info.restrictStatus)) {
                                    AnalysisAgent.widgetData.restricted = 0;
                                } else {
                                    AnalysisAgent.widgetData.restricted = 1;
                                }
                                // The widget table is written only when the value changed, and the
                                // row is selected by the app id.
                                if (AnalysisAgent.widgetData.spaceStatus != spaceStatus) {
                                    AnalysisAgent.widgetData.spaceStatus = spaceStatus;
                                    String updataSql = (new StringBuilder("UPDATE widget SET spaceStatus = ")).append(spaceStatus).append(" WHERE appId = '").append(AnalysisAgent.widgetData.appId).append("'").toString();
                                    WidgetDatabase wgtDataBase = new WidgetDatabase(context);
                                    wgtDataBase.open();
                                    wgtDataBase.execute(updataSql);
                                    wgtDataBase.close();
                                }
                                // A missing index defaults to strategy 0, which sends the cached
                                // batch once.
                                if (TextUtils.isEmpty(info.strategyIndex)) {
                                    info.strategyIndex = "0";
                                }
                                EMMLogger.info("EMM", "status == " + info.status);
                                config.versionIndex = 0;
                                // With strategies enabled, the loop switches to the returned
                                // index; a non-numeric index throws here and is handled by the
                                // catch below. Without strategies, reporting stops after
                                // verification.
                                if (AnalysisAgent.strategyEnabled) {
                                    config.currentIndex = Integer.valueOf(info.strategyIndex);
                                    running = true;
                                } else {
                                    running = false;
                                }
                            } catch (Exception e) {
                                // Any failure while applying the response stops the loop. If the
                                // retry dialog is enabled, the thread then blocks in that dialog
                                // until the user restarts verification.
                                e.printStackTrace();
                                EmmUtils.writeLog(e.getMessage());
                                running = false;
                                if (AnalysisAgent.retryDialogEnabled) {
                                    waitForDialogDismiss();
                                } else {
                                    Log.w("EMMAnalyticsThread", "Verify Cancelled ===Error Network");
                                }
                            }
                        } else {
                            // An empty response clears running. Each of the first three failures
                            // sends message 0, which sets currentIndex to -1 and running to true
                            // on the UI thread. That retry reaches the loop only if the message is
                            // handled before the next running check, which comes after the
                            // 5-second sleep below. After three failures, the retry dialog or a
                            // log line takes over.
                            running = false;
                            EMMLogger.info("EMM", "startReport res == " + res);
                            handler.sendEmptyMessage(4);
                            EMMLogger.info("EMMAnalyticsThread", "retry times == " + retryCount);
                            if (retryCount < 3) {
                                handler.sendEmptyMessage(0);
                                retryCount++;
                            } else if (AnalysisAgent.retryDialogEnabled) {
                                waitForDialogDismiss();
                            } else {
                                Log.w("EMMAnalyticsThread", "Verify Cancelled ===Error Network");
                            }
                        }
                        // Always hides the progress dialog, then uploads any crash log to the
                        // error URL. This token uses widgetData.appKey, while the other requests
                        // use AnalysisAgent.appKey.
                        handler.sendEmptyMessage(4);
                        String errorData = AnalysisAgent.getCrashLog();
                        if (!TextUtils.isEmpty(errorData)) {
                            EMMLogger.info("EMM", "error res == " + HttpUtil.post(errorData, (new StringBuilder(String.valueOf(errorReportUrl))).append(EmmUtils.getSoftToken(context, widgetData.appKey, "app")).toString(), context));
                        }
                        try {
                            Thread.sleep(5000L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    // Realtime strategy: each pass sends newly collected records plus the cached
                    // batch. It waits 5 seconds after a send and 1 second when there is nothing to
                    // send.
                    case 1: {
                        String res = null;
                        // The cached batch is appended after the collected records.
                        String collectedData = collectReportData();
                        String reportData = (new StringBuilder(String.valueOf(collectedData))).append(takeCachedReportData()).toString();
                        if (reportData != null && reportData.length() != 0) {
                            res = HttpUtil.post(reportData, (new StringBuilder(String.valueOf(eventReportUrl))).append(EmmUtils.getSoftToken(context, AnalysisAgent.appKey, "app")).toString(), context);
                            parseStatus(reportData, res);
                            EMMLogger.debug("debug", (new StringBuilder("REPORT_STRATEGY_REALTIME res == ")).append(res).toString());
                            try {
                                Thread.sleep(5000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    // Sends only when the network type is "WIFI", and after a send it loops again
                    // without sleeping. On any other network, new records are moved into the cache
                    // (parseStatus with a null response caches them) and the loop waits 5 seconds,
                    // so the cache grows until WIFI returns.
                    case 3: {
                        if ("WIFI".equals(EmmUtils.getNetworkType(context))) {
                            String collectedData = collectReportData();
                            String reportData = (new StringBuilder(String.valueOf(collectedData))).append(takeCachedReportData()).toString();
                            if (TextUtils.isEmpty(reportData)) {
                                try {
                                    Thread.sleep(5000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                break;
                            }
                            String res = HttpUtil.post(reportData, (new StringBuilder(String.valueOf(eventReportUrl))).append(EmmUtils.getSoftToken(context, AnalysisAgent.appKey, "app")).toString(), context);
                            parseStatus(reportData, res);
                            EMMLogger.debug("debug", (new StringBuilder("REPORT_STRATEGY_WIFI res == ")).append(res).toString());
                            break;
                        }
                        parseStatus(collectReportData(), null);
                        try {
                            Thread.sleep(5000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    // Start strategy: the cached batch is sent once per instance, guarded by
                    // firstReportSent. After that, every pass only moves new records into the
                    // cache, where a later instance's first pass picks them up. If the cache is
                    // empty, the send is marked done after a 1-second sleep, and that pass skips
                    // the caching step.
                    case 0: {
                        if (!firstReportSent) {
                            String reportData = takeCachedReportData();
                            if (TextUtils.isEmpty(reportData)) {
                                try {
                                    Thread.sleep(1000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                firstReportSent = true;
                                break;
                            } else {
                                String res = HttpUtil.post(reportData, (new StringBuilder(String.valueOf(eventReportUrl))).append(EmmUtils.getSoftToken(context, AnalysisAgent.appKey, "app")).toString(), context);
                                parseStatus(reportData, res);
                                EMMLogger.debug("debug", (new StringBuilder("REPORT_STRATEGY_START res == ")).append(res).toString());
                                running = true;
                                firstReportSent = true;
                            }
                        }
                        parseStatus(collectReportData(), null);
                        try {
                            Thread.sleep(5000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    // Daily strategy: with no saved time, the data is sent at once and the time is
                    // saved on success. Otherwise it is sent only if more than 0x5265c00 ms
                    // (86,400,000 ms, or 24 hours) have passed since the saved time; before then,
                    // the whole combined string goes back into the cache.
                    case 2: {
                        SharedPreferences sharedPreferences = context.getSharedPreferences("app", Context.MODE_PRIVATE);
                        String lastReportTime = sharedPreferences.getString("reportTime", null);
                        String collectedData = collectReportData();
                        String reportData = (new StringBuilder(String.valueOf(collectedData))).append(takeCachedReportData()).toString();
                        if (reportData == null || reportData.length() == 0) {
                            try {
                                Thread.sleep(1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            break;
                        }
                        if (lastReportTime == null) {
                            String res = HttpUtil.post(reportData, (new StringBuilder(String.valueOf(eventReportUrl))).append(EmmUtils.getSoftToken(context, AnalysisAgent.appKey, "app")).toString(), context);
                            if ("success".equals(parseStatus(reportData, res))) {
                                saveReportTime();
                            }
                            EMMLogger.debug("debug", (new StringBuilder("REPORT_STRATEGY_DAILY res == ")).append(res).toString());
                            break;
                        }
                        String res = null;
                        String now = EmmUtils.formatNow();
                        Date cacheDate = new Date(lastReportTime);
                        // Example: with a saved time of 10:00 and the current time of 09:30 the
                        // next day, 23.5 hours have passed, so the data is cached again; at 10:01
                        // it is sent. The saved time moves only on a "success" status, so a failed
                        // send keeps the old reference time.
                        if (((new Date(now)).getTime() - cacheDate.getTime()) > 0x5265c00L) {
                            res = HttpUtil.post(reportData, (new StringBuilder(String.valueOf(eventReportUrl))).append(EmmUtils.getSoftToken(context, AnalysisAgent.appKey, "app")).toString(), context);
                            String status = parseStatus(reportData, res);
                            if ("success".equals(status)) {
                                saveReportTime();
                            }
                        } else {
                            cacheReportData(reportData);
                        }
                        EMMLogger.debug("debug", (new StringBuilder("REPORT_STRATEGY_DAILY res == ")).append(res).toString());
                        try {
                            Thread.sleep(5000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    // Covers -2 and any unknown index: the loop idles here until message 0 or
                    // stopReporting changes its state.
                    default: {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                }
            } while (true);
        } catch (Exception e) {
            // Any exception not caught inside a case, such as an interrupt during wait() or during
            // the sleep before the process is killed, ends the thread after its message is logged.
            e.printStackTrace();
            EmmUtils.writeLog(e.getMessage());
        }
    }
}
