/*
 * Runs one account or widget request off the calling thread. The factory methods fix a type code
 * and the form pairs, and run picks the endpoint under the report host from that code. It sends
 * the request through HttpHelper and hands the raw response text, which may be null, to the
 * callback together with the same code. Before sending, it works out the device identifier that
 * most endpoints add to the path. For the register, login, SSO login and bind flows it also pulls
 * info.accessToken from the response and stores it, encoded, in the "auth" preferences under the
 * widget's appId.
 */
package org.sytavik.wbpalmstar.platform.emmnative.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.sytavik.wbpalmstar.platform.emmnative.EMMCallbackHandler;
import org.sytavik.wbpalmstar.platform.emmnative.EMMLogger;
import org.sytavik.wbpalmstar.platform.emmnative.WWidgetData;
import org.sytavik.wbpalmstar.platform.emmnative.analytics.AppContextHolder;
import org.sytavik.wbpalmstar.platform.emmnative.crypto.TokenCrypto;

public final class EmmRequestThread extends Thread {
    private static String LOG_TAG = "EmmThread";

    private boolean running = false;

    private Context context;

    private WWidgetData widgetData;

    private EMMCallbackHandler callback;

    private String postData;

    /**
     * Form pairs for the POST flows; create never leaves this null, but it stays unset for the
     * get-data thread, which does not read it.
     */
    private List params;

    private int threadType;

    /**
     * Copied from widgetData.appId; it is used both in the form URL and as the preferences key for
     * the saved token.
     */
    private String widgetId;

    /**
     * Base URL read from the app's string resources when the object is built; every endpoint URL
     * in run is this value followed by a path.
     */
    private String reportHost = AppContextHolder
            .getStringResource("widget_startup_report_host");

    /**
     * widgetData must be non-null, because its appId is read here.
     */
    private EmmRequestThread(Context context,
                             EMMCallbackHandler callbackHandler, WWidgetData widgetData,
                             int type) {
        super();
        EMMLogger.info(LOG_TAG, reportHost);
        this.threadType = type;
        this.context = context;
        this.callback = callbackHandler;
        this.widgetId = widgetData.appId;
        this.widgetData = widgetData;
    }

    /**
     * Type 1 is a GET of the widget's form page, so no form params are attached.
     */
    public static EmmRequestThread createGetDataThread(Context context,
                                                       EMMCallbackHandler callbackHandler, WWidgetData widgetData) {
        EMMLogger.info(LOG_TAG, "getGetDataThread");
        return new EmmRequestThread(context, callbackHandler, widgetData, 1);
    }

    public static EmmRequestThread create(Context context,
                                          EMMCallbackHandler callbackHandler, WWidgetData widgetData,
                                          int type, List postData) {
        EMMLogger.info(LOG_TAG, "getPostNameValuePairsThread");
        EmmRequestThread thread = new EmmRequestThread(context,
                callbackHandler, widgetData, type);
        // A null list, such as parseParams returns for bad JSON, becomes an empty list so that
        // httpPostForm can iterate it and send an empty form.
        if (postData == null) {
            postData = new ArrayList();
        }
        thread.params = postData;
        return thread;
    }

