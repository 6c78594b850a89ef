/*
 * Support code shared by the update tests. startFramework repeats the app's start-up steps after
 * resetting two process-wide caches. startServer runs a local HTTP server that serves the files
 * map and counts requests in hits. await idles the main looper until a condition holds, and prompt
 * and tap drive the update prompt screen over host, which a test must set first. setWifi, zip and
 * md5 build the network state, archives and digests the tests feed in, and stopServer must run
 * after each test.
 */
package com.taobao.update;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.taobao.atlas.framework.Atlas;

import com.obradex.android.core.ApplicationContext;
import com.obradex.android.update.CustomApkUpdater;
import com.obradex.android.update.UpdateManager;
import com.obradex.android.update.impl.CustomUIConfirmImpl;
import com.obradex.android.update.impl.CustomUINotifyImpl;
import com.obradex.android.update.impl.CustomUIToastImpl;
import com.obradex.android.update.ui.UpdateActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.taobao.update.adapter.UIConfirm;
import com.taobao.update.adapter.UIToast;
import com.taobao.update.adapter.UpdateMonitor;
import com.taobao.update.bundle.BundleUpdater;
import com.taobao.update.common.framework.BeanFactory;
import com.taobao.update.common.framework.UpdateRuntime;
import com.taobao.update.dexpatch.DexPatchManager;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Starts the update framework the way the app does at its start, plays the update file server on
 * localhost, and waits for the flows that run off the main thread.
 */
public class UpdateTestSupport {
    /**
     * Request path to response body; a path with no entry gets a 404. The handler reads this map
     * on the server's thread while tests fill it, hence a concurrent map.
     */
    public final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
    /**
     * Request path to number of requests, starting at 1, including requests answered with 404.
     */
    public final Map<String, Integer> hits = new ConcurrentHashMap<String, Integer>();
    private HttpServer server;
    /**
     * Built anew by startFramework, so a test registers its listeners on this instance after
     * calling it.
     */
    public BundleUpdater bundleUpdater;

    /** The lines App.onCreate runs for the update framework (after ApplicationContext.initialize). */
    public void startFramework(Application app) throws Exception {
        // ApplicationContext is a process singleton while each test has a new Application.
        Field initialized = ApplicationContext.class.getDeclaredField("mInitialized");
        initialized.setAccessible(true);
        ((AtomicBoolean) initialized.get(ApplicationContext.getInstance())).set(false);
        ApplicationContext.initialize(app);
        // So is the file provider's cache of roots, while each test has new data folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();

        Atlas.getInstance().init(app);
        UpdateRuntime.init(app, "norsavan", "norsavan_android");
        BeanFactory.registerBean(UpdateMonitor.class, new UpdateMonitor());
        BeanFactory.registerBean(UIConfirm.class, new CustomUIConfirmImpl());
        BeanFactory.registerBean(UIToast.class, new CustomUIToastImpl());
        // The two notifier beans are registered under names rather than types; the second is built
        // with true.
        BeanFactory.registerBean("notify", new CustomUINotifyImpl());
        BeanFactory.registerBean("sysnotify", new CustomUINotifyImpl(true));
        bundleUpdater = new BundleUpdater(0, true);
        DexPatchManager.getInstance().init(app);
        UpdateManager.getInstance().setUpdater(new CustomApkUpdater());
    }

    public String startServer() throws IOException {
        // Port 0 asks the system for any free port, which is read back when the URL is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                hits.put(path, hits.containsKey(path) ? hits.get(path) + 1 : 1);
                byte[] body = files.get(path);
                // A length of -1 tells HttpExchange there is no body; 0 would mean a chunked body
                // of unknown length.
                exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
                OutputStream out = exchange.getResponseBody();
                if (body != null) {
                    out.write(body);
                }
                // Closing the body stream ends the exchange and is needed for a 404 as well.
                out.close();
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The app's page on screen, over which the update prompts open. */
    public ActivityController<? extends Activity> host;
    private ActivityController<UpdateActivity> screen;

    /** Opens the prompt screen the update asked for, as Android would, and returns its dialog. */
    public Dialog prompt() throws Exception {
        // A one-slot array lets the anonymous Callable hand the found intent back.
        final Intent[] started = new Intent[1];
        await(new Callable<Boolean>() {
            public Boolean call() {
                // getNextStartedActivity removes the intent it returns, so it is kept as soon as
                // one appears.
                started[0] = shadowOf(host.get()).getNextStartedActivity();
                return started[0] != null;
            }
        });
        // The host is paused before the prompt screen is set up, the order of a screen opening on
        // top; tap undoes it.
        host.pause();
        screen = Robolectric.buildActivity(UpdateActivity.class, started[0]).setup();
        return ShadowDialog.getLatestDialog();
    }

    /** Taps a button of the prompt; the screen closes and the app's page is back. */
    public void tap(Dialog dialog, int button) {
        dialog.findViewById(button).performClick();
        // Pause the prompt, resume the host, then stop and destroy the prompt: the order of
        // returning to the previous screen.
        screen.pause();
        host.resume();
        screen.stop().destroy();
    }

    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    public static void setWifi(Context context, boolean wifi) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is reported connected and available, with type WIFI or MOBILE and subtype 0.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                wifi ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Idles the main looper until the condition holds (10 s at most). */
    public static void await(Callable<Boolean> condition) throws Exception {
        // The deadline is 10 s from now; a condition already true on entry returns after one final
        // idle.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Idling runs tasks posted to the main looper; the sleep gives background threads time
            // between checks.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Runs tasks posted in the moment the condition became true, so callers see their effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Takes names and texts in pairs, for example zip("classes.dex", "x") gives one entry named
     * classes.dex. An odd count throws at i + 1.
     */
    public static byte[] zip(String... namesAndContents) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        for (int i = 0; i < namesAndContents.length; i += 2) {
            zip.putNextEntry(new ZipEntry(namesAndContents[i]));
            zip.write(namesAndContents[i + 1].getBytes("UTF-8"));
            zip.closeEntry();
        }
        zip.close();
        return bytes.toByteArray();
    }

    public static String md5(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
            // %02x writes each byte as two lower-case hex digits, treating negative bytes as
            // unsigned, so the 16-byte digest gives 32 characters.
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
