/*
 * Drives EMMMgr the way a login screen does, with getInstance, then registerListener, then
 * startWithAppKey, against a local HTTP server. Every listener callback is recorded as a string in
 * calls, so tests can assert the order and payload of callbacks. The cases cover: the startup
 * report reaching its callback and then the login form; an unknown app and a refused report each
 * ending in a dialog; an offered update being downloaded and handed to the installer before the
 * report completes; an offline start; and login token storage. Callbacks and dialogs arrive
 * through the main looper, so the wait helpers idle it while polling. tearDown resets the manager
 * singleton, FileProvider's cache and both servers, so each test starts fresh.
 */
package org.sytavik.wbpalmstar.platform.emmnative;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.sytavik.wbpalmstar.platform.emmnative.analytics.NetworkMessages;
import org.sytavik.wbpalmstar.platform.emmnative.crypto.TokenCrypto;

import server.EmmService;
import server.StandInServer;

/**
 * The EMM start and auth calls as LoginActivity makes them (EMMMgr.getInstance, registerListener,
 * startWithAppKey, clear), against the stand-in server at the address widget_startup_report_host
 * names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EMMMgrTest {
    /** An app whose startup report offers a new APK, served by the test. */
    private static final String UPDATE_STATE = "{\"emm\":{\"apps\":[{\"appId\":\"UPDATE_APP\",\"appKey\":\"UPDATE_KEY\","
            + "\"updateHints\":\"新版本 2.0\",\"newAppUrl\":\"http://localhost:8080/emm-test/new.apk\"}]}}";

    /**
     * Set only by ownServer; tests that keep the default server leave it null.
     */
    private HttpServer server;
    private Activity activity;
    private EMMMgr mgr;
    /**
     * Each entry is a callback tag followed by its payload, for example "login " plus the JSON
     * answer, which is why the login test strips the first 6 characters.
     */
    private final List<String> calls = new ArrayList<String>();

    /**
     * Every callback only appends to calls, so the order of entries is the order in which the
     * manager called back.
     */
    private final EMMListener listener = new EMMListener() {
        public void cbStartReportCompleted() { calls.add("start"); }
        public void cbGetLoginProperty(String s) { calls.add("form " + s); }
        public void cbRegist(String s) { calls.add("regist " + s); }
        public void cbLogin(String s) { calls.add("login " + s); }
        public void cbSsoLogin(String s) { calls.add("sso " + s); }
        public void cbBindUserRelation(String s) { calls.add("bind " + s); }
        public void cbValidateCode(String s) { calls.add("code " + s); }
        public void cbBoundOtherInfo(String s) { calls.add("bound " + s); }
        public void cbValidateBindCode(String s) { calls.add("bindCode " + s); }
        public void cbLogout(String s) { calls.add("logout " + s); }
        public void cbGetAccessToken(String s) { calls.add("token " + s); }
    };

    @Before
    public void setUp() throws Exception {
        // Another run may still hold the port, which is why binding goes through listen's retry
        // loop.
        listen(new Callable<Object>() {
            public Object call() throws Exception {
                return StandInServer.start(StandInServer.DEFAULT_PORT);
            }
        });
        // setup() drives the activity through create, start and resume, so it can host the dialogs
        // the manager shows.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Binds port 8080 (widget_startup_report_host), waiting while another run on this machine holds it. */
    private static Object listen(Callable<Object> bind) throws Exception {
        // Retries every 500 ms for up to 120 s, about 240 attempts. Any exception other than
        // BindException, or a BindException after the deadline, goes to the caller.
        long end = System.currentTimeMillis() + 120000;
        while (true) {
            try {
                return bind.call();
            } catch (BindException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
                Thread.sleep(500);
            }
        }
    }

    @After
    public void tearDown() throws Exception {
        // clear runs while the manager still exists; the singleton is then nulled by reflection so
        // the next test's getInstance cannot hand back this instance.
        if (mgr != null) {
            mgr.clear();
        }
        Field instance = EMMMgr.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // FileProvider keeps the roots it read per authority; this test's dirs must not reach the next
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map) roots.get(null)).clear();
        // Both servers are stopped: ownServer already stopped the default one, but tests that
        // never call ownServer leave it running.
        StandInServer.stop();
        if (server != null) {
            server.stop(0);
        }
    }

    /** Puts a server of the test's own at the stand-in's address. */
    private void ownServer() throws Exception {
        // Frees the port first, then binds a new server to the same address the manager reports
        // to. The server stays unstarted until the test adds its contexts and calls start.
        StandInServer.stop();
        server = (HttpServer) listen(new Callable<Object>() {
            public Object call() throws Exception {
                return HttpServer.create(new InetSocketAddress("localhost", 8080), 0);
            }
        });
    }

    /** What LoginActivity.onCreate does. */
    private void startAs(String appId, String appKey) {
        mgr = EMMMgr.getInstance(activity, appId, appKey, 0);
        // The listener is registered before the start, so the start report's callback has
        // somewhere to go.
        mgr.registerListener(listener);
        mgr.startWithAppKey(activity, appKey, appId, "0000", android.R.drawable.sym_def_app_icon, 10000);
    }

    private void waitFor(int count) throws InterruptedException {
        // Polls for up to 20 s until count callbacks have arrived, idling the main looper each
        // round because posted callbacks only run when it is idled. The last idle flushes anything
        // posted after the final check. On timeout it returns without failing, so the assertion
        // that follows reports the problem.
        long end = System.currentTimeMillis() + 20000;
        while (calls.size() < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startReportReachesItsCallbackAndThenTheLoginForm() throws Exception {
        // API 29+: an app may not read the device id
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        startAs("YOUR_EMM_APP_ID", "YOUR_EMM_APP_KEY");
        waitFor(1);
        assertEquals("start", calls.get(0));
        String report = activity.getSharedPreferences("saveData", Context.MODE_PRIVATE).getString("reportMsg", "");
        // The report text is saved under reportMsg in the saveData preferences; passing it as the
        // assertion message shows the actual text if the prefix differs.
        assertTrue(report, report.startsWith("4;YOUR_EMM_APP_ID;1.0;"));

        // The form answer arrives as the second callback, hence waitFor(2).
        mgr.getLoginProperty(); // as LoginActivity.cbStartReportCompleted does
        waitFor(2);
        assertEquals("form {\"fields\":[\"loginName\",\"loginPass\"]}", calls.get(1));
    }

    @Test
    public void anEventEndedWhenReportingHasStoppedIsDropped() {
        mgr = EMMMgr.getInstance(activity, "YOUR_EMM_APP_ID", "YOUR_EMM_APP_KEY", 0);
        // The event calls come after clear; with no assertion, the test passes as long as neither
        // call throws.
        mgr.clear();
        mgr.beginEvent("scan", "gate", null);
        mgr.endEvent("scan", "gate");
    }

    @Test
    public void startReportOfAnAppTheServerDoesNotKnowEndsInTheExitDialog() throws Exception {
        // The default server does not know this app id and key, so the report fails with the
        // library's exit_message_appid text.
        startAs("OTHER_APP", "OTHER_KEY");
        AlertDialog dialog = waitForDialog(null);
        assertNotNull(dialog);
        assertEquals(activity.getString(com.example.emmlib.R.string.exit_message_appid),
                shadowOf(dialog).getMessage().toString());
        // A rejected report never reaches cbStartReportCompleted.
        assertTrue(calls.isEmpty());
    }

    @Test
    public void startReportRefusedWithAMessageShowsThatMessage() throws Exception {
        ownServer(); // a refusal with its own text: the test's server answers the report
        // HttpServer contexts match by path prefix, so every request under /emm/widgetStartup/
        // gets status error with an info text.
        server.createContext("/emm/widgetStartup/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                // Encoded first, so the length in the headers is the UTF-8 byte count rather than
                // the character count of the Chinese text.
                byte[] reply = "{\"status\":\"error\",\"info\":\"应用已停用\"}".getBytes("UTF-8");
                exchange.sendResponseHeaders(200, reply.length);
                exchange.getResponseBody().write(reply);
                exchange.close();
            }
        });
        server.start();
        startAs("OTHER_APP", "OTHER_KEY");
        AlertDialog dialog = waitForDialog(null);
        // The dialog shows the server's info text exactly as sent.
        assertEquals("应用已停用", shadowOf(dialog).getMessage().toString());
        assertTrue(calls.isEmpty());
    }

    @Test
    public void updateOfferedByTheStartReportIsDownloadedAndHandedToTheInstaller() throws Exception {
        ownServer(); // this app and its APK are the test's own: the EMM handler on a server of its own
        // EmmService answers the EMM requests from UPDATE_STATE, where UPDATE_APP's entry carries
        // updateHints and a newAppUrl pointing back at this server's /emm-test/new.apk.
        new EmmService().register(server, JSON.parseObject(UPDATE_STATE));
        // 50000 zero bytes; the test checks only that an install intent follows the download, not
        // the content.
        final byte[] apk = new byte[50000];
        server.createContext("/emm-test/new.apk", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                exchange.sendResponseHeaders(200, apk.length);
                exchange.getResponseBody().write(apk);
                exchange.close();
            }
        });
        server.start();
        startAs("UPDATE_APP", "UPDATE_KEY");
        AlertDialog prompt = waitForDialog(null);
        // The prompt text is the updateHints value from the report answer.
        assertEquals("新版本 2.0", shadowOf(prompt).getMessage().toString());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // 更新

        Intent install = null;
        long end = System.currentTimeMillis() + 20000;
        // Each round advances the main looper clock by 100 ms so delayed posts also run, then
        // checks whether the application has started an activity, such as the installer.
        while (install == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            install = shadowOf(activity.getApplication()).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(calls.isEmpty()); // the report waits for the update to end

        // Passing the prompt makes the wait skip it, because getLatestDialog keeps returning the
        // prompt until a newer dialog appears.
        AlertDialog done = waitForDialog(prompt);
        done.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // go on with the app
        waitFor(1);
        assertEquals("start", calls.get(0));
    }

    private AlertDialog waitForDialog(AlertDialog previous) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        // Waits up to 20 s for a latest dialog that is not previous. After the deadline it returns
        // whatever is latest, which may be null or previous.
        while ((ShadowDialog.getLatestDialog() == null || ShadowDialog.getLatestDialog() == previous)
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void offlineStartShowsTheOfflineDialogWithoutReporting() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the offline dialog appears and no reportMsg is saved.
        shadowOf(cm).setActiveNetworkInfo(null);
        startAs("YOUR_EMM_APP_ID", "YOUR_EMM_APP_KEY");
        AlertDialog dialog = waitForDialog(null);
        assertNotNull(dialog);
        assertEquals(NetworkMessages.offlineNotice, shadowOf(dialog).getMessage().toString());
        assertNull(activity.getSharedPreferences("saveData", Context.MODE_PRIVATE).getString("reportMsg", null));
        assertTrue(calls.isEmpty());
    }

    @Test
    public void loginSavesTheTokenOfTheAnswerAndAWrongPasswordSavesNone() throws Exception {
        // Login works without a startup report; getInstance and the listener are enough.
        mgr = EMMMgr.getInstance(activity, "YOUR_EMM_APP_ID", "YOUR_EMM_APP_KEY", 0);
        mgr.registerListener(listener);

        // Wrong password first: the answer has status fail and nothing is stored under the app id
        // in the auth preferences.
        mgr.login("{\"loginName\":\"emmuser\",\"loginPass\":\"nope\"}");
        waitFor(1);
        // substring(6) drops the "login " tag, leaving the server's JSON answer.
        assertEquals("fail", JSON.parseObject(calls.get(0).substring(6)).getString("status"));
        assertNull(activity.getSharedPreferences("auth", Context.MODE_PRIVATE).getString("YOUR_EMM_APP_ID", null));

        mgr.login("{\"loginName\":\"emmuser\",\"loginPass\":\"emm123\"}");
        waitFor(2);
        JSONObject answer = JSON.parseObject(calls.get(1).substring(6));
        assertEquals("success", answer.getString("status"));
        String token = answer.getJSONObject("info").getString("accessToken");
        String saved = activity.getSharedPreferences("auth", Context.MODE_PRIVATE).getString("YOUR_EMM_APP_ID", null);
        // Passing the stored value through TokenCrypto.crypt must give back the token from the
        // answer.
        assertEquals(token, TokenCrypto.crypt(saved, "appcan"));

        // The token callback must carry the same token the successful login stored.
        mgr.getAccessToken();
        waitFor(3);
        assertEquals("token " + token, calls.get(2));
    }
}
