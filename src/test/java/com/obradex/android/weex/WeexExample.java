/*
 * Runs a scripted tour of the app's Weex modules as one test that prints what happens instead of
 * asserting. After startApp and openPage, it grants permissions and calls module methods by name
 * through page.callModuleMethod, as a page would, passing callback ids cb1, cb2 and so on made by
 * cb(). A local HTTP server receives an upload, and Robolectric shadows stand in for fingerprint,
 * location and started activities. At the end it drains the main looper, prints every callback
 * answer in id order, and creates and describes two components.
 */
package com.obradex.android.weex;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.component.WXComponent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowFingerprintManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The Weex example (README): the engine stand-in plays the page. The app's Weex parts start as
 * App.onCreate starts them, a WXActivity opens a bundle, and each module method is called as a
 * page would call it; every return value and callback answer is printed.
 * Run: mvn -q test -Dtest=WeexExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WeexExample {

    /**
     * The opened page's instance; call and the final printout both use it.
     */
    private WXSDKInstance page;
    /**
     * Count of callback ids handed out; the final loop prints cb1 up to this number.
     */
    private int callbacks;

    @Test
    public void run() throws Exception {
        WXTestPage.startApp();
        Activity activity = WXTestPage.openPage().get();
        page = WXTestPage.instanceOf(activity);
        System.out.println("page " + page.getBundleUrl() + " rendered in " + activity.getClass().getSimpleName());
        // the user grants what the manifest asks for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // Port 0 asks the system for a free port, which is read back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/upload", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                // Counts the request body byte by byte and answers with that count as JSON.
                InputStream in = exchange.getRequestBody();
                int size = 0;
                while (in.read() != -1) {
                    size++;
                }
                byte[] body = ("{\"received\":" + size + "}").getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        File file = new File(activity.getCacheDir(), "manifest.txt");
        FileOutputStream out = new FileOutputStream(file);
        out.write("MU5101 PVG-PEK 186 PAX".getBytes("UTF-8"));
        out.close();
        // uploadFile gets its options map and three callback ids; its return value is kept as a
        // token for cancel.
        Object token = call("file-uploader", "uploadFile", map("url", "http://127.0.0.1:" + server.getAddress().getPort() + "/upload",
                "filePath", file.getPath(), "name", "file", "formData", map("flight", "MU5101")), cb(), cb(), cb());
        // Waits until cb1 or cb2 has an answer; these are the first two ids handed out, both made
        // for the upload.
        WXTestPage.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !page.getCallbackResults("cb1").isEmpty() || !page.getCallbackResults("cb2").isEmpty();
            }
        });
        server.stop(0);
        // Cancel comes after the upload has answered and the server has stopped.
        call("file-uploader", "cancel", token);

        // Fakes hardware with one enrolled fingerprint before the module is asked.
        ShadowFingerprintManager fingerprint = Shadow.extract(activity.getSystemService(FingerprintManager.class));
        fingerprint.setIsHardwareDetected(true);
        fingerprint.setDefaultFingerprints(1);
        call("fingerprint", "isSupport");
        call("fingerprint", "isUserSet");
        call("fingerprint", "auth", cb(), cb());
        // Succeeds only after auth was called, so the module has a request to answer.
        fingerprint.authenticationSucceeds();

        LocationManager locations = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The watch id is made first, so clearWatch below can name the same id.
        String watch = cb();
        call("geolocation", "getCurrentPosition", cb(), cb(), "{\"enableHighAccuracy\":true}");
        call("geolocation", "watchPosition", watch, cb(), "{}");
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.1443);
        fix.setLongitude(121.8083);
        // The simulated fix is sent while the watch is active, before clearWatch removes it.
        shadowOf(locations).simulateLocation(fix);
        call("geolocation", "clearWatch", watch);
        call("geolocation", "isLocationEnabled", cb());
        call("geolocation", "goToLocationSetting");

        call("pattern-lock", "isSet");
        call("pattern-lock", "showLine", false);
        call("pattern-lock", "set", cb(), cb());
        // Prints the short class name of the next started activity that Robolectric recorded for
        // the application.
        System.out.println("    opens " + shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getShortClassName());

        call("package-helper", "isAppInstalled", map("name", activity.getPackageName()));
        call("package-helper", "openApp", map("name", activity.getPackageName()));

        // The recorder's callback id is kept in its own variable, made before the call.
        String recorder = cb();
        call("audio-recorder", "prepare", map("outputFormat", "aac_adts", "encoding", "aac"), recorder);
        call("audio-recorder", "start");
        call("audio-recorder", "stop");

        call("vibration", "vibrate", map("pattern", Arrays.asList(0, 200, 100, 200)));
        call("vibration", "cancel");

        call("xsystem-notify", "isNotifyOpen", cb());
        call("xsystem-notify", "goToSetting");

        call("xcode-generator", "generate", map("format", "qr_code", "code", "MU5101/12A/PVG", "width", 300, "height", 300), cb());
        call("xcode-generator", "stop");

        call("xscreenshot", "startListen", cb());
        call("xscreenshot", "endListen");
        call("xshake-detect", "startShakeDetect", cb());
        call("xshake-detect", "stopShakeDetect");

        call("image-picker", "pick", map("type", "library", "mediaType", "photo"), cb());
        // pick may start an activity for a result; if it did, the answer carries the manifest
        // file's URI as the picked item.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        if (pick != null) {
            shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        }

        call("xsocial", "share", "weixin", map("url", "https://example.com/MU5101", "title", "MU5101"), cb());
        call("xsocial", "showShareBoard", Arrays.asList("weixin", "qq"), cb());
        call("xsocial", "isAuthorized", "weixin");
        call("xsocial", "authorize", "weixin", cb());
        call("xsocial", "revokeAuthorize", "weixin", cb());

        // Drains the remaining main-thread work so late callbacks are in before printing.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 1; i <= callbacks; i++) {
            // Prints every answer for each id; ids with no answer print nothing.
            for (Object answer : page.getCallbackResults("cb" + i)) {
                System.out.println("cb" + i + " <- " + JSON.toJSONString(answer));
            }
        }

        // Components are created by tag name with an attribute map, and their host view is
        // inspected directly.
        WXComponent bar = page.createComponent("progressbar", map("color", "#1976d2", "progress", 0.42));
        System.out.println("<progressbar progress=0.42> -> " + bar.getHostView().getClass().getSimpleName() + " at "
                + ((android.widget.ProgressBar) bar.getHostView()).getProgress() + "%");
        WXComponent web = page.createComponent("web", map("data", "<h1>MU5101</h1>"));
        // The web component's host is a ViewGroup whose first child is the WebView; its shadow
        // gives the HTML loaded last.
        System.out.println("<web data=...> -> " + web.getHostView().getClass().getSimpleName() + " holding a WebView with "
                + shadowOf((android.webkit.WebView) ((android.view.ViewGroup) web.getHostView()).getChildAt(0)).getLastLoadDataWithBaseURL().data);
    }

    /**
     * Calls a module method by name and prints the call as module.method(args), turning the JSON
     * array's outer brackets into parentheses, so ["x",1] prints as ("x",1). It adds the return
     * value when not null and drains the main looper so posted callbacks land.
     */
    private Object call(String module, String method, Object... args) {
        Object result = page.callModuleMethod(module, method, args);
        System.out.println(module + "." + method + JSON.toJSONString(args).replaceFirst("^\\[", "(").replaceFirst("]$", ")")
                + (result == null ? "" : " -> " + JSON.toJSONString(result)));
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    private String cb() {
        // Pre-increment makes the ids start at cb1.
        return "cb" + (++callbacks);
    }

    /**
     * Arguments alternate key and value and must come in an even count; insertion order is kept,
     * so the printed JSON follows the order given.
     */
    private static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }
}