    /**
     * Reads info.accessToken from a response such as {"info":{"accessToken":"t"}}, which gives t.
     * A null or non-JSON response, a missing info object or a missing field all return null, and
     * saveAccessToken then ignores that null.
     */
    private static String parseAccessToken(String content) {
        try {
            JSONObject jo = new JSONObject(content);
            JSONObject info = jo.getJSONObject("info");
            return info.getString("accessToken");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void run() {
        String log = "Thread " + threadType;
        EMMLogger.info(LOG_TAG, log);
        running = true;
        // Lowers this thread's scheduling priority so the network work yields to foreground
        // threads.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        String device = null;
        // tokenMode 0 uses the soft token cached in the "app" preferences, computed once and then
        // reused; any other mode hashes the device id again on every run. Both hash the MAC
        // address, device id, CPU serial and appKey in the same order, so they agree when those
        // inputs agree.
        if (widgetData.tokenMode == 0) {
            device = EmmUtils.getSoftToken(context, widgetData.appKey,
                    "app");
        } else {
            device = EmmUtils.buildDeviceId(context, widgetData.appKey);
        }
        // Each handled code passes the response to the callback under that same code, so one
        // handler can tell the flows apart; codes 6 to 9 only relay the response.
        switch (threadType) {
            case 0:
                String url = this.reportHost + "/widgetStartup/postData/"
                        + device;
                HttpHelper.httpPost(this.postData, url, this.context, this.widgetData);
                break;
            case 1:
                // The form URL has no device segment, only the widget id; for example, appId abc
                // gives host/abc/form.
                url = this.reportHost + "/" + this.widgetId + "/form";
                String html = HttpHelper.httpGet(url, this.context, this.widgetData);
                this.callback.postResult(html, 1);
                break;
            case 2:
                // Register is the only POST flow without the device id in its path.
                url = this.reportHost + "/registe";
                String response = HttpHelper.httpPostForm(url, this.params, this.context,
                        this.widgetData);
                // The token is saved before the callback runs, so a handler that calls
                // loadAccessToken sees the new value. A failed request gives a null response,
                // hence a null token, and the earlier token stays stored.
                String accessToken = parseAccessToken(response);
                saveAccessToken(this.widgetId, accessToken);
                this.callback.postResult(response, 2);
                break;
            case 3:
                url = this.reportHost + "/login/" + device;
                response = HttpHelper.httpPostForm(url, this.params, this.context,
                        this.widgetData);
                accessToken = parseAccessToken(response);
                saveAccessToken(this.widgetId, accessToken);
                this.callback.postResult(response, 3);
                break;
            case 4:
                url = this.reportHost + "/ssoLogin/" + device;
                response = HttpHelper.httpPostForm(url, this.params, this.context,
                        this.widgetData);
                accessToken = parseAccessToken(response);
                saveAccessToken(this.widgetId, accessToken);
                this.callback.postResult(response, 4);
                break;
            case 5:
                url = this.reportHost + "/bindUserRelation/" + device;
                response = HttpHelper.httpPostForm(url, this.params, this.context,
                        this.widgetData);
                accessToken = parseAccessToken(response);
                saveAccessToken(this.widgetId, accessToken);
                this.callback.postResult(response, 5);
                break;
            case 6:
                url = this.reportHost + "/validateCode/" + device;
                response = HttpHelper.httpPostForm(url, this.params, this.context,
                        this.widgetData);
                this.callback.postResult(response, 6);
                break;
            case 7:
                url = this.reportHost + "/bound/" + device;
                response = HttpHelper.httpPostForm(url, this.params, this.context,
                        this.widgetData);
                this.callback.postResult(response, 7);
                break;
            case 8:
                url = this.reportHost + "/validateBindCode/" + device;
                response = HttpHelper.httpPostForm(url, this.params, this.context,
                        this.widgetData);
                this.callback.postResult(response, 8);
                break;
            // Logout relays the response but does not remove the saved token from preferences.
            case 9:
                url = this.reportHost + "/logout/" + device;
                response = HttpHelper.httpPostForm(url, this.params, this.context,
                        this.widgetData);
                this.callback.postResult(response, 9);
                break;
            // An unknown code sends nothing and makes no callback.
            default:
                Log.i("Emm", "unknown threadType");
        }
        running = false;
    }

    /**
     * An empty or null token leaves any earlier saved token in place. commit writes synchronously
     * on this background thread, so the value is stored before run reaches the callback.
     */
    private void saveAccessToken(String widgetId, String accessToken) {
        if (TextUtils.isEmpty(accessToken)) {
            EMMLogger.info("Emm", "accessToken为空");
            return;
        }
        SharedPreferences sharedPreferences = this.context
                .getSharedPreferences("auth", Context.MODE_PRIVATE);
        EMMLogger.info("Emm", "encodeAccessToken");
        String encoded = TokenCrypto.crypt(accessToken, "appcan");
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(widgetId, encoded);
        editor.commit();
    }
}
