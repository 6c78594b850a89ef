/*
 * Exercises the hybrid container under Robolectric: its storage, call and navigator plug-ins,
 * page-error reporting and web view installation. setUp initialises the EmasHybrid singleton
 * against the test application, builds a PageActivity and creates a bridge on it. Tests call
 * plug-in methods through callMethod with a JSON parameter string. They inspect the returned
 * WVCallBackContext: whether it was answered, whether it succeeded, and its result JSON, where
 * error codes sit under "msg". Tests that install an adapter Config reset it to null in finally,
 * because the singleton would otherwise carry it into later tests.
 */
package com.melmeno.hybrid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.taobao.windvane.extra.core.WVCore;
import android.taobao.windvane.extra.uc.WVUCWebViewFragment;
import android.taobao.windvane.fragment.WVWebViewFragment;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.jsbridge.WVResult;
import android.taobao.windvane.service.WVEventContext;
import android.taobao.windvane.service.WVEventService;
import android.webkit.WebView;

import com.alibaba.dynamic.DynamicSdk;
import com.alibaba.dynamicconfigadapter.DefaultDynamicSDKEngine;
import com.alibaba.ha.adapter.AliHaAdapter;
import com.alibaba.ha.adapter.service.bizError.BizErrorInfo;
import com.alibaba.ha.bizerrorreporter.module.AggregationType;
import com.melmeno.hybrid.api.EmasHybridApi;
import com.melmeno.hybrid.api.navigator.INavigatorAdapter;
import com.melmeno.hybrid.api.storage.IStorageAdapter;
import com.melmeno.hybrid.view.EmasHybridWebViewHelper;
import com.norsavan.util.ConstantsAPI;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EmasHybridTest {
    private Application app;
    private PageActivity activity;
    private WVJsBridge bridge;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // what App.onCreate does; the flag is cleared so each test's application is the one set up
        EmasHybrid.getInstance().isInit().set(false);
        EmasHybrid.getInstance().setAppKey(ConstantsAPI.appKey).setAppVersion("1.0").init(app);
        activity = Robolectric.buildActivity(PageActivity.class).setup().get();
        // the page's bridge, as the web view fragment installs it
        bridge = new WVJsBridge(activity, null);
    }

    /**
     * Parses the callback's result string as JSON and reads one string field. It throws if the
     * result is not JSON or lacks the key, which fails the test.
     */
    private static String data(WVCallBackContext callback, String key) throws Exception {
        return new JSONObject(callback.result).getString(key);
    }

    @Test
    public void storagePluginSetsGetsAndRemovesAnItem() throws Exception {
        // setItem and removeItem are only checked for success. getItem carries the stored value
        // under "data".
        assertTrue(bridge.callMethod(EmasHybridApi.STORAGE, "setItem", "{\"key\":\"gate\",\"value\":\"B12\"}").succeeded);
        WVCallBackContext got = bridge.callMethod(EmasHybridApi.STORAGE, "getItem", "{\"key\":\"gate\"}");
        assertEquals("B12", data(got, "data"));

        assertTrue(bridge.callMethod(EmasHybridApi.STORAGE, "removeItem", "{\"key\":\"gate\"}").succeeded);
        // After removal, getItem is expected to report an empty string under "data" rather than an
        // error.
        assertEquals("", data(bridge.callMethod(EmasHybridApi.STORAGE, "getItem", "{\"key\":\"gate\"}"), "data"));
    }

    @Test
    public void anAppsStorageAdapterAnswersAlone() throws Exception {
        // This adapter's getItem answers by itself and returns true. "B12" comes back although
        // nothing was stored, which shows the built-in storage is not consulted once the adapter
        // handles the call.
        EmasHybrid.getInstance().setConfig(new EmasHybrid.Config.Builder().setStorageAdapter(new IStorageAdapter() {
            public boolean setItem(String params, WVCallBackContext callback) {
                return false;
            }

            public boolean getItem(String params, WVCallBackContext callback) {
                WVResult result = new WVResult();
                result.addData("data", "B12");
                callback.success(result);
                return true;
            }

            public boolean removeItem(String params, WVCallBackContext callback) {
                return false;
            }
        }).build());
        try {
            assertEquals("B12", data(bridge.callMethod(EmasHybridApi.STORAGE, "getItem", "{\"key\":\"gate\"}"), "data"));
        } finally {
            EmasHybrid.getInstance().setConfig(null);
        }
    }

    @Test
    public void storagePluginRefusesAnItemWithoutKeyOrParams() throws Exception {
        // A missing "key" gives HY_PARAM_ERR. Params that are not JSON at all give a different
        // code, HY_FAILED.
        WVCallBackContext noKey = bridge.callMethod(EmasHybridApi.STORAGE, "setItem", "{\"value\":\"B12\"}");
        assertFalse(noKey.succeeded);
        assertEquals("HY_PARAM_ERR", data(noKey, "msg"));
        assertEquals("HY_FAILED", data(bridge.callMethod(EmasHybridApi.STORAGE, "getItem", "not json"), "msg"));
    }

    @Test
    public void callPluginDialsAndCallsOnlyAfterThePermission() throws Exception {
        // Without CALL_PHONE, "call" fails with HY_NO_PERMISSION. The null next started activity
        // shows that nothing was launched.
        WVCallBackContext denied = bridge.callMethod(EmasHybridApi.CALL, "call", "{\"phone\":\"95530\"}");
        assertFalse(denied.succeeded);
        assertEquals("HY_NO_PERMISSION", data(denied, "msg"));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        shadowOf(app).grantPermissions(android.Manifest.permission.CALL_PHONE);
        // The tel: URI is built from the phone field, so 95530 becomes "tel:95530" on an
        // ACTION_DIAL intent.
        bridge.callMethod(EmasHybridApi.CALL, "dial", "{\"phone\":\"95530\"}");
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:95530", dial.getDataString());

        bridge.callMethod(EmasHybridApi.CALL, "call", "{\"phone\":\"95530\"}");
        // Once the permission is granted, "call" starts ACTION_CALL rather than the dial screen.
        assertEquals(Intent.ACTION_CALL, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void callPluginAnswersTheDialWithSuccess() {
        shadowOf(app).grantPermissions(android.Manifest.permission.CALL_PHONE);

        WVCallBackContext dialled = bridge.callMethod(EmasHybridApi.CALL, "dial", "{\"phone\":\"95530\"}");

        // The callback must have been answered at all, and answered with success.
        assertTrue(dialled.answered);
        assertTrue(dialled.succeeded);
    }

    @Test
    public void navigatorPushesAHybridPageAndPopsTheCurrentOne() throws Exception {
        // the host app's hybrid screen, as its manifest would declare it
        ComponentName hybrid = new ComponentName(app, PageActivity.class);
        // The filter lists VIEW, the HYBRID category, DEFAULT and the http scheme. DEFAULT must be
        // present for an implicit intent started with startActivity to match the filter.
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory("com.melmeno.android.intent.category.HYBRID");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(hybrid);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(hybrid, filter);

        assertTrue(bridge.callMethod(EmasHybridApi.NAVIGATOR, "push", "{\"url\":\"//m.example.com/seat.html\"}").succeeded);
        Intent pushed = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://m.example.com/seat.html", pushed.getDataString());
        assertTrue(pushed.hasCategory("com.melmeno.android.intent.category.HYBRID"));

        bridge.callMethod(EmasHybridApi.NAVIGATOR, "pop", "{}");
        // pop is expected to finish the current activity.
        assertTrue(activity.isFinishing());
    }

    /**
     * push and pop return false, and share keeps its raw params. This shows which navigator
     * actions reach the adapter, and with what.
     */
    public static class ShareNavigator implements INavigatorAdapter {
        String shared;

        public boolean push(String params) {
            return false;
        }

        public boolean pop(String params) {
            return false;
        }

        /**
         * Receives the "share" action's parameter string unchanged, as the test asserts.
         */
        public void share(String params) {
            shared = params;
        }
    }

    @Test
    public void navigatorHandsOtherActionsToTheAdapterOrAnswersNoHandler() throws Exception {
        ShareNavigator adapter = new ShareNavigator();
        EmasHybrid.getInstance().setConfig(new EmasHybrid.Config.Builder().setNavigatorAdapter(adapter).build());
        try {
            bridge.callMethod(EmasHybridApi.NAVIGATOR, "share", "{\"url\":\"x\"}");
            assertEquals("{\"url\":\"x\"}", adapter.shared);

            // ShareNavigator has no "replace", and the plug-in answers that action with
            // HY_NO_HANDLER.
            WVCallBackContext unknown = bridge.callMethod(EmasHybridApi.NAVIGATOR, "replace", "{}");
            assertFalse(unknown.succeeded);
            assertEquals("HY_NO_HANDLER", data(unknown, "msg"));
        } finally {
            EmasHybrid.getInstance().setConfig(null);
        }
    }

    @Test
    public void navigatorAnswersAnActionTheAdapterHandledWithSuccess() throws Exception {
        ShareNavigator adapter = new ShareNavigator();
        EmasHybrid.getInstance().setConfig(new EmasHybrid.Config.Builder().setNavigatorAdapter(adapter).build());
        try {
            WVCallBackContext shared = bridge.callMethod(EmasHybridApi.NAVIGATOR, "share", "{\"url\":\"x\"}");

            // share returns nothing, yet the call is expected to be answered with success.
            assertTrue(shared.answered);
            assertTrue(shared.succeeded);
        } finally {
            EmasHybrid.getInstance().setConfig(null);
        }
    }

    @Test
    public void jsErrorFilterReportsThePageErrorToHa() {
        // Clearing the sent list makes index 0 the report raised by this test.
        AliHaAdapter.getInstance().bizErrorService.sent.clear();
        WVEventContext page = new WVEventContext(new WebView(activity), "https://m.example.com/seat.html");

        WVEventService.getInstance().onEvent(1009, page, "x is undefined", "https://m.example.com/seat.js", 12,
                "https://m.example.com/seat.js:12:5");

        BizErrorInfo error = AliHaAdapter.getInstance().bizErrorService.sent.get(0);
        assertEquals("H5_ERROR", error.businessType);
        assertSame(AggregationType.CONTENT, error.aggregationType);
        assertEquals("m.example.com/seat.js:12:5", error.exceptionCode);
        assertEquals("12", error.exceptionArg1);
        assertEquals("x is undefined", error.exceptionArg2);
        assertEquals("https://m.example.com/seat.js", error.exceptionArg3);
    }

    @Test
    public void webViewIsInstalledOnTheRedirectOfTheStoredRules() {
        // Stores a config with one redirect rule, from seat.html to v2/seat.html. installWebView
        // is expected to apply the rule and keep the query, so "…/seat.html?flight=MU5101" becomes
        // "…/v2/seat.html?flight=MU5101".
        DefaultDynamicSDKEngine.getInstance().storageAdapter.setItem(DynamicSdk.SAVE_KEY_CONFIG,
                "{\"version\":\"2\",\"urls\":{\"https://m.example.com/seat.html\":\"https://m.example.com/v2/seat.html\"}}");

        Fragment fragment = EmasHybridWebViewHelper.getInstance().installWebView(activity,
                Uri.parse("https://m.example.com/seat.html?flight=MU5101"), PageActivity.CONTAINER_ID, null, null);

        String url = fragment.getArguments().getString(WVWebViewFragment.URL);
        assertEquals("https://m.example.com/v2/seat.html?flight=MU5101", url);
        // The query parameter is also copied into the fragment's arguments under its own key.
        // getDynamicUrlInfoByUrl maps the new URL back to the original one, query included.
        assertEquals("MU5101", fragment.getArguments().getString("flight"));
        assertEquals("https://m.example.com/seat.html?flight=MU5101",
                EmasHybrid.getInstance().getDynamicUrlInfoByUrl(url).getOldUrl());
        // The web view must actually load the redirected URL, not only hold it in the arguments.
        assertEquals(url, shadowOf(((WVWebViewFragment) fragment).getWebView()).getLastLoadedUrl());
    }

    @Test
    public void withoutUcKeysTheUcWebViewFallsBackToTheSystemWebView() {
        // This is a precondition: the core is unsupported in this environment, so installUCWebView
        // must still give a fragment backed by a plain android WebView.
        assertFalse(WVCore.getInstance().isUCSupport());

        WVUCWebViewFragment fragment = (WVUCWebViewFragment) EmasHybridWebViewHelper.getInstance().installUCWebView(activity,
                Uri.parse("https://m.example.com/seat.html"), PageActivity.CONTAINER_ID, null, null);

        assertNotNull(fragment.getWebView());
        assertEquals(WebView.class, fragment.getWebView().getClass());
    }
}
