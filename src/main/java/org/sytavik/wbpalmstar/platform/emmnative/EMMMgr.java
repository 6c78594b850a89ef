/*
 * Process-wide entry point of the native SDK. It holds the current app identity, the account
 * manager, the result handler and the listener list, and forwards analytics calls to
 * AnalysisAgent. Account operations such as login, register, SSO login and code validation go to
 * EmmAuthManager with the current app data and the callback handler. Their results come back
 * through EMMCallbackHandler to the registered listeners. getInstance must be called first; each
 * call replaces the app data, while the context and handler are fixed by the first call.
 */
package org.sytavik.wbpalmstar.platform.emmnative;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONStringer;
import org.sytavik.wbpalmstar.platform.emmnative.account.EmmAuthManager;
import org.sytavik.wbpalmstar.platform.emmnative.analytics.AnalysisAgent;
import org.sytavik.wbpalmstar.platform.emmnative.analytics.AppContextHolder;
import org.sytavik.wbpalmstar.platform.emmnative.analytics.EmmUtils;
import org.sytavik.wbpalmstar.platform.push.PushService;

public class EMMMgr {
    public static final int APP_TYPE_MAIN = 0;
    public static final int APP_TYPE_SUB = 1;
    /**
     * Created by the first getInstance call; the shown code never replaces it afterwards.
     */
    private static EMMMgr sInstance;
    private EmmAuthManager mEMMAgent = null;
    /**
     * App identity passed to every account call. Each getInstance call rebuilds it, so the ids
     * from the most recent call apply.
     */
    private WWidgetData mCurWData;
    private Context mContext;
    /**
     * Untyped list of EMMListener objects. EMMCallbackHandler reads it directly and casts each
     * element when dispatching.
     */
    List listenerList;
    private int mMamRequestCode = 0;

    public static final String TAG = "EMMNativeSDK";
    public static final String SDK_VERSION = "3.0.1";
    public static final String VALUE_UNDEFINED = "undefined";
    public static final String KEY_MAIN_ACCESSTOKEN = "mainAccessToken";
    public static final String KEY_LOGIN_NAME = "loginName";
    public static final String KEY_LOGIN_PASS = "loginPass";
    public static final String KEY_DOMAIN_NAME = "domainName";
    public static final String KEY_AUTHTYPE = "authType";

    private String opener = null; // 当前界面打开者
    public EMMCallbackHandler cbHandler;

    /**
     * The context is used only when the singleton is created; later calls with another context
     * change only the app data.
     */
    public static EMMMgr getInstance(Context context, String appId, String appkey, int appType){
        if(sInstance == null){
            sInstance = new EMMMgr(context, appId, appkey);
        }
        sInstance.init(appId, appkey, appType);
        return sInstance;
    }

    private EMMMgr(Context context, String appId, String appkey) {
        // The handler is built here, so it binds to the looper of the thread making the first
        // getInstance call.
        this.cbHandler = new EMMCallbackHandler(this);
        this.mEMMAgent = EmmAuthManager.getInstance();
        this.mContext = context;
        // Registers the context and this manager with the analytics side before any reporting
        // starts.
        AppContextHolder.setContext(context);
        AnalysisAgent.getInstance().setEmmMgr(this);
        this.listenerList = new LinkedList();
        Log.d(TAG, "EMMMgr Be Created!! SDK Version : " + SDK_VERSION);
    }

    private void init(String appId, String appkey, int appType) {
        WWidgetData wdata = new WWidgetData();
        wdata.appId = appId;
        wdata.appKey = appkey;
        wdata.widgetType = appType;
        mCurWData = wdata;
    }

    private void setAppBecomeActive() {
        AnalysisAgent.getInstance().onAppBecomeActive();
    }

    private void setAppBecomeBackground() {
        AnalysisAgent.getInstance().onAppBecomeBackground();
    }

    public void beginEvent(String id, String label, Map attributes){
        AnalysisAgent.recordEvent(id, label, attributes);
    }

