/*
 * Runs the account flows without blocking the caller. Each public entry point turns a JSON
 * parameter string into form name/value pairs and creates an EmmRequestThread with a numeric type
 * code that picks the server endpoint. It stores that thread in the shared currentThread field and
 * starts it, so the call returns at once and the result arrives later through the
 * EMMCallbackHandler. fetchWidgetData is the only flow without parameters. Access tokens that the
 * threads save after the register and login style calls are read back by loadAccessToken, which
 * logout uses when it is given no parameters.
 */
package org.sytavik.wbpalmstar.platform.emmnative.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.sytavik.wbpalmstar.platform.emmnative.EMMCallbackHandler;
import org.sytavik.wbpalmstar.platform.emmnative.EMMLogger;
import org.sytavik.wbpalmstar.platform.emmnative.WWidgetData;
import org.sytavik.wbpalmstar.platform.emmnative.crypto.TokenCrypto;

public final class EmmAuthManager {
    private static EmmAuthManager instance;
    /**
     * Holds the most recently started request thread; every entry point overwrites it, so it
     * refers only to the last request and not to any earlier one still running.
     */
    static EmmRequestThread currentThread;

    public static boolean flagB = true;
    public static boolean flagC = true;
    public static boolean flagD = true;
    public static boolean flagE = true;
    public static boolean flagF = true;
    public static boolean flagG = true;
    public static boolean flagH = true;
    public static boolean flagI;
    public static boolean flagJ;
    public static boolean flagK;

    private static String hexDigits = "0123456789ABCDEF";

    /**
     * Creates the instance on first call; every request method is static, so callers do not need
     * it to start a flow.
     */
    public static EmmAuthManager getInstance() {
        if (instance == null) {
            instance = new EmmAuthManager();
        }
        return instance;
    }

    public static void fetchWidgetData(WWidgetData widgetData,
                                       EMMCallbackHandler callbackHandler, Context context) {
        currentThread = EmmRequestThread.createGetDataThread(context,
                callbackHandler, widgetData);
        currentThread.start();
    }

    public static void register(String params, WWidgetData widgetData,
                                EMMCallbackHandler callbackHandler, Context context) {
        // parseParams returns null for text that is not valid JSON, and create then swaps in an
        // empty list, so the request is still sent with no form fields.
        List pairs = parseParams(params);
        // Type 2 posts to the register endpoint and saves any access token found in the response.
        currentThread = EmmRequestThread.create(context, callbackHandler,
                widgetData, 2, pairs);
        currentThread.start();
    }

    public static void login(String params, WWidgetData widgetData,
                             EMMCallbackHandler callbackHandler, Context context) {
        List pairs = parseParams(params);
        // Type 3 posts to the login endpoint with the device id in the path and saves the returned
        // token.
        currentThread = EmmRequestThread.create(context, callbackHandler,
                widgetData, 3, pairs);
        currentThread.start();
    }

    public static void ssoLogin(String params, WWidgetData widgetData,
                                EMMCallbackHandler callbackHandler, Context context) {
        List pairs = parseParams(params);
        // Type 4 is the SSO login endpoint; like login, it saves any returned token.
        currentThread = EmmRequestThread.create(context, callbackHandler,
                widgetData, 4, pairs);
        currentThread.start();
    }

    public static void bindUserRelation(String params,
                                        WWidgetData widgetData, EMMCallbackHandler callbackHandler,
                                        Context context) {
        List pairs = parseParams(params);
        // Type 5 binds the user and also saves any returned token.
        currentThread = EmmRequestThread.create(context, callbackHandler,
                widgetData, 5, pairs);
        currentThread.start();
    }

    public static void validateCode(String params, WWidgetData widgetData,
                                    EMMCallbackHandler callbackHandler, Context context) {
        List pairs = parseParams(params);
        // Type 6 only relays the server's answer; it does not touch the stored token.
        currentThread = EmmRequestThread.create(context, callbackHandler,
                widgetData, 6, pairs);
        currentThread.start();
    }

    public static void validateBindCode(String params,
                                        WWidgetData widgetData, EMMCallbackHandler callbackHandler,
                                        Context context) {
        List pairs = parseParams(params);
        // The code here is 8 while checkBound uses 7, so the type codes do not follow the order of
        // these methods.
        currentThread = EmmRequestThread.create(context, callbackHandler,
                widgetData, 8, pairs);
        currentThread.start();
    }

    public static void checkBound(String params, WWidgetData widgetData,
                                  EMMCallbackHandler callbackHandler, Context context) {
        List pairs = parseParams(params);
        currentThread = EmmRequestThread.create(context, callbackHandler,
                widgetData, 7, pairs);
        currentThread.start();
    }

    public static void logout(String params, WWidgetData widgetData,
                              EMMCallbackHandler callbackHandler, Context context) {
        List pairs;
        // With null params the body is built from the stored token: a single accessToken field
        // read under widgetData.appId, which is sent with an empty value if nothing has been
        // saved.
        if (params != null) {
            pairs = parseParams(params);
        } else {
            pairs = new ArrayList();
            BasicNameValuePair pair = new BasicNameValuePair("accessToken",
                    loadAccessToken(null, widgetData, context));
            pairs.add(pair);
        }
        currentThread = EmmRequestThread.create(context, callbackHandler,
                widgetData, 9, pairs);
        currentThread.start();
    }

    // Access tokens are kept per widget id in the "auth" preferences, encoded with TokenCrypto.
    public static String loadAccessToken(String widgetId,
                                         WWidgetData widgetData, Context context) {
        // Starts empty so that a widget with no saved entry gets an empty string rather than null.
        String encoded = "";
        try {
            SharedPreferences sharedPreferences = context.getSharedPreferences(
                    "auth", Context.MODE_PRIVATE);
            // A null widgetId falls back to the widget's appId, which is the same key
            // EmmRequestThread uses when it saves the token.
            if (widgetId == null) {
                widgetId = widgetData.appId;
            }
            encoded = sharedPreferences.getString(widgetId, "");
            if (!TextUtils.isEmpty(encoded)) {
                EMMLogger.info("EMM", "decodeAccessToken");
                // The stored value was produced by TokenCrypto.crypt with this same key in
                // EmmRequestThread.saveAccessToken; the same call is applied here to recover the
                // token.
                return TokenCrypto.crypt(encoded, "appcan");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return encoded;
    }

    /**
     * Turns each top-level key of a JSON object into a name/value pair, using optString so numbers
     * and booleans become text; for example {"user":"a","n":1} gives user=a and n=1. The pair
     * order follows the object's key iterator, and only the names are logged. Text that is not
     * valid JSON makes the constructor throw, and null is returned.
     */
    private static List parseParams(String params) {
        List pairs = null;
        try {
            JSONObject paramsObject = new JSONObject(params);
            pairs = new ArrayList();
            Iterator iterator = paramsObject.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                String value = paramsObject.optString(key);
                pairs.add(new BasicNameValuePair(key, value));
                EMMLogger.info("EMM", key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pairs;
    }
}
