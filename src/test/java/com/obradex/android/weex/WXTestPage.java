/*
 * Shared helpers for the Weex tests. startApp resets and initializes ApplicationContext and
 * WXPluginLoader against the current Robolectric application. writeBundle and open start a
 * WXActivity on a file URL, and instanceOf finds the engine instance whose context is a given
 * activity. waitFor polls a condition while draining the main looper. Tests call startApp first,
 * and open and openPage rely on it.
 */
package com.obradex.android.weex;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.obradex.android.core.ApplicationContext;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Test host for Weex pages: starts the app's parts as App.onCreate does and opens a page in
 * WXActivity the way a link to a bundle would.
 */
public class WXTestPage {

    /**
     * ApplicationContext is a process singleton while each test has a new Application.
     */
    public static Application startApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Reflection clears the private mInitialized flag, so initialize runs again for this
        // test's Application instead of keeping the previous one.
        Field initialized = ApplicationContext.class.getDeclaredField("mInitialized");
        initialized.setAccessible(true);
        ((AtomicBoolean) initialized.get(ApplicationContext.getInstance())).set(false);
        ApplicationContext.initialize(app);
        // Plugins register after ApplicationContext, in the start order the class comment gives.
        WXPluginLoader.initialize(app);
        return app;
    }

    public static String writeBundle() throws Exception {
        // Always the same page.js in the cache folder, so a later call overwrites it.
        File bundle = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.js");
        FileOutputStream out = new FileOutputStream(bundle);
        out.write("// weex page\n".getBytes("UTF-8"));
        out.close();
        // A file: URI string, which the activity receives through PARAM_KEY_URL.
        return bundle.toURI().toString();
    }

    public static ActivityController<WXActivity> open(String url, String data) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXActivity.class);
        intent.putExtra(WXActivity.PARAM_KEY_URL, url);
        intent.putExtra(WXActivity.PARAM_KEY_DATA, data);
        intent.putExtra(WXActivity.PARAM_KEY_OPTION_ANIMATED, false);
        // setup runs the activity through create, start and resume.
        return Robolectric.buildActivity(WXActivity.class, intent).setup();
    }

    /**
     * Opens a page on a bundle file and waits until the engine has rendered it.
     */
    public static ActivityController<WXActivity> openPage() throws Exception {
        final ActivityController<WXActivity> controller = open(writeBundle(), null);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return controller.get().mWXView.getChildCount() > 0;
            }
        });
        return controller;
    }

    public static WXSDKInstance instanceOf(Activity activity) {
        for (WXSDKInstance instance : WXSDKManager.getInstance().getAllInstances()) {
            // Identity comparison: only the instance created for that exact activity matches.
            if (instance.getContext() == activity) {
                return instance;
            }
        }
        return null;
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Gives up after 10 seconds of wall time by failing the test.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            // Runs queued main-thread work, so results posted back from other threads arrive.
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // A short sleep leaves time for background work between checks.
            Thread.sleep(10);
        }
    }
}