    /**
     * Missing bundle keys are sent as "undefined", authType is always an empty string, and if
     * building the JSON throws, null is passed on. Example: a bundle holding only loginName "u"
     * yields mainAccessToken, domainName and loginPass all set to "undefined".
     */
    public void bindUserRelation(Bundle bundle) {
        String mainAccessToken = bundle.getString(KEY_MAIN_ACCESSTOKEN,
                VALUE_UNDEFINED);
        String domainName = bundle.getString(KEY_DOMAIN_NAME, VALUE_UNDEFINED);
        String loginName = bundle.getString(KEY_LOGIN_NAME, VALUE_UNDEFINED);
        String loginPass = bundle.getString(KEY_LOGIN_PASS, VALUE_UNDEFINED);
        String loginJson = null;
        JSONStringer jsonData = new JSONStringer();
        try {
            loginJson = jsonData.object().key(KEY_MAIN_ACCESSTOKEN)
                    .value(mainAccessToken).key(KEY_DOMAIN_NAME)
                    .value(domainName).key(KEY_AUTHTYPE).value("")
                    .key(KEY_LOGIN_NAME).value(loginName).key(KEY_LOGIN_PASS)
                    .value(loginPass).endObject().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EMMLogger.info(TAG, "bindUserRelation");
        mEMMAgent.bindUserRelation(loginJson, mCurWData, cbHandler, mContext);
    }

    public void boundOtherInfo(String json) {
        EMMLogger.info(TAG, "boundOtherInfo");
        mEMMAgent.checkBound(json, mCurWData, cbHandler, mContext);
    }

    /**
     * Drops every listener, so results still queued on the handler reach nobody. It always returns
     * true.
     */
    public boolean clear(){
        if(this.listenerList != null){
            this.listenerList.clear();
        }
        AnalysisAgent.getInstance().stopReporting();
        return true;
    }

    public void endEvent(String id, String label){
        AnalysisAgent.endEvent(id, label);
    }

    public void getAccessToken() {
        getAccessToken(null);
    }

    public void getAccessToken(String params) {
        // The token is loaded synchronously and posted as code 11, which skips the empty check.
        // Listeners get cbGetAccessToken with the raw value, even when it is empty or null.
        String token = mEMMAgent.loadAccessToken(params, mCurWData, mContext);
        cbHandler.postResult(token, 11);
    }

    public boolean getErrorReportStatus(){
        return AnalysisAgent.getInstance().isErrorReportEnabled();
    }

    public void getLoginProperty() {
        EMMLogger.info(TAG, "getLoginProperty");
        mEMMAgent.fetchWidgetData(mCurWData, cbHandler, mContext);
    }

    public void login(String json) {
        EMMLogger.info(TAG, "Login");
        mEMMAgent.login(json, mCurWData, cbHandler, mContext);
    }

    public void logout() {
        logout(null);
    }

    public void logout(String json) {
        EMMLogger.info(TAG, "logout");
        mEMMAgent.logout(json, mCurWData, cbHandler, mContext);
    }

    /**
     * The context must be an Activity. The paused page is stored as the opener that the next
     * onResume reports and then clears.
     */
    public void onPause(Context context) {
        setAppBecomeBackground();
        String pageName = ((Activity) context).getLocalClassName();
        AnalysisAgent.getInstance().endView(pageName);
        opener = pageName;
    }

    public void onResume(Context context) {
        setAppBecomeActive();
        String pageName = ((Activity) context).getLocalClassName();
        AnalysisAgent.getInstance().startView(opener, pageName);
        opener = null;
    }

    public void regist(String json) {
        EMMLogger.info(TAG, "Regist");
        mEMMAgent.register(json, mCurWData, cbHandler, mContext);
    }

    /**
     * Registration appends to the list, so listeners are called back in the order they were added.
     * A listener added twice receives each result twice.
     */
    public synchronized void registerListener(EMMListener listener) {
        listenerList.add(listener);
    }

    public synchronized void removeAllListener() {
        listenerList.clear();
    }

    public void setEMMState(boolean disabled) {
        AnalysisAgent.setAnalysisEnabled(disabled);
    }

    public void setErrorReport(boolean disabled) {
        AnalysisAgent.setErrorReport(disabled);
    }

    public void setEvent(String id, Map properties) {
        AnalysisAgent.logEvent(id, properties);
    }

    public void setForceConnectWithServer(boolean flag) {
        AnalysisAgent.forceConnectWithServer = flag;
    }

    public void setPushInfo(String projectId, String pushId) {
        AnalysisAgent.sendPushReport(projectId, pushId);
    }

    public void setPushState(int badgeCount) {
        AnalysisAgent.setBadgeCount(badgeCount);
    }

    // SSO登录 接口
    public void ssoLogin(Bundle bundle) {
        // Works like bindUserRelation without the login name and password. Missing keys become
        // "undefined", authType is empty, and a JSON failure sends null.
        String mainAccessToken = bundle.getString(KEY_MAIN_ACCESSTOKEN, VALUE_UNDEFINED);
        String domainName = bundle.getString(KEY_DOMAIN_NAME, VALUE_UNDEFINED);
        String loginJson = null;
        JSONStringer jsonData = new JSONStringer();
        try {
            loginJson = jsonData.object()
                    .key(KEY_MAIN_ACCESSTOKEN).value(mainAccessToken)
                    .key(KEY_DOMAIN_NAME).value(domainName)
                    .key(KEY_AUTHTYPE).value("")
                    .endObject().toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EMMLogger.info(TAG, "ssoLogin");
        mEMMAgent.ssoLogin(loginJson, mCurWData, cbHandler, mContext);
    }

    /**
     * Starts reporting with no certificate required. It fills a separate WWidgetData with the
     * version and label taken from the activity. That object goes only to AnalysisAgent.start and
     * does not replace the app data used by account calls.
     */
    public void startWithAppKey(Activity activity, final String AppKey,
                                final String AppId, final String UserXmlSwitch, int iconId, int mamRequestCode){
        AppContextHolder.setContext(activity);
        WWidgetData wdata = new WWidgetData();
        mMamRequestCode = mamRequestCode;
        wdata.appId = AppId;
        wdata.appKey = AppKey;
        wdata.channelCode = UserXmlSwitch;
        wdata.widgetVersion = EmmUtils.getVersionName(activity);
        PackageManager pm = activity.getPackageManager();
        wdata.widgetName = activity.getApplicationInfo() //
                .loadLabel(pm).toString();

        // The push icon and certificate flag are static, so the most recent start call sets them
        // for the whole process.
        PushService.pushIconId = iconId;
        AnalysisAgent.certificateRequired = false;
        AnalysisAgent.getInstance().start(AppKey, wdata, activity, null, null);
    }

    /**
     * Certificate-required variant. It skips the version and label lookup and passes the password
     * and user id, in that order, to AnalysisAgent.start.
     */
    public void startWithAppKey(Activity activity, final String AppKey,
                                final String AppId, final String UserXmlSwitch,
                                final String userId, final String pass, int iconId, int mamRequestCode){
        AppContextHolder.setContext(activity);
        WWidgetData wdata = new WWidgetData();
        mMamRequestCode = mamRequestCode;
        PushService.pushIconId = iconId;
        wdata.appId = AppId;
        wdata.appKey = AppKey;
        wdata.channelCode = UserXmlSwitch;
        AnalysisAgent.certificateRequired = true;
        AnalysisAgent.getInstance().start(AppKey, wdata, activity, pass, userId);
    }

    public synchronized void unRegisterListener(EMMListener listener) {
        listenerList.remove(listener);
    }

    public String updateParams(){
        // Reads "appParam" from the private "saveData" preferences and returns an empty string
        // when nothing has been stored.
        SharedPreferences sp = mContext.getSharedPreferences("saveData", Context.MODE_PRIVATE);
        return sp.getString("appParam","");
    }

    public void validateBindCode(String code) {
        EMMLogger.info(TAG, "validateBindCode");
        mEMMAgent.validateBindCode(code, mCurWData, cbHandler, mContext);
    }

    public void validateCode(String code) {
        EMMLogger.info(TAG, "validateCode");
        mEMMAgent.validateCode(code, mCurWData, cbHandler, mContext);
    }
}
