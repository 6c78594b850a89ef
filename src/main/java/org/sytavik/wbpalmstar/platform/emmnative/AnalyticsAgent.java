/*
 * Static facade that forwards analytics, push and error-reporting calls to AnalysisAgent. It also
 * tracks page transitions, so each resumed page is reported together with the page paused before
 * it. Its instance methods start reporting through the EMMMgr singleton, registered as a sub app,
 * or query and stop the agent. onPause must come before the matching onResume for the opener to
 * carry over.
 */
package org.sytavik.wbpalmstar.platform.emmnative;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

import org.sytavik.wbpalmstar.platform.emmnative.analytics.AnalysisAgent;

public class AnalyticsAgent {
    /**
     * Page name saved by onPause and consumed by the next onResume. It is null when no pause came
     * before.
     */
    private static String opener; //当前界面打开者

    public static int mMamRequestCode;

    public static void beginEvent(String id, String label, Map attributes){
        AnalysisAgent.recordEvent(id, label, attributes);
    }

    public static void endEvent(String id, String label){
        AnalysisAgent.endEvent(id, label);
    }

    /**
     * The context must be an Activity, or the cast throws. Example: pausing page A stores "A", and
     * resuming B then reports startView("A", "B") and clears the value.
     */
    public static void onPause(Context context) {
        setAppBecomeBackground();
        String pageName = ((Activity) context).getLocalClassName();
        AnalysisAgent.getInstance().endView(pageName);
        opener = pageName;
    }

    public static void onResume(Context context) {
        setAppBecomeActive();
        String pageName = ((Activity) context).getLocalClassName();
        // The opener is null here on the first resume, since no pause has stored one yet.
        AnalysisAgent.getInstance().startView(opener, pageName);
        opener = null;
    }

    private static void setAppBecomeActive() {
        AnalysisAgent.getInstance().onAppBecomeActive();
    }

    private static void setAppBecomeBackground() {
        AnalysisAgent.getInstance().onAppBecomeBackground();
    }

    public static void setEvent(String id, Map properties) {
        AnalysisAgent.logEvent(id, properties);
    }

    public static void setPushInfo(String projectId, String pushId) {
        AnalysisAgent.sendPushReport(projectId, pushId);
    }

    public static void setPushState(int badgeCount) {
        AnalysisAgent.setBadgeCount(badgeCount);
    }

    public static void setMAMState(boolean disabled) {
        AnalysisAgent.setAnalysisEnabled(disabled);
    }

    public static void setErrorReport(boolean disabled) {
        AnalysisAgent.setErrorReport(disabled);
    }

    public boolean getErrorReportStatus(){
        return AnalysisAgent.getInstance().isErrorReportEnabled();
    }

    public void clear(){
        AnalysisAgent.getInstance().stopReporting();
    }


    public void startWithAppKey(Activity activity, final String AppKey,
                                final String AppId, final String UserXmlSwitch, int iconId, int mamRequestCode){
        // Passes appType 1 (EMMMgr.APP_TYPE_SUB). getInstance also rebuilds the manager's current
        // app data from these ids on every call.
        EMMMgr.getInstance(activity, AppId, AppKey, 1).startWithAppKey(activity, AppKey, AppId, UserXmlSwitch, iconId, mamRequestCode);
    }

    public void startWithAppKey(Activity activity, final String AppKey,
                                final String AppId, final String UserXmlSwitch,
                                final String userId, final String pass, int iconId, int mamRequestCode){
        // Follows the same path as the overload above, but the credentials go on to the manager's
        // certificate-required start.
        EMMMgr.getInstance(activity, AppId, AppKey, 1).startWithAppKey(activity, AppKey, AppId, UserXmlSwitch, userId, pass, iconId, mamRequestCode);
    }
}
