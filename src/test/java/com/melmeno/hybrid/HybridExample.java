/*
 * Follows the app's own setup, then replays a fixed list of plug-in calls and prints each outcome
 * instead of asserting. Calls go through the JS interface that installWebView registered on the
 * web view. Each answer is read as the last script the web view evaluated. A started activity is
 * printed too and consumed, so every one shows once. CALL_PHONE and an https hybrid activity are
 * set up beforehand, so dial and push have somewhere to go.
 */
package com.melmeno.hybrid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.taobao.windvane.fragment.WVWebViewFragment;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.webkit.WebView;

import com.melmeno.hybrid.view.EmasHybridWebViewHelper;
import com.norsavan.util.ConstantsAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * README example (mvn -q test -Dtest=HybridExample): sets up the hybrid container as the app does,
 * installs the web view fragment in an activity, then plays the page: it calls the plug-ins through
 * the bridge the fragment put in its web view and prints each answer the page gets back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HybridExample {

    @Test
    public void run() {
        Application app = RuntimeEnvironment.getApplication();
        EmasHybrid.getInstance().setAppKey(ConstantsAPI.appKey).setAppVersion("1.0").init(app);

        PageActivity activity = Robolectric.buildActivity(PageActivity.class).setup().get();
        // The cast is needed because installWebView returns a plain Fragment.
        WVWebViewFragment fragment = (WVWebViewFragment) EmasHybridWebViewHelper.getInstance().installWebView(activity,
                Uri.parse("https://m.example.com/checkin.html?flight=MU5101"), PageActivity.CONTAINER_ID, null, null);
        WebView webView = fragment.getWebView();
        System.out.println("page loaded: " + shadowOf(webView).getLastLoadedUrl());

        // the user allows calls, and the host app declares its hybrid screen (VIEW + HYBRID, http)
        shadowOf(app).grantPermissions(android.Manifest.permission.CALL_PHONE);
        ComponentName hybrid = new ComponentName(app, PageActivity.class);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory("com.melmeno.android.intent.category.HYBRID");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // The scheme is https here, matching the push URL in the call list below.
        filter.addDataScheme("https");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(hybrid);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(hybrid, filter);

        // Using the registered interface sends calls along the same path a page script would take.
        // EmasHybridTest, by contrast, builds its own bridge.
        WVJsBridge bridge = (WVJsBridge) shadowOf(webView).getJavascriptInterface(WVJsBridge.NAME);
        String[][] calls = {
                {"EHApiStorage", "setItem", "{\"key\":\"gate\",\"value\":\"B12\"}"},
                {"EHApiStorage", "getItem", "{\"key\":\"gate\"}"},
                {"EHApiStorage", "removeItem", "{\"key\":\"gate\"}"},
                {"EHApiStorage", "getItem", "{\"key\":\"gate\"}"},
                {"EHApiCall", "dial", "{\"phone\":\"95530\"}"},
                {"EHApiNavigator", "push", "{\"url\":\"https://m.example.com/seat.html\"}"},
                {"EHApiNavigator", "pop", "{}"},
        };
        for (int i = 0; i < calls.length; i++) {
            String before = shadowOf(webView).getLastEvaluatedJavascript();
            // The callback id is "cb" plus the index, for example "cb4" for the dial call.
            bridge.call(calls[i][0], calls[i][1], calls[i][2], "cb" + i);
            // Idling runs whatever the call posted to the main thread, such as its answer, before
            // the evaluated script is read.
            ShadowLooper.idleMainLooper();
            String answer = shadowOf(webView).getLastEvaluatedJavascript();
            System.out.println(calls[i][0] + "." + calls[i][1] + " " + calls[i][2]
                    + "\n    -> " + (answer == null || answer.equals(before) ? "(no answer)" : answer));
            // Peeking first means getNextStartedActivity consumes an intent only when one exists.
            if (shadowOf(activity).peekNextStartedActivity() != null) {
                System.out.println("    started: " + shadowOf(activity).getNextStartedActivity());
            }
        }
        System.out.println("activity finishing: " + activity.isFinishing());
    }
}
